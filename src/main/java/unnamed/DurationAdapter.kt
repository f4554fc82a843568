/*
 * Lists each value of ColorMatrix.durations as a row labelled with one decimal place and a seconds
 * string, and shows a check mark on the row whose value equals VideoCreatorApp's playbackSpeed. A
 * tap first reports the view, duration and position to the optional callback, then moves the
 * selection so the old and new rows are redrawn.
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

class DurationAdapter(private val onItemSelected: ((View, Float, Int) -> Unit)?)
    : RecyclerView.Adapter<DurationAdapter.DurationViewHolder>() {
    /**
     * Index of the row last marked as selected; onBindViewHolder also overwrites it whenever a
     * bound row matches playbackSpeed.
     */
    private var selectedPosition = 0

    private fun handleClick(duration: Float, position: Int, view: View) {
        onItemSelected?.invoke(view, duration, position)
        setSelectedPosition(position)
    }

    /**
     * The old index is notified before it is overwritten, so both the previous row and the new row
     * rebind; if they are equal, the same row is notified twice.
     */
    fun setSelectedPosition(position: Int) {
        notifyItemChanged(this.selectedPosition)
        this.selectedPosition = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: DurationViewHolder, i: Int) {
        val position = holder.adapterPosition
        val duration = ColorMatrix.durations[position]
        // With a duration of 2.0 the text is "2.0", a space, then the seconds label.
        holder.label.text = "%.1f %1s".format(duration, ResourceHelper.getString(holder.context, R.string.second_label))
        if (duration == VideoCreatorApp.getInstance()!!.playbackSpeed) {
            holder.checkedParent.visibility = View.VISIBLE
            selectedPosition = position
        } else {
            holder.checkedParent.visibility = View.GONE
        }
        holder.clickerView.setOnClickListener { view -> handleClick(duration, position, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): DurationViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.durations_item, parent, false)
        return DurationViewHolder(root)
    }

    override fun getItemCount(): Int {
        return ColorMatrix.durations.count()
    }

    inner class DurationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(android.R.id.text1)
        val checkedParent: LinearLayout = view.findViewById(R.id.checked_parent)
        val clickerView: View = view.findViewById(R.id.clicker_view)
        val context: Context = view.context
    }
}
