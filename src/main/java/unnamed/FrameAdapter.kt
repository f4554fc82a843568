/*
 * Shows the frame images in a RecyclerView and marks the one that matches the app's current output
 * path. The frame list loads lazily from ColorMatrix the first time it is read. Each bind looks up
 * the app's outputPath by file name, and the matching row gets the check mark and becomes
 * selectedPosition. Row 0 also shows the no-frame icon. A click passes the frame to the caller's
 * listener unless it is already the current frame, then selectPosition moves the check mark.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import java.io.File

class FrameAdapter(private val onFrameClickListener: ((View, String, Int) -> Unit)?) :
    RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

    /**
     * Nullable singleton, but each use below asserts it with !!, so binding or getCurrentFrameName
     * throws if no instance exists.
     */
    private val app: VideoCreatorApp? = VideoCreatorApp.instance

    val frameList: List<String> by lazy {
        ColorMatrix.instance.getFrames()
    }

    var selectedPosition = 0

    fun getCurrentFrameName(): String? {
        // The currently applied frame is kept by the app
        return app!!.outputPath
    }

    fun getFrameAt(position: Int): String {
        return frameList[position]
    }

    /**
     * Matches on the last path segment only, so "a/x.png" and "frames/x.png" give the same index;
     * with no match it returns 0, the no-frame row.
     */
    fun indexOfFrame(name: String): Int {
        frameList.forEachIndexed { index, s ->
            if (File(name).name == File(getFrameAt(index)).name) return index
        }
        return 0
    }

    /**
     * Redraws the old row first and then the new one, so the check mark moves from one to the
     * other.
     */
    fun selectPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        val adapterPosition = holder.adapterPosition
        val frameRes = getFrameAt(adapterPosition)
        val currentName: String? = getCurrentFrameName()
        // A null current name becomes the string "null" before the lookup.
        val index = indexOfFrame(currentName.toString())
        val visibility: Int

        // Only the row that matches the current frame records itself as selectedPosition while
        // binding.
        if (index == adapterPosition) {
            selectedPosition = adapterPosition
            visibility = View.VISIBLE

        } else {
            visibility = View.GONE
        }
        holder.checkedParent.visibility = visibility

        // Row 0 carries the no-frame overlay icon.
        if (adapterPosition == 0) {
            holder.noFrameView.visibility = View.VISIBLE
        } else {
            holder.noFrameView.visibility = View.GONE
        }

        val framePath = FileUtils.assetUri(app!!, frameRes)
        Glide.with(holder.context).load(framePath).into(holder.thumbView)

        holder.clickerView.setOnClickListener {
            // Compares the full strings, not file names; clicking the current frame only redraws
            // the check mark and does not call the listener.
            if (frameRes == currentName) {
                selectPosition(adapterPosition)
            } else {
                Logger.verbose("CURRENT_FRAME_NAME", FileUtils.assetUri(app!!, frameRes))
                onFrameClickListener?.invoke(holder.itemView, frameRes, adapterPosition)
                selectPosition(adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return frameList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        return FrameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.frame_items, parent, false))
    }

    inner class FrameViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        /**
         * Taken from the row's view so Glide loads within that view's context.
         */
        val context: Context = view.context
        val clickerView: View
        val indicatorView: View
        val thumbView: ImageView
        val checkedParent: LinearLayout
        val noFrameView: ImageView

        init {
            indicatorView = view.findViewById(R.id.indicator_view)
            thumbView = view.findViewById(R.id.thumb_imageview)
            noFrameView = view.findViewById(R.id.no_frame_imageview)
            checkedParent = view.findViewById(R.id.checked_parent)
            clickerView = view.findViewById(R.id.clicker_view)
        }
    }
}
