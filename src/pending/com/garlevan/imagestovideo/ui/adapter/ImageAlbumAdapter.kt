/*
 * Shows the images of the album whose id MediaStoreFetcher.selectedImageFolderId holds, one row
 * per image, each labelled with its count. The adapter keeps no list: every getItem and
 * getItemCount call asks MediaStoreFetcher.getImageByAlbum afresh for that album. Tapping a row
 * whose thumbnail has no drawable shows an error toast; otherwise the image is added to the app's
 * selected images, the row is rebound and the callback receives the view, position and image.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.alert.Toasty
import com.garlevan.imagestovideo.ui.model.ImageData
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher
import com.garlevan.imagestovideo.util.ResourcesCompat

import unnamed.ae0

class ImageAlbumAdapter : RecyclerView.h<ImageAlbumAdapter.ItemHolder>() {
    private val myApplication = VideoCreatorApp.getInstance()
    var callback: ((View?, Int, ImageData) -> Unit)? = null

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        //Binds custom item view to Recyclerview item
        val imageData = getItem(position)
        holder.textView.isSelected = true
        // A count of 0 leaves the label empty; any other count is shown as its number, so 2 shows
        // "2".
        holder.textView.text = if (imageData.count == 0) "" else imageData.count.toString()

        ae0.v(myApplication).l(imageData.path).D(R.drawable.video_placeholder).m(holder.imageView)

        holder.clickableView.setOnClickListener { view: View ->
            if (holder.imageView.drawable == null) {
                if (myApplication != null) {
                    Toasty.error(myApplication, ResourcesCompat.getString(myApplication, R.string.image_corrupted_msg), Toast.LENGTH_LONG).show()
                }
                return@setOnClickListener
            }

            myApplication?.addSelectedImage(imageData)

            // Rebinding this row reads its label and thumbnail again after the selection changed.
            notifyItemChanged(position)
            callback?.invoke(view, position, imageData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val mRootView = LayoutInflater.from(parent.context).inflate(R.layout.items_images, parent, false)
        return ItemHolder(mRootView)
    }

    private fun getItem(i: Int): ImageData {
        // Changing selectedImageFolderId switches the album this adapter shows, with no local copy
        // to refresh.
        return MediaStoreFetcher.getImageByAlbum(MediaStoreFetcher.selectedImageFolderId).get(i)
    }

    //Returns the number of images in the selected album
    override fun getItemCount(): Int {
        return MediaStoreFetcher.getImageByAlbum(MediaStoreFetcher.selectedImageFolderId).size
    }

    //Custom Item view class to inflate custom item(s) for recyclerview
    class ItemHolder(internal var parent: View) : RecyclerView.c0(parent) {
        internal val clickableView: View
        internal val imageView: ImageView
        internal val textView: TextView

        init {
            clickableView = parent.findViewById<View>(R.id.clicker_view)
            imageView = parent.findViewById<View>(R.id.thumb_imageview) as ImageView
            textView = parent.findViewById<View>(R.id.name_textview) as TextView
        }
    }
}
