package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.util.AtomicHashMap
import com.garlevan.imagestovideo.view.TappableButton
import kotlin.jvm.functions.Function5

/**
 * A list adapter which supports selecting items.
 */
class SelectableListAdapter<I, K, V>(data: Map<I, HashMap<K, V>>, itemSelectedPosition: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * getKey and getValue read both lists at the same index, so keys and values must stay paired
     * by position.
     */
    private var keys: List<K> = AtomicHashMap.toListEntries(data)
    private var values: List<V> = AtomicHashMap.toListEntryValues(data)

    private var callback: Function5<View?, Int, K, V, Boolean, Unit>? = null

    // The position of the item which is selected.
    private var selectedPosition: Int = itemSelectedPosition
    private var initialPosition: Int = itemSelectedPosition

    /**
     * Get an item key at a certain position.
     */
    fun getKey(position: Int): K
    {
        return keys[position]
    }

    /**
     * Get an item value at a certain position.
     */
    fun getValue(position: Int): V
    {
        return values[position]
    }

    /**
     * Notify the callback about the currently selected item.
     */
    fun notifySelected()
    {
        // A null view and false mark this as a report of the current selection rather than a user
        // click.
        callback?.invoke(null, selectedPosition, getKey(selectedPosition), getValue(selectedPosition), false)
    }

    /**
     * Select the item at the given position.
     */
    fun updateSelection(position: Int)
    {
        // Refreshing before and after the assignment redraws both the old row, to clear its check,
        // and the new row.
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    /**
     * Set the callback for this list, to detect which item the user has selected and then do behavior based on that
     * information.
     */
    fun setCallback(callback: Function5<View?, Int, K, V, Boolean, Unit>)
    {
        this.callback = callback
    }

    /**
     * The item view holder with getter functions.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        /**
         * The layout's root view must be a TappableButton, or this cast throws.
         */
        val checkButton = itemView as TappableButton
        val checkImage: ImageView = itemView.findViewById(R.id.check_imageview)
    }

    /**
     * Create this list's view holder using the resolution item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.items_resolution, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * The action to do when an item is clicked.
     */
    private fun onItemClick(checked: Boolean, position: Int, view: View)
    {
        // The selection change and callback wait until the animation finishes.
        AnimationLauncher.create(view).startThen {
            updateSelection(position)
            callback?.invoke(view, selectedPosition, getKey(position), getValue(position), true)
        }
    }

    /**
     * Bind the data to the view holder.
     * 
     * @param holder The view holder to bind data to.
     * @param position Unused; the holder's adapter position is used instead.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // The click listener captures this index, so a click reports the position the row had when
        // it was bound.
        var index = holder.adapterPosition
        val itemHolder = holder as ItemViewHolder
        val item = getKey(index)
        itemHolder.checkButton.setText(item.toString())
        var checked = false
        if (selectedPosition == index)
        {
            selectedPosition = index
            checked = true
        }
        itemHolder.checkButton.setCheck(checked)
        // INVISIBLE keeps the image's space, so rows don't shift width when selection moves.
        itemHolder.checkImage.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        itemHolder.itemView.setOnClickListener {
            onItemClick(checked, index, it)
        }
    }

    /**
     * Return the amount of total items.
     */
    override fun getItemCount(): Int
    {
        return keys.size
    }
}
