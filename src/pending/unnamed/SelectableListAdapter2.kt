/*
 * Single-choice list that shows map keys as labels and returns the matching value on selection.
 * keys and values come from flattening the map and are read by the same position, so they must
 * stay equal in length and order. The starting selection is read from the preference key given to
 * the constructor. A click plays an animation, then moves the highlight and invokes the callback.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R

class SelectableListAdapter2<I,K,V> : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var keys: List<K> = mutableListOf()
    var values: List<V> = mutableListOf()
    var callback: ((View, Int, V) -> Unit)? = null
    var selectedPosition = 0
    var savedSelection = 0

    constructor() { }

    /**
     * Both fields read the same preference, so they start equal; only selectedPosition changes on
     * clicks.
     */
    constructor(data: LinkedHashMap<I, HashMap<K, V>>, prefKeyCurrentSelected: String) : this() {
        keys = MapSplitter.getKeys(data)
        values = MapSplitter.getValues(data)
        selectedPosition = PrefsStore.instance.getInt(prefKeyCurrentSelected)
        savedSelection = PrefsStore.instance.getInt(prefKeyCurrentSelected)
    }

    //Keys
    fun getKey(position: Int) = keys[position]

    override fun getItemCount(): Int {
        return keys.size
    }

    //values
    fun getValue(position: Int) = values[position]

    /**
     * Rebinding both rows moves the highlight: with row 2 selected, tapping row 5 redraws row 2
     * plain and row 5 highlighted.
     */
    fun updateSelection(position: Int) {
        val removingIndex = selectedPosition
        notifyItemChanged(removingIndex)
        selectedPosition = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val position = viewHolder.getAdapterPosition()
        val holder: ItemHolder = viewHolder as ItemHolder
        holder.label.text = getKey(position).toString()
        if (selectedPosition == position) {
            holder.cardView.setCardBackgroundColor(ResourceHelper.getColor(holder.itemView.context, R.color.itemBackgroundTintColor))
            holder.cardView.cardElevation = 5f
            holder.cardView.radius = 20f
            holder.cardView.useCompatPadding = true
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.cardView.cardElevation = 0f
            holder.cardView.radius = 0f
            holder.cardView.useCompatPadding = false
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned across
            // rows.
            holder.checkIcon.visibility = View.INVISIBLE
        }

        holder.container.setOnClickListener { v ->
            AnimationLauncher.create(v)
                .startThen {
                    // Tapping the row that is already selected does nothing and fires no callback.
                    if (selectedPosition != position) {
                        updateSelection(position)

                        // After updateSelection, selectedPosition equals position, so the callback
                        // receives the tapped index and its value.
                        callback?.invoke(v, selectedPosition, values[position])

                    }
                }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.language_items, parent, false)
        return ItemHolder(itemView)
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.lang_textview)
        val cardView: CardView = itemView.findViewById(R.id.card_view_container)
        val container: RelativeLayout = itemView.findViewById(R.id.clicker_parent)
        val checkIcon:ImageView = itemView.findViewById(R.id.check_imageview)

        /**
         * The font is applied once per holder at creation, not on every bind.
         */
        init {
            ViewStyler.applyFont(itemView.context, label, AppConfig.fontResource)
        }
    }
}
