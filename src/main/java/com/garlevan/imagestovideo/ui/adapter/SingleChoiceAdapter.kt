/*
 * A BaseAdapter that shows labels as radio-button rows and tracks which row is checked. Each
 * constructor turns a map, SparseArray or array into a list of labels through the AtomicHashMap
 * helpers. The nested-map forms also build a parallel list of values. The starting selection comes
 * from a stored preference or an explicit index. getView binds each row and checks the row at
 * selectedPosition; a click stores the new index, then redraws the list and notifies the listener
 * inside the animation's commit block.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.PrefsHelper
import com.garlevan.imagestovideo.ui.listener.OnSingleChoiceItemsSelectedListener
import com.garlevan.imagestovideo.util.AtomicHashMap
import com.garlevan.imagestovideo.util.Utils
import com.garlevan.imagestovideo.util.animation.AnimationUtil

import androidx.core.content.ContextCompat

class SingleChoiceAdapter<I, K, V> : BaseAdapter {

    /**
     * items and values line up by index; only the nested-map constructors and setMapItems fill
     * values, so elsewhere it stays empty.
     */
    private var items: List<K> = ArrayList()
    private var values: List<V> = ArrayList()

    private var inflater: LayoutInflater
    /**
     * Updated on every row click and used to decide which radio button is checked.
     */
    private var selectedPosition: Int = 0
    /**
     * Set only by the constructors, so it keeps the starting selection while selectedPosition
     * moves with clicks.
     */
    var currentSelectedPosition: Int = 0
    private var mSingleChoiceItemsSelectedListener: OnSingleChoiceItemsSelectedListener<V>? = null

    constructor(
        context: Context, data: LinkedHashMap<I, HashMap<K, V>>,
        prefKeyCurrentSelected: String
    ) {
        this.items = AtomicHashMap.toListEntries(data)
        this.values = AtomicHashMap.toListEntryValues(data)
        inflater = LayoutInflater.from(context)
        // The preference key gives the saved index, and both selection fields start from it.
        selectedPosition = PrefsHelper.with().readInt(prefKeyCurrentSelected)
        currentSelectedPosition = PrefsHelper.with().readInt(prefKeyCurrentSelected)
    }

    constructor(context: Context, data: LinkedHashMap<I, HashMap<K, V>>, selectedPosition: Int) {
        this.items = AtomicHashMap.toListEntries(data)
        this.values = AtomicHashMap.toListEntryValues(data)
        inflater = LayoutInflater.from(context)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    constructor(context: Context, data: Map<I, HashMap<K, V>>, selectedPosition: Int) {
        this.items = AtomicHashMap.toListEntries(data)
        this.values = AtomicHashMap.toListEntryValues(data)
        inflater = LayoutInflater.from(context)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    constructor(context: Context, data: HashMap<K, V>, selectedPosition: Int) {
        this.items = AtomicHashMap.asList(data)
        inflater = LayoutInflater.from(context)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    constructor(context: Context, data: SparseArray<K>, selectedPosition: Int) {
        this.items = AtomicHashMap.asList(data)
        inflater = LayoutInflater.from(context)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    constructor(context: Context, data: Array<K>, selectedPosition: Int) {
        this.items = AtomicHashMap.asList(data)
        inflater = LayoutInflater.from(context)
        this.selectedPosition = selectedPosition
        currentSelectedPosition = selectedPosition
    }

    /**
     * No index is passed, so selectedPosition stays 0 and the first row starts checked.
     */
    constructor(context: Context, data: Array<K>) {
        this.items = AtomicHashMap.asList(data)
        inflater = LayoutInflater.from(context)
    }

    /**
     * items stays empty, so getCount returns 0 until setMapItems supplies data.
     */
    constructor(context: Context) {
        inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return items.size
    }

    fun getEntriesValue(): String {
        // Needs a filled values list; with an array, SparseArray or flat-map constructor, values
        // is empty and this index lookup throws.
        return values[selectedPosition].toString()
    }

    fun getEntry(): String {
        return items[selectedPosition].toString()
    }

    override fun getItem(position: Int): Any {
        // The !! throws if the label at this position is null.
        return items[position]!!
    }

    override fun getItemId(position: Int): Long {
        // The row position doubles as its id, so ids change whenever the list is replaced.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ItemViewHolder
        var convertView = convertView
        // A new row is inflated only when there is no recycled view; its holder is stored in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_choice_items, parent, false)
            holder = ItemViewHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ItemViewHolder
        }
        val entries = items[position].toString()
        // Constructors that only fill items leave values empty; rows then report a null value.
        @Suppress("UNCHECKED_CAST")
        val entryValue = values.getOrNull(position) as V
        holder.radioButton.text = entries

        // This must be set on every bind because recycled rows keep their old checked state; with
        // selectedPosition 2, only row 2 ends up checked.
        holder.radioButton.isChecked = selectedPosition == position

        // Both the radio button and the whole row select the item after the click animation
        holder.radioButton.setOnClickListener { v ->

            selectedPosition = position

            // The index is stored right away, while the redraw and the listener call wait for the
            // animation's commit block, so the listener gets the already updated position.
            AnimationUtil.with(v)
                .commit {
                    notifyDataSetChanged()
                    if (mSingleChoiceItemsSelectedListener != null)
                        mSingleChoiceItemsSelectedListener!!.onSelected(
                            selectedPosition,
                            entries,
                            entryValue
                        )
                }
        }

        // Clicking anywhere on the row does the same as clicking the radio button itself.
        convertView?.setOnClickListener { v ->

            selectedPosition = position

            AnimationUtil.with(v)
                .commit {
                    notifyDataSetChanged()
                    if (mSingleChoiceItemsSelectedListener != null)
                        mSingleChoiceItemsSelectedListener!!.onSelected(
                            selectedPosition,
                            entries,
                            entryValue
                        )
                }
        }

        return convertView
    }

    fun setOnSingleChoiceItemsSelectedListener(itemsSelectedListener: OnSingleChoiceItemsSelectedListener<V>) {
        this.mSingleChoiceItemsSelectedListener = itemsSelectedListener
    }

    /**
     * A ColorStateList uses the first state that matches, so the checked state is listed before
     * its negation.
     */
    fun setCheckBoxColor(checkBox: AppCompatCheckBox, uncheckedColor: Int, checkedColor: Int) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(checkedColor, uncheckedColor)
        val myColorStateList = ColorStateList(states, colors)
        checkBox.supportButtonTintList = myColorStateList
    }

    /**
     * selectedPosition is not reset, so after a shorter map it can point past the end of the new
     * lists.
     */
    fun setMapItems(map: LinkedHashMap<I, HashMap<K, V>>) {
        this.items = AtomicHashMap.toListEntries(map)
        this.values = AtomicHashMap.toListEntryValues(map)
        notifyDataSetChanged()
    }

    /**
     * Styling is applied once, when the row is inflated, not on every bind.
     */
    class ItemViewHolder(view: View?) {
        var radioButton: AppCompatRadioButton = view!!.findViewById(R.id.radio_button)

        init {
            Utils.deepChangeTextColor(view!!.context, view, R.font.segoeui)

            // buttonTintList is only available from API 21, so older devices keep the default
            // button colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val nStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(view.context, R.color.subTextTintColor),
                        ContextCompat.getColor(view.context, R.color.colorAccent)
                    )
                )
                // Unchecked rows use subTextTintColor and checked rows use colorAccent, for both
                // the text and the button.
                this.radioButton.setTextColor(nStateList)
                this.radioButton.buttonTintList = nStateList
                radioButton.invalidate()
            }
        }
    }
}
