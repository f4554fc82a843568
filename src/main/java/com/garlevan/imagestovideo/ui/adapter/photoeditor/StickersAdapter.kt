/*
 * Shows stickers stored as app assets, loading each one as a bitmap through Glide with the
 * application context. FileUtils.assetUri turns each asset path into a URI string, which is parsed
 * and loaded into a target kept on the holder. The row's progress bar is hidden when that load
 * finishes or fails. A tap reports the row's position together with its path.
 */
package com.garlevan.imagestovideo.ui.adapter.photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.util.LogDebug
import unnamed.ColorMatrix
import unnamed.FileUtils

/**
 * Shows asset stickers from ColorMatrix.loadStickers() and reports the tapped sticker's asset path,
 * not the resolved URI.
 */
class StickersAdapter(
        val callback: ((View, Int, String) -> Unit)? = null,
) : RecyclerView.Adapter<StickersAdapter.ItemHolder>() {

    class ItemHolder(mainView: View) :
            RecyclerView.ViewHolder(mainView) {
        val stickerImageView: ImageView = mainView.findViewById(R.id.sticker_imageview)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
        /**
         * Kept so that a recycled holder can cancel its earlier load before it starts a new one.
         */
        var stickerTarget: SimpleTarget<Bitmap>? = null
    }

    private val videoCreatorApp: VideoCreatorApp by lazy { VideoCreatorApp.getInstance() }
    /**
     * Loaded once, on the first call to getItemCount or onBindViewHolder.
     */
    private val stickersList: List<String> by lazy { ColorMatrix.loadStickers() }

    override fun getItemCount(): Int {
        return stickersList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.sticker_item, parent, false)
        )
    }

    override fun onBindViewHolder(itemHolder: ItemHolder, position: Int) {
        val itemPosition = itemHolder.absoluteAdapterPosition
        val stickerPath = stickersList[itemPosition]
        LogDebug.d("STICKER_FILE_PATH", FileUtils.assetUri(videoCreatorApp, stickerPath))
        // Clears this holder's last request so that a late result for a previous sticker cannot
        // land in the reused row; on the first bind the target is still null.
        Glide.with(videoCreatorApp).clear(itemHolder.stickerTarget)
        itemHolder.stickerTarget = Glide.with(videoCreatorApp)
                .asBitmap()
                .load(Uri.parse(FileUtils.assetUri(videoCreatorApp, stickerPath)))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        // The bitmap is set by hand because a SimpleTarget is not bound to the
                        // image view.
                        itemHolder.stickerImageView.setImageBitmap(resource)
                        itemHolder.progressBar.visibility = View.GONE
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        itemHolder.progressBar.visibility = View.GONE
                    }
                })
        // The position and the path are fixed when the row is bound; binding the row again
        // replaces this listener.
        itemHolder.itemView.setOnClickListener {
            callback?.invoke(it, itemPosition, stickerPath)
        }
    }
}
