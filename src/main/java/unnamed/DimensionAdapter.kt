/*
 * Adapter showing two fixed video size choices as ratio labels in a RecyclerView. Binding checks
 * the row equal to the app's videoSettings and records its position in selectedPosition. A click
 * writes the row's Dimensions into app.videoSettings. If that row was not already checked, the
 * click also reports its pixel size through the callback and rebinds the old and new rows.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp

/** Reports a new size as (view, widthPixel, heightPixel, position). */
typealias ClickCallBack = (View, Int, Int, Int) -> Unit

class DimensionAdapter(private val clickCallback: ClickCallBack?) :
    RecyclerView.Adapter<DimensionAdapter.DimensionViewHolder>() {

    /**
     * Set both by binding, when a row matches the app's settings, and by setSelectedPosition,
     * which uses the old value to refresh the previously checked row.
     */
    @JvmField
    var selectedPosition = 0

    /**
     * Rebuilt on every access, so there are always two items: 480x854 first, then 854x480.
     */
    private val dimensions: ArrayList<Dimensions>
        get() {

            val dimensions = arrayListOf<Dimensions>()
            dimensions.add(Dimensions(2, 1, 480, 854))
            dimensions.add(Dimensions(1, 2, 854, 480))
            return dimensions
        }

    private val app by lazy { VideoCreatorApp.getInstance() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DimensionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dimensions_items, parent, false)
        return DimensionViewHolder(view)
    }

    /**
     * Builds a fresh list on each call, so the count is always 2.
     */
    override fun getItemCount(): Int = dimensions.size

    override fun onBindViewHolder(holder: DimensionViewHolder, index: Int) {

        // The same position value is captured by the click listener below and passed to the
        // callback.
        val position = holder.adapterPosition

        val videoDimension = dimensions[position]

        val label = holder.getLabel()

        // Label is ratio width, a colon, then ratio height; for example, values 16 and 9 give
        // "16:9".
        label.text =
            String.format(
                "%s%s%s",
                videoDimension.getRatioWidth(),
                ":",
                videoDimension.getRatioHeight()
            )


        // Captured by the click listener; stays false when app is null, so a click then always
        // reports and reselects.
        var isEdited = false




        app?.let { app ->


            holder.itemView.apply {

                // Reassigning layoutParams, not only mutating it, makes the view apply the new
                // size.
                layoutParams = layoutParams.apply {

                    // item width in raw pixels; the first item is the narrower one
                    width = if (position == 0) 180 else 380

                    // Height comes from a dimension resource, already converted to pixels.
                    height = app.resources.getDimensionPixelSize(R.dimen._60sdp)
                }



                (if (videoDimension == app.videoSettings) true else false).also { isEdited = it }
                // The check mark follows equality with app.videoSettings; selectedPosition follows
                // the checked row, so the next selection clears it.
                if (isEdited) selectedPosition = position
                holder.getCheckedParent().visibility = if (!isEdited) View.GONE else View.VISIBLE
            }
        }


        // store the choice; report it and move the selection only if it was not already the current one
        holder.getClickerView().setOnClickListener {
            // Stored even when this row is already checked; only the callback and the reselection
            // are skipped.
            app?.videoSettings = videoDimension
            if (!isEdited) {
                clickCallback?.invoke(it, videoDimension.getWidthPixel(), videoDimension.getHeightPixel(), position)
                // Rebinding both rows recomputes their check marks against the videoSettings just
                // stored.
                setSelectedPosition(position)
            }
        }
    }

    /**
     * The old row is notified before selectedPosition is overwritten, so both rows rebind; for the
     * same row it is notified twice.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        notifyItemChanged(this.selectedPosition)
        this.selectedPosition = selectedPosition
        notifyItemChanged(this.selectedPosition)

    }

    /**
     * Looks up the row's views once so binding does not repeat findViewById.
     */
    inner class DimensionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var label: TextView
        private val checkedParent: LinearLayout
        private val clickerView: View
        private val context: Context

        init {
            label = view.findViewById(android.R.id.text1)
            checkedParent = view.findViewById(R.id.checked_parent)
            clickerView = view.findViewById(R.id.clicker_view)
            context = view.context
        }

        fun getLabel(): TextView = label

        fun getCheckedParent(): LinearLayout = checkedParent

        fun getClickerView(): View = clickerView
    }
}
