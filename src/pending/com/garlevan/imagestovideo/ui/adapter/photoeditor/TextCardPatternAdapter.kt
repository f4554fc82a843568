/*
 * Shows one image row per pattern path from Components.loadPatterns. onBindViewHolder turns each
 * path into a Uri through FileHelper.loadFileFromAsset, using the app instance as context. It then
 * starts an image request whose target object puts the bitmap into the row, and the spinner stays
 * up until that target reports success or failure. A tap passes the view, the position read at
 * bind time and the raw pattern path, not the Uri, to the optional callback.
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

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.util.Components
import com.garlevan.imagestovideo.util.FileHelper

import unnamed.ae0
import unnamed.aq1
import unnamed.be0

class TextCardPatternAdapter(val callback: ((View, Int, String) -> Unit)? = null) :
        RecyclerView.Adapter<TextCardPatternAdapter.ItemHolder>() {

    private val videoCreatorApp: VideoCreatorApp by lazy { VideoCreatorApp.getInstance() }
    /**
     * Loaded once, on first access, so the count and the indexing in onBindViewHolder use the same
     * list.
     */
    private val patternsList: List<String> by lazy { Components.loadPatterns() }
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ItemHolder {
        val mConvertView = LayoutInflater.from(container.context).inflate(R.layout.pattern_items, container, false)
        return ItemHolder(mConvertView)
    }

    override fun getItemCount(): Int = patternsList.size


    override fun onBindViewHolder(itemHolder: ItemHolder, position: Int) {
        val safePosition = itemHolder.absoluteAdapterPosition
        val patternPath = patternsList[safePosition]

        // The application instance is the context here, so resolving the asset path does not
        // depend on the row's own context.
        val uri = Uri.parse(FileHelper.loadFileFromAsset(videoCreatorApp, patternPath))

        ae0.v(videoCreatorApp).k(uri).H()
                .l(object : aq1<Bitmap>() {
                    // On success the bitmap replaces the preview image and the spinner is hidden.
                    override fun onResourceReady(resource: Bitmap?, transition: be0<in Bitmap>?) {
                        itemHolder.patternPreviewImageView.setImageBitmap(resource)
                        itemHolder.progressBar.visibility = View.GONE
                    }

                    // Both outcomes hide the spinner, so a row never stays in its loading state
                    // after the request ends. On failure the image view is left untouched.
                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        super.onLoadFailed(e, errorDrawable)
                        itemHolder.progressBar.visibility = View.GONE
                    }
                })


        // The callback gets the asset path string as stored in patternsList.
        itemHolder.itemView.setOnClickListener {
            callback?.invoke(it, safePosition, patternPath)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val patternPreviewImageView: ImageView = itemView.findViewById(R.id.img_grid_item)
        internal val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
    }


}
