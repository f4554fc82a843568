/*
 * Shows a list of options, each labelled by its toString(), and marks exactly one index as
 * selected. The options go into items, and for map-of-maps input a parallel list goes into values.
 * Both lists are built with AtomicHashMap helpers and read by index through getItem and getValue.
 * A caller sets a callback with setCallback and then calls init to report the starting selection.
 * Each tap on an unselected row moves selectedPosition, redraws both rows and reports the index,
 * item and value.
 */
package com.garlevan.imagestovideo.ui.adapter.videoeditor

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.PrefsHelper
import com.garlevan.imagestovideo.util.AtomicHashMap
import com.garlevan.imagestovideo.util.animation.AnimationUtil
import com.garlevan.imagestovideo.view.TappableButton
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Adapter for a list of selectable options, optionally backed by mapped values.
 */

class ResolutionsAdapter<I, K, V>() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructors taking an array, a SparseArray or a HashMap fill only items; values is
     * filled only from a map of maps, here or in setMapItems.
     */
    constructor(data: Array<K>) : this() {
        this.items = AtomicHashMap.asList(data)
    }

    constructor(data: Array<K>, selectedPosition: Int) : this() {
        this.items = AtomicHashMap.asList(data)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    constructor(data: SparseArray<K>, selectedPosition: Int) : this() {
        this.items = AtomicHashMap.asList(data)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    constructor(data: HashMap<K, V>, selectedPosition: Int) : this() {
        this.items = AtomicHashMap.asList(data)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    constructor(data: Map<I, HashMap<K, V>>, selectedPosition: Int) : this() {
        this.items = AtomicHashMap.toListEntries(data)
        this.values = AtomicHashMap.toListEntryValues(data)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    /**
     * Replaces items and values but does not call any notify method or change selectedPosition, so
     * the caller must refresh the list itself.
     */
    fun setMapItems(map: LinkedHashMap<I, HashMap<K, V>>) {
        this.items = AtomicHashMap.toListEntries(map)
        this.values = AtomicHashMap.toListEntryValues(map)
    }

    constructor(data: LinkedHashMap<I, HashMap<K, V>>, prefKeyCurrentSelected: String) : this() {
        this.items = AtomicHashMap.toListEntries(data)
        this.values = AtomicHashMap.toListEntryValues(data)
        // Both positions read the same stored int under the given key, so the saved index selects
        // a row by position, not by key.
        selectedPosition = PrefsHelper.with().readInt(prefKeyCurrentSelected)
        currentSelectedPosition = PrefsHelper.with().readInt(prefKeyCurrentSelected)
    }

    private fun getItem(position: Int): K {
        return items[position]
    }

    private fun getValue(position: Int): V {
        return values[position]
    }

    /**
     * These initializers are declared after the constructors but run inside the primary
     * constructor this(), before any secondary constructor body, so the assignments made there are
     * not overwritten.
     */
    private var items: List<K> = ArrayList()
    private var values: List<V> = ArrayList()

    private var selectedPosition = 0
    /**
     * Copies selectedPosition's value of 0 at primary construction; the secondary constructors
     * then set it explicitly. Taps change only selectedPosition, not this field.
     */
    var currentSelectedPosition = selectedPosition
        set(value) {
            field = value
        }
    private var callback: ((View?, Int, K, V, Boolean) -> Unit)? = null

    fun setCallback(callback: ((View?, Int, K, V, Boolean) -> Unit)? = null) {
        this.callback = callback
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Must follow setCallback, or the report is lost. It passes a null view and false, while taps
     * pass true, so the receiver can tell the starting selection from a user choice.
     */
    fun init() {
        callback?.invoke(null, selectedPosition, getItem(selectedPosition), getValue(selectedPosition), false)
    }

    /**
     * Refreshes the old index before replacing it, so both the previous and the new row are
     * rebound with their new check state.
     */
    private fun notifyItem(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val index = viewHolder.absoluteAdapterPosition
        val holder = viewHolder as ItemHolder
        val item: K = getItem(index)
        holder.cardViewContainer.setText(item.toString())

        var checkSelected = false

        if (selectedPosition == index) {
            selectedPosition = index
            checkSelected = true
        }

        holder.cardViewContainer.setCheck(checkSelected)

        // INVISIBLE rather than GONE keeps the check image's space, so rows do not change width
        // when selection moves.
        if (checkSelected) {
            holder.checkDoneImageView.visibility = View.VISIBLE
        } else {
            holder.checkDoneImageView.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener { view ->
            if (!checkSelected) {
                AnimationUtil.with(view).commit {
                    notifyItem(index)
                    // notifyItem has just set selectedPosition to index, so the position argument
                    // equals index.
                    callback?.invoke(view, selectedPosition, getItem(index), getValue(index), true)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.items_resolution, parent, false))
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated root view must itself be a TappableButton, otherwise this cast throws.
         */
        val cardViewContainer: TappableButton = itemView as TappableButton
        val checkDoneImageView: ImageView = itemView.findViewById(R.id.check_imageview)
    }

}
