/*
 * Shows a list of saved videos in a RecyclerView and runs a multi-select mode over it. Each row
 * shows a title, age, resolution, size, duration and a Glide thumbnail. A tap is forwarded to
 * OnItemClickListener, except in selection mode, where it toggles the row's isChecked flag.
 * Selection state lives in shared fields and compares selectedCount with totalItemsCount, which
 * only getItemCount refreshes. setVisible enters selection mode, setAllSelected toggles every row,
 * and resetAdapter or removeItems leave it; most changes redraw the whole list with
 * notifyDataSetChanged.
 */
package com.garlevan.imagestovideo.ui.adapter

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
import com.garlevan.imagestovideo.util.getTimeAgo

@SuppressLint("NotifyDataSetChanged")
class VideosListAdapter(private var videosListItems: ArrayList<VideosListModel> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cached list size, written only in getItemCount; the selection logic compares against it, so
     * it is only as current as RecyclerView's last call.
     */
    private var totalItemsCount = 0
    private var isAllSelected = false
    private var visibility = View.GONE
    /**
     * True while in selection mode; it decides whether a row tap toggles its check box or is
     * forwarded as a click.
     */
    private var isSelectedVisible = false
    /**
     * Count of checked rows, kept in step by onClick, setVisible, setAllSelected and resetAdapter
     * instead of being recounted from the list.
     */
    private var selectedCount = 0


    companion object {
        private const val SECOND_MILLIS = 1000
        private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
        private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
        private const val DAY_MILLIS = 24 * HOUR_MILLIS
    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemSelected(count: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun addItem(videoModels: VideosListModel) {
        videosListItems.add(videoModels)
        // Each appended item triggers its own full refresh.
        notifyDataSetChanged()
    }

    private var height = 0
    private var width = 0

    init {
        visibility = View.GONE
        init()
    }

    private fun init() {
        width = if (width < 1) 720 else width // default when no width is set
        height = if (height < 1) 1280 else height // default when no height is set
    }


    /**
     * A null argument clears the list. A non-null one is appended to the current items without
     * clearing them, and an empty one changes nothing and sends no notify.
     */
    fun addItems(ra: ArrayList<VideosListModel>?) {
        ra?.let {
            for (item in ra) {
                addItem(item)
            }
        } ?: let {
            videosListItems.clear()
            notifyDataSetChanged()
        }
    }

    inner class VideosListViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        internal var titleTextView: TextView = v.findViewById(R.id.video_title_textview)
        internal var createdDateTextView: TextView = v.findViewById(R.id.video_date_textview)
        internal var videoResolutionTextView: TextView = v.findViewById(R.id.video_resolution_textview)
        internal var videoSizeTextView: TextView = v.findViewById(R.id.video_size_textview)
        internal var videoTimeTextView: TextView = v.findViewById(R.id.video_time_textview)
        internal var thumbImageView: ImageView = v.findViewById(R.id.thumb_imageview)
        internal var playImageView: ImageView = v.findViewById(R.id.play_imageview)
        internal var cbVideoChecked: AppCompatCheckBox = v.findViewById(R.id.cb_select_video)

        override fun onClick(v: View?) {
            v?.let {
                v.startAnimation(AnimationUtils.loadAnimation(it.context, R.anim.scale_btn))
            }
            // The position is read at tap time, so it stays correct after earlier rows are
            // removed.
            val position = absoluteAdapterPosition
            if (isSelectedVisible) {
                videosListItems[position].isChecked = !videosListItems[position].isChecked
                // With 3 rows and 2 checked, checking the third makes selectedCount 3, so
                // isAllSelected becomes true before the listener gets the count.
                if (videosListItems[position].isChecked) selectedCount++
                else selectedCount--
                isAllSelected = selectedCount == totalItemsCount
                clickListener?.onItemSelected(selectedCount)
                notifyDataSetChanged()
            } else clickListener?.onItemClick(v, position)
        }

        init {
            v.setOnClickListener(this)
        }
    }

    fun removeAll() {

        if (videosListItems.size > 0) {
            videosListItems.clear()

        }
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.videos_list_items, parent, false)

        return VideosListViewHolder(itemView)
    }

    /**
     * Besides returning the size, this records it in totalItemsCount for the selection logic.
     */
    override fun getItemCount(): Int {
        totalItemsCount = videosListItems.size
        return totalItemsCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = videosListItems[position]


        val vh = holder as VideosListViewHolder
        val time = data.date?.let { getTimeAgo(it, holder.itemView.context) }
        vh.titleTextView.text = "${data.title}"
        vh.createdDateTextView.text = time
        vh.videoResolutionTextView.text = "${data.resolution}"
        vh.videoSizeTextView.text = "${data.size}"
        vh.videoTimeTextView.text = "${data.duration}"
        // This calls the private visibility function with isSelectedVisible, so the check box
        // shows only in selection mode.
        vh.cbVideoChecked.visibility = visibility(isSelectedVisible)
        vh.cbVideoChecked.isChecked = data.isChecked
        Glide.with(holder.itemView.context)
            .load(data.videoPath)
            .placeholder(R.drawable.video_placeholder)
            .into(vh.thumbImageView)

        // The long-click handlers capture the position at bind time and are set again on every
        // bind, so the value is right again once the row rebinds after a change.
        holder.itemView.setOnLongClickListener { v ->
            longClickListener?.onItemLongClick(v, position)
            true
        }
        vh.playImageView.setOnLongClickListener { v ->
            longClickListener?.onItemLongClick(v, position)
            true
        }
        // The play icon always forwards onItemClick, even in selection mode, so it skips the
        // toggle in the holder's onClick.
        vh.playImageView.setOnClickListener { v -> clickListener?.onItemClick(v, position) }

    }

    fun removeItem(position: Int) {
        videosListItems.removeAt(position)
        notifyItemRemoved(position)
        // Rebinding the rows from the removed position onward refreshes the positions their
        // listeners captured.
        notifyItemRangeChanged(position, videosListItems.size)
    }


    private fun visibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    fun setItems(items: ArrayList<VideosListModel>) {
        // Keeps the caller's list object itself and sends no notify, so the caller must refresh
        // the view. Later edits through the adapter change that same list.
        videosListItems = items
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.clickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        this.longClickListener = listener
    }

    fun getSelectedVideosList(): ArrayList<VideosListModel> {
        val array = ArrayList<VideosListModel>()
        for (i in videosListItems) if (i.isChecked) array.add(i)
        return array
    }

    fun getSelectedItemsPathOnly(): ArrayList<String> {
        val array = ArrayList<String>()
        // A null path becomes the text "null" through the string template.
        for (i in videosListItems) if (i.isChecked) array.add("${i.videoPath}")
        return array
    }

    fun setAllSelected() {
        val sizeItems = videosListItems.size
        val selectedSize = getSelectedVideosList().size
        // Flips the flag, but forces it to false when every row is already checked, so the call
        // then deselects all. For example, with 5 rows and 2 checked, the flag becomes true, all 5
        // get checked and selectedCount becomes 5. Calling it again with all 5 checked clears them
        // and sets the count to 0.
        isAllSelected = !isAllSelected
        if (selectedSize == sizeItems) isAllSelected = false
        videosListItems.forEach { it.isChecked = isAllSelected }
        selectedCount = if (isAllSelected) totalItemsCount else 0
        clickListener?.onItemSelected(selectedCount)
        notifyDataSetChanged()

    }

    fun removeItems(listDeleted: ArrayList<VideosListModel>) {
        // toSet and removeAll match rows by the equals and hashCode of VideosListModel, and
        // resetAdapter then leaves selection mode.
        videosListItems.removeAll(listDeleted.toSet())
        resetAdapter()
    }

    fun resetAdapter() {
        // Clears every check flag and leaves selection mode, so the next tap on a row is forwarded
        // as a click again.
        for (i in videosListItems) i.isChecked = false
        isSelectedVisible = false
        isAllSelected = false
        visibility = View.GONE
        selectedCount = 0
        notifyDataSetChanged()

    }

    fun setVisible(position: Int, visible: Int) {
        visibility = visible
        isSelectedVisible = true
        // A position of -1 enters selection mode without checking a row. Otherwise the row is
        // checked and counted once, because a row that is already checked is skipped.
        if (position != -1 && !videosListItems[position].isChecked) {
            videosListItems[position].isChecked = true
            selectedCount++
            isAllSelected = selectedCount == totalItemsCount
        }
        notifyDataSetChanged()
    }

}
