/*
 * Shows color swatches from ColorMatrix.loadColors() and tints each row's image with its color. A
 * tap reports the view, the position and the color int to the callback, and the adapter keeps no
 * selection state.
 */
package com.garlevan.imagestovideo.ui.adapter.photoeditor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import unnamed.ColorMatrix

class TextCardColorAdapter(
        val callback: ((View, Int, Int) -> Unit)? = null
) : RecyclerView.Adapter<TextCardColorAdapter.Holder>() {

    class Holder(mainView: View) :
            RecyclerView.ViewHolder(mainView) {
        val colorPreviewImageView: ImageView = mainView.findViewById(R.id.imgbutton)
    }

    /**
     * Loaded lazily on first access, then reused for every bind.
     */
    private val colorsList: IntArray by lazy { ColorMatrix.loadColors() }

    override fun getItemCount() = colorsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.listitem_color, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val holderPos = holder.absoluteAdapterPosition
        val color = colorsList[holderPos]
        // setColorFilter(int) applies the color in SRC_ATOP mode, so the swatch keeps the
        // drawable's shape.
        holder.colorPreviewImageView.setColorFilter(color)
        holder.colorPreviewImageView.setOnClickListener {
            callback?.invoke(it, holderPos, color)
        }
    }
}
