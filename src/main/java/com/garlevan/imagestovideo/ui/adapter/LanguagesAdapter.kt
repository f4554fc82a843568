/*
 * Shows a list of labels in a RecyclerView where one row at a time is drawn as selected, with a
 * raised rounded card and a visible check mark, and every other row is drawn flat. Constructors
 * fill items through AtomicHashMap and set the starting selection, either from an index or from an
 * int read from PrefsHelper under a given key. Only the two map-of-maps constructors and
 * setMapItems fill values; the other constructors leave it empty. A tap on an unselected row moves
 * the selection through notifyItem, which redraws the old and new rows, then passes the tapped
 * view, the new position and the matching entry of values to the callback.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.PrefsHelper
import com.garlevan.imagestovideo.util.AtomicHashMap
import com.garlevan.imagestovideo.util.FontUtil
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.animation.AnimationUtil

import java.util.HashMap
import java.util.LinkedHashMap

class LanguagesAdapter<I, K, V> : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private var items: MutableList<out K> = mutableListOf()
    private var values: MutableList<out V> = mutableListOf()
    private var callback: ((view: View, pos: Int, value: V) -> Unit)? = null
    private var selectedPosition: Int = 0
    /**
     * Holds the starting selection; notifyItem does not update it, so within this class only the
     * constructors set it.
     */
    var currentSelectedPosition: Int = 0

    constructor()

    constructor(context: Context, data: Array<K>) {
        items = AtomicHashMap.asList(data)
    }

    constructor(data: Array<K>, selectedPosition: Int) {
        this.items = AtomicHashMap.asList(data)
        this.selectedPosition = selectedPosition
        this.currentSelectedPosition = selectedPosition
    }

    constructor(data: SparseArray<K>, selectedPosition: Int) {
        this.items = AtomicHashMap.asList(data)
        this.selectedPosition = selectedPosition
        this.currentSelectedPosition = selectedPosition
    }

    constructor(data: HashMap<K, V>, selectedPosition: Int) {
        this.items = AtomicHashMap.asList(data)
        this.selectedPosition = selectedPosition
        this.currentSelectedPosition = selectedPosition
    }

    constructor(data: Map<I, HashMap<K, V>>, selectedPosition: Int) {
        this.items = AtomicHashMap.toListEntries(data)
        this.values = AtomicHashMap.toListEntryValues(data)
        this.selectedPosition = selectedPosition
        this.currentSelectedPosition = selectedPosition
    }

    constructor(data: LinkedHashMap<I, HashMap<K, V>>, prefKeyCurrentSelected: String) {
        this.items = AtomicHashMap.toListEntries(data)
        this.values = AtomicHashMap.toListEntryValues(data)
        // Both position fields get the same stored int, so the row drawn as selected and the
        // starting selection agree.
        this.selectedPosition =
            PrefsHelper.with().readInt(prefKeyCurrentSelected)
        this.currentSelectedPosition =
            PrefsHelper.with().readInt(prefKeyCurrentSelected)
    }

    /**
     * The old position must be notified before it is overwritten so that its row rebinds as
     * unselected; for example, with row 2 selected, a tap on row 5 rebinds rows 2 and 5.
     */
    internal fun notifyItem(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    private fun getItem(i: Int): K {
        return items[i]
    }

    internal fun getValue(i: Int): V {
        return values[i]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces both lists without calling any notify method, so rows already on screen keep their
     * old content until the caller notifies the adapter.
     */
    fun setMapItems(map: LinkedHashMap<I, HashMap<K, V>>) {
        this.items = AtomicHashMap.toListEntries(map)
        this.values = AtomicHashMap.toListEntryValues(map)
    }

    fun setCallback(callback: ((view: View, pos: Int, value: V) -> Unit)? = null) {
        this.callback = callback
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This position is captured by the click listener below, so a tap reports the row this
        // holder was bound to.
        val pos = viewHolder.absoluteAdapterPosition
        val itemHolder: ItemHolder = viewHolder as ItemHolder
        itemHolder.langTextView.text = getItem(pos).toString()

        if (selectedPosition == pos) {
            itemHolder.cardViewContainer.setCardBackgroundColor(
                ResourcesCompat.getColor(
                    itemHolder.itemView.context,
                    R.color.itemBackgroundTintColor
                )
            )
            itemHolder.cardViewContainer.cardElevation = 3f
            itemHolder.cardViewContainer.radius = 8f
            itemHolder.cardViewContainer.setUseCompatPadding(true)
            itemHolder.checkDoneImageView.visibility = View.VISIBLE
        } else {
            itemHolder.cardViewContainer.cardElevation = 0f
            itemHolder.cardViewContainer.radius = 0f
            itemHolder.cardViewContainer.setUseCompatPadding(false)
            itemHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            itemHolder.cardViewContainer.setCardBackgroundColor(itemHolder.defaultCardColor)
            itemHolder.checkDoneImageView.visibility = View.INVISIBLE
        }

        // The listener is set again on each bind so that its captured pos matches the row now
        // shown by this holder.
        itemHolder.clickerParent.setOnClickListener { view ->
            AnimationUtil.with(view).commit {
                // Tapping the row that is already selected does nothing; after notifyItem,
                // selectedPosition equals pos, so the callback receives the tapped position.
                if (selectedPosition != pos) {
                    notifyItem(pos)
                    callback?.invoke(view, selectedPosition, getValue(pos))
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.items_language, viewGroup, false)
        return ItemHolder(view)
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardViewContainer: CardView =
            itemView.findViewById(R.id.card_view_container)
        val clickerParent: RelativeLayout =
            itemView.findViewById(R.id.clicker_parent)
        val langTextView: TextView =
            itemView.findViewById(R.id.lang_textview)
        val checkDoneImageView: ImageView =
            itemView.findViewById(R.id.check_imageview)
        /**
         * Read before any bind changes the card, so it keeps the layout's own background color for
         * unselected rows to go back to.
         */
        val defaultCardColor = cardViewContainer.cardBackgroundColor

        init {
            FontUtil.overrideFonts(
                itemView.context,
                langTextView,
                R.font.segoeui
            )
        }
    }
}
