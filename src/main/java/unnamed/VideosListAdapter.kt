/*
 * Drives a RecyclerView of video entries with two modes. In normal mode, taps and long presses go
 * to registered listeners. In selection mode, taps toggle each item's isSelected flag and the row
 * checkboxes are shown. The items live in videosListItems, and the mutators finish with a notify
 * call so rows rebind. The counters selectedCount, allSelected and itemCount are kept beside the
 * per-item flags. Callers set listeners, call enterSelectionMode to start selecting, and call
 * clearSelection or removeItems to leave it.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.model.VideosListModel
import java.util.Date

@SuppressLint("NotifyDataSetChanged")
class VideosListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectionListener: SelectionListener? = null
    private var longClickListener: LongClickListener? = null
    private var visibility = View.GONE
    private var selectionMode = false
    private var allSelected = false
    private var selectedCount = 0
    /**
     * Only getItemCount assigns this. toggleSelectAll and the row click handler read it as the
     * total when comparing or setting selection counts.
     */
    private var itemCount = 0
    private var videosListItems: ArrayList<VideosListModel> = ArrayList<VideosListModel>()

    private var targetWidth = 0
    private var targetHeight = 0

    /**
     * onSelectionChanged gets the new count after toggleSelectAll or a row tap in selection mode.
     * onItemClick gets row taps outside selection mode and every tap on the play icon.
     */
    interface SelectionListener {
        fun onSelectionChanged(selectedCount: Int)
        fun onItemClick(v: View?, pos: Int)
    }

    /**
     * Long presses on a row and on its play icon both arrive here, with the position captured at
     * bind time.
     */
    interface LongClickListener {
        fun onItemLongClick(v: View, pos: Int)
    }

    init {
        initDimensions()
    }

    override fun getItemCount(): Int {
        itemCount = videosListItems.size
        return itemCount
    }

    fun addItem(item: VideosListModel) {
        videosListItems.add(item)
        notifyDataSetChanged()
    }

    /**
     * A null list clears everything. Otherwise items are appended one by one, each append
     * triggering a full notifyDataSetChanged, and an empty list changes nothing.
     */
    fun addItems(items: ArrayList<VideosListModel>?) {
        if (items == null) {
            videosListItems.clear()
            notifyDataSetChanged()
        } else {
            for (item in items) {
                addItem(item)
            }
        }
    }

    /**
     * Builds a fresh list of the items whose isSelected flag is true, in list order. The cast
     * holds because that list is created as an ArrayList.
     */
    val selectedItems: ArrayList<VideosListModel>
        get() {
            val selectedItems: MutableList<VideosListModel> = ArrayList()
            for (imageItem in videosListItems) {
                if (imageItem.isSelected) {
                    selectedItems.add(imageItem)
                }
            }
            return selectedItems as ArrayList<VideosListModel>
        }

    /**
     * Fills in 720 by 1280 only where a value is still below 1, so calling it again keeps values
     * already set.
     */
    fun initDimensions() {
        if (targetWidth < 1) targetWidth = 720
        if (targetHeight < 1) targetHeight = 1280
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val videoItem = videosListItems[position]
        val videoViewHolder = viewHolder as VideoViewHolder
        val videoDate: String?
        val date: Date? = videoItem.date
        // A null date gives null text, which the TextView shows as empty.
        videoDate = date?.timeAgo(videoViewHolder.itemView.context)
        videoViewHolder.titleView.text = videoItem.title.toString()
        videoViewHolder.dateView.text = videoDate
        videoViewHolder.resolutionView.text = videoItem.resolution.toString()
        videoViewHolder.sizeView.text = videoItem.size.toString()
        videoViewHolder.durationView.text = videoItem.duration.toString()
        // The checkbox takes no space outside selection mode, and its checked state mirrors the
        // item's flag on each bind.
        videoViewHolder.selectCheckBox.visibility = visibilityFor(selectionMode)
        videoViewHolder.selectCheckBox.isChecked = videoItem.isSelected

        // Load the image with a placeholder
        Glide.with(viewHolder.itemView.context).load(videoItem.path).placeholder(R.drawable.video_placeholder)
            .into(videoViewHolder.thumbView)

        // These lambdas capture the bind-time position, so rows must rebind after removals for the
        // handlers to report current indexes.
        videoViewHolder.itemView.setOnLongClickListener { view: View ->
            this.handleItemLongClick(
                position,
                view
            )
        }
        videoViewHolder.playView.setOnLongClickListener { view: View ->
            this.handlePlayLongClick(
                position,
                view
            )
        }
        // A play-icon tap always goes to onItemClick, even in selection mode, unlike a tap on the
        // row itself.
        videoViewHolder.playView.setOnClickListener { v: View? ->
            this.handleClick(
                position,
                v
            )
        }
    }

    /**
     * The view type is ignored; every row uses the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.videos_list_items, viewGroup, false)
        return VideoViewHolder(view)
    }

    fun clearItems() {
        if (videosListItems.size > 0) {
            videosListItems.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * After the removal, the range change rebinds the rows that shifted up, so their click lambdas
     * capture the new positions.
     */
    fun removeItem(pos: Int) {
        videosListItems.removeAt(pos)
        notifyItemRemoved(pos)
        notifyItemRangeChanged(pos, videosListItems.size)
    }

    /**
     * Matching uses VideosListModel equality through a set. clearSelection then resets the flags
     * and counters and issues the notify.
     */
    fun removeItems(listDeleted: ArrayList<VideosListModel>) {
        videosListItems.removeAll(listDeleted.toSet())
        clearSelection()
    }

    /**
     * Leaving selection mode hides every checkbox on the rebind that notifyDataSetChanged
     * triggers.
     */
    fun clearSelection() {
        for (item in videosListItems) {
            item.isSelected = false
        }
        selectionMode = false
        allSelected = false
        visibility = View.GONE
        selectedCount = 0
        notifyDataSetChanged()
    }

    /**
     * If every item is already selected, the result is deselect-all whatever allSelected says;
     * otherwise allSelected flips. For example, with 5 items, 2 selected and allSelected false,
     * every item becomes selected and selectedCount becomes itemCount, 5.
     */
    fun toggleSelectAll() {
        // Toggle the select all state
        val select = !allSelected

        allSelected = if (selectedItems.size == videosListItems.size) {
            // all items are selected
            false
        } else {
            // some items are selected
            select
        }

        // Set all items to selected or unselected
        for (item in videosListItems) {
            item.isSelected = allSelected
        }

        // Update the count
        selectedCount = if (allSelected) itemCount else 0

        // Notify the listener
        if (selectionListener != null) {
            selectionListener!!.onSelectionChanged(selectedCount)
        }

        // Notify the adapter that the data has changed
        notifyDataSetChanged()
    }

    /**
     * It is inner so the click handler can read and update the adapter's list, counters and
     * listener.
     */
    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ), View.OnClickListener {
        val titleView: TextView = view.findViewById(R.id.video_title_textview)
        val dateView: TextView = view.findViewById(R.id.video_date_textview)
        val resolutionView: TextView = view.findViewById(R.id.video_resolution_textview)
        val sizeView: TextView = view.findViewById(R.id.video_size_textview)
        val durationView: TextView = view.findViewById(R.id.video_time_textview)
        val thumbView: ImageView = view.findViewById(R.id.thumb_imageview)
        val playView: ImageView = view.findViewById(R.id.play_imageview)
        val selectCheckBox: AppCompatCheckBox = view.findViewById(R.id.cb_select_video)

        init {
            view.setOnClickListener(this)
        }

        /**
         * The scale animation plays first. In selection mode the item at adapterPosition is
         * toggled and the count moves by one: with 5 items and 4 selected, tapping the fifth gives
         * 5, which equals itemCount, so allSelected becomes true. Outside selection mode the
         * position goes to onItemClick.
         */
        override fun onClick(v: View?) {
            if (v != null) {
                val animation = AnimationUtils.loadAnimation(v.context, R.anim.scale_btn)
                v.startAnimation(animation)
            }

            // Handle click logic
            val pos = adapterPosition
            if (selectionMode) {
                val item = videosListItems[pos]
                item.isSelected = !item.isSelected

                // Update selection count
                selectedCount = if (item.isSelected) {
                    selectedCount + 1
                } else {
                    selectedCount - 1
                }

                // Check if all items are selected
                allSelected = selectedCount == itemCount

                // Notify the listener about the selection change
                if (selectionListener != null) {
                    selectionListener!!.onSelectionChanged(selectedCount)
                }

                notifyDataSetChanged()
            } else {
                // Handle regular click when not in selection mode
                if (selectionListener != null) {
                    selectionListener!!.onItemClick(v, pos)
                }
            }
        }
    }

    fun setSelectionListener(listener: SelectionListener) {
        selectionListener = listener
    }

    fun setLongClickListener(listener: LongClickListener) {
        longClickListener = listener
    }

    /**
     * The count is recomputed from the flags rather than incremented, so repeating the call on the
     * same position does not count it twice. The checkbox shows because of selectionMode; the
     * visible argument is only stored.
     */
    fun enterSelectionMode(pos: Int, visible: Int) {
        visibility = visible
        selectionMode = true
        if (pos != RecyclerView.NO_POSITION) {
            videosListItems[pos].isSelected = true
            selectedCount = selectedItems.size
        }
        notifyDataSetChanged()
    }


    /**
     * GONE rather than INVISIBLE, so a hidden checkbox leaves no gap in the row.
     */
    fun visibilityFor(check: Boolean): Int {
        return if (check) View.VISIBLE else View.GONE
    }

    /**
     * Row and play-icon long presses behave the same way.
     */
    private fun handleItemLongClick(position: Int, view: View): Boolean {
        longClickListener?.onItemLongClick(view, position)

        return true // consume the long click event
    }

    private fun handlePlayLongClick(position: Int, view: View): Boolean {
        longClickListener?.onItemLongClick(view, position)
        return true // consume the long click event
    }

    private fun handleClick(position: Int, v: View?) {
        selectionListener?.onItemClick(v, position)
    }

    companion object
}
