/*
 * Lists the frames returned by Components.loadFrames() as thumbnails and checks the row whose file
 * name matches the app's current frame. Row 0 also shows no_frame_imageview. Tapping a frame that
 * differs from the current one reports it through callback and redraws the old and new rows.
 * selectedPosition is rewritten during binding from the app's frame rather than kept only from
 * taps. saveFrame writes a chosen asset frame to FileHelper.framePath, leaves no file for row 0,
 * and reports the result.
 */
package com.garlevan.imagestovideo.ui.adapter.videoeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.codeiseasy.avi.AVLoadingIndicatorView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.util.Components
import com.garlevan.imagestovideo.util.FileHelper
import com.garlevan.imagestovideo.util.LogDebug
import java.io.File
import java.io.FileOutputStream
import unnamed.ae0

/**
 * Frames To Video Assets Adapter for fetching the frames included by the app
 */
class FramesAdapter(val callback: ((View?, String, Int) -> Unit)? = null) :
    RecyclerView.h<FramesAdapter.ItemHolder>() {

    /**
     * Index of the checked row; reset while binding to the row matching the app's current frame,
     * so notifyItem knows which row to clear.
     */
    private var selectedPosition = 0

    /**
     * Held as nullable; getCurrentFrame and saveFrame dereference it with !! and throw if it is
     * null.
     */
    private val application: VideoCreatorApp? = VideoCreatorApp.getInstance()
    /**
     * Loaded once on first use, then shared by getItemCount, getItem and hasName.
     */
    private val arrFrames by lazy { Components.loadFrames() }

    /**
     * Check the name of the file if either it is equal to the item in the list, caters both asset source or file source.
     *
     * @return Position of the Item in the List, or 0 when no item matches
     */
    private fun hasName(defaultFrame: String): Int {
        // Only file names are compared, so an entry "frames/f1.png" matches a stored
        // "/cache/f1.png".
        for (i in arrFrames.indices) {
            val item = getItem(i)
            if (File(defaultFrame).name == File(item).name) {
                return i
            }
        }
        return 0
    }

    private fun notifyItem(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    /**
     * The old frame file is always deleted first. For position 0 nothing new is written, which
     * fits row 0 being the row that shows no_frame_imageview.
     */
    private fun saveFrame(holder: ItemHolder, frame: String, position: Int) {
        holder.avlIndicatorView.visibility = View.VISIBLE
        FileHelper.deleteFile(FileHelper.framePath)
        try {
            if (position != 0) {
                val b =
                    BitmapFactory.decodeStream(application!!.assets.open(frame))
                val fos = FileOutputStream(FileHelper.framePath)
                // Written as PNG at quality 100; b is null-checked because decodeStream returns
                // null for data it cannot decode.
                b?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                b?.recycle()
                System.gc()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            LogDebug.d("FRAME_POSITION", "Old: $selectedPosition New: $position")
            holder.avlIndicatorView.visibility = View.GONE
            callback?.invoke(holder.itemView, FileHelper.loadFileFromAsset(application, frame), position)
        }
        notifyItem(position)
    }

    private fun getCurrentFrame(): String? {
        return application!!.frame
    }

    private fun getItem(position: Int): String {
        return arrFrames[position]
    }

    override fun getItemCount(): Int {
        return arrFrames.size
    }

    override fun onBindViewHolder(holder: ItemHolder, i: Int) {
        val index = holder.absoluteAdapterPosition
        val frame = getItem(index)
        val currentFrame = getCurrentFrame()
        // A null frame becomes the string "null", which matches no usual entry, so hasName falls
        // back to 0 and the first row is checked.
        val currentFrameName = hasName(currentFrame.toString())
        var checkSelected = View.GONE

        if (currentFrameName == index) {
            selectedPosition = index
            checkSelected = View.VISIBLE
        }

        holder.checkedParent.visibility = checkSelected

        if (index == 0) {
            holder.frameImageView.visibility = View.VISIBLE
        } else {
            holder.frameImageView.visibility = View.GONE
        }

        ae0.v(holder.ctx).l(FileHelper.loadFileFromAsset(application, frame)).m(holder.thumbImageView)
        holder.clickableView.setOnClickListener {
            // Unlike the check-mark test, which compares file names only, this compares whole
            // strings. A stored path sharing this entry's file name still counts as different and
            // is reported again.
            if (frame != currentFrame) {
                LogDebug.d("CURRENT_FRAME_NAME", FileHelper.loadFileFromAsset(application, frame))
                // Here the callback gets the raw entry string, while saveFrame passes the result
                // of FileHelper.loadFileFromAsset.
                callback?.invoke(holder.itemView, frame, index)
                notifyItem(index)
            } else {
                notifyItem(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.frame_items, parent, false)
        )
    }

    inner class ItemHolder(view: View) : RecyclerView.c0(view) {
        val clickableView: View = view.findViewById(R.id.clicker_view)
        val avlIndicatorView: AVLoadingIndicatorView = view.findViewById(R.id.avl_indicator_view)
        val thumbImageView: ImageView = view.findViewById(R.id.thumb_imageview)
        val frameImageView: ImageView = view.findViewById(R.id.no_frame_imageview)
        val checkedParent: LinearLayout = view.findViewById(R.id.checked_parent)
        val ctx: Context = view.context
    }

}
