/*
 * Shows thumbnails of the images in VideoCreatorApp.selectedImages and removes one when its remove
 * button is tapped. The adapter keeps no list of its own: getItem and getItemCount read the shared
 * app list on every call, so removal through removeSelectedImage followed by notifyDataSetChanged
 * is what refreshes the grid. While mPreview is set and three or fewer images remain, every remove
 * button is hidden, and a toast is shown after the removal that brings the count down to three.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.model.ImageData
import com.garlevan.imagestovideo.util.ResourcesCompat

import unnamed.ae0
import unnamed.if1

class SelectedImageExpandAdapter : RecyclerView.Adapter<SelectedImageExpandAdapter.ItemHolder>() {
    /**
     * getInstance() must return non-null when the adapter is created, or the !! throws
     * NullPointerException.
     */
    private val videoCreatorApp: VideoCreatorApp =
        VideoCreatorApp.getInstance()!!
    var callback: ((view: View, pos: Int, value: ImageData) -> Unit)? = null

    override fun onBindViewHolder(itemHolder: ItemHolder, position: Int) {
        val pos = itemHolder.absoluteAdapterPosition
        val item = getItem(pos)

        if(hideRemoveBtn()) {
            itemHolder.removeImageView.visibility = View.GONE
        } else {
            itemHolder.removeImageView.visibility = View.VISIBLE
        }

        ae0.v(itemHolder.itemView.context).l(item.path).m(itemHolder.thumbImageView)
        itemHolder.removeImageView.setOnClickListener { v ->
            val selIdx = videoCreatorApp.selectedImages.indexOf(item)
            if (videoCreatorApp.mPreview) {
                // In preview mode, minPos is recomputed from its old value and selIdx - 1 before
                // the image is removed; for example, removing index 4 passes 3.
                videoCreatorApp.minPos = if1.f(videoCreatorApp.minPos, if1.b(0, selIdx - 1))
            }
            videoCreatorApp.removeSelectedImage(selIdx)
            callback?.invoke(v, pos, item)
            // Checked after the removal, so going from four images to three shows the toast.
            if(hideRemoveBtn()) {
                Toast.makeText(videoCreatorApp, ResourcesCompat.getString(itemHolder.itemView.context,R.string.select_more_three_images_msg),Toast.LENGTH_LONG).show()
            }
            // A full refresh is needed because removal shifts every later row and can change the
            // remove button's visibility on all rows.
            notifyDataSetChanged()
        }
        // The edit icon is hidden on every row.
        itemHolder.editImageView.visibility = View.INVISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.selectitem_grid1, parent, false)
        )
    }

    private fun getItem(i: Int): ImageData {
        return videoCreatorApp.selectedImages[i]
    }

    private fun hideRemoveBtn() : Boolean {
        return videoCreatorApp.selectedImages.size <= 3 && videoCreatorApp.mPreview
    }

    override fun getItemCount(): Int {
        val uris: ArrayList<ImageData> = videoCreatorApp.selectedImages
        return uris.size
    }


    inner class ItemHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        internal var parent: View = parent
        val removeImageView: ImageView = parent.findViewById(R.id.img_remove)
        val thumbImageView: ImageView = this.parent.findViewById(R.id.thumb_imageview)
        val editImageView: ImageView = this.parent.findViewById(R.id.edit_imageview)

        init {
            // Bind sets the final visibility; this only gives a fresh holder a visible default.
            removeImageView.visibility = View.VISIBLE
        }
    }
}
