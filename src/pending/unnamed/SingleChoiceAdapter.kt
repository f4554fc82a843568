/*
 * ListView adapter that shows the keys of a map as radio buttons and keeps one selected index.
 * MapSplitter supplies parallel key and value lists, and the starting selection is read from an
 * int preference, which is also kept unchanged as savedIndex. Clicking either the radio button or
 * its row sets the index at once and plays an animation. Only when the animation finishes does the
 * list refresh and the listener receive the index, the key text and the value.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatRadioButton
import com.garlevan.imagestovideo.R

class SingleChoiceAdapter<I, K, V> (context: Context?, data: LinkedHashMap<I, HashMap<K, V>>, prefKeyCurrentSelected: String) : BaseAdapter() {

    var keys: List<K> =  ArrayList<K>()
    var values: List<V> =  ArrayList<V>()
    var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Indexes both keys and values; getSelectedKey uses it on keys, so a stored preference beyond
     * the list's size throws there.
     */
    var selectedIndex = 0
    /**
     * Read once at construction; clicks never change it.
     */
    private var savedIndex = 0
    private var listener: ItemsSelectedListener<V>? = null

    init {
        keys = MapSplitter.keysOf(data)
        values = MapSplitter.valuesOf(data)
        selectedIndex = PrefsStore.getInstance().getInt(prefKeyCurrentSelected)
        savedIndex = PrefsStore.getInstance().getInt(prefKeyCurrentSelected)
    }

    override fun getCount(): Int {
        return keys.size
    }

    override fun getItem(position: Int): Any {
        // A position indexes both keys and values.
        return keys[position]!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val adapter: SingleChoiceAdapter<I, K, V> = this
        val holder: ItemViewHolder
        var view: View? = convertView
        // Rows are recycled: a new row stores its ItemViewHolder in the view tag, and a reused row
        // reads it back.
        if (view == null) {
            view = inflater.inflate(R.layout.single_choice_items, parent, false)
            holder = ItemViewHolder(view)
            view?.tag = holder
        } else {
            holder = view.tag as ItemViewHolder
        }
        val key = keys[position]
        val value : V = values[position]
        holder.getRadioButton().text = key.toString()
        // Every row is set explicitly, because a recycled row would otherwise keep its old checked
        // state.
        holder.getRadioButton().isChecked = (selectedIndex == position)
        // The refresh and listener call run only after the click animation finishes.
        holder.getRadioButton().setOnClickListener { v ->
            selectedIndex = position
            AnimationLauncher.create(v).startThen {
                adapter.notifyDataSetChanged()
                listener?.onItemsSelected(selectedIndex, key.toString(), value)
            }
        }
        // A click on the whole row behaves the same as a click on the radio button.
        view?.setOnClickListener { v ->
            selectedIndex = position
            AnimationLauncher.create(v).startThen {
                adapter.notifyDataSetChanged()
                listener?.onItemsSelected(selectedIndex, key.toString(), value)
            }
        }
        return view
    }

    fun setItemsSelectedListener(itemsSelectedListener: ItemsSelectedListener<V>) {
        listener = itemsSelectedListener
    }

    class ItemViewHolder(convertView: View?) {

        private var radioButton: AppCompatRadioButton

        fun getRadioButton() : AppCompatRadioButton {
            return radioButton
        }

        init {
            radioButton = convertView!!.findViewById(R.id.radio_button)
            // Applies the configured font resource to the row.
            PackageChecker.applyStyle(convertView.context, convertView, AppConfig.getFontResource())
            // The unchecked state uses subTextTintColor and the checked state uses colorAccent,
            // for both the text and the button tint.
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                    ColorResolver.resolveColor(convertView.context, R.color.subTextTintColor),
                    ColorResolver.resolveColor(convertView.context, R.color.colorAccent)
                )
            )
            radioButton.setTextColor(colorStateList)
            radioButton.buttonTintList = colorStateList
            radioButton.invalidate()
        }
    }

    fun getSelectedKey() : String {
        return keys[selectedIndex].toString()
    }

    fun getSavedIndex() : Int {
        return savedIndex
    }

}
