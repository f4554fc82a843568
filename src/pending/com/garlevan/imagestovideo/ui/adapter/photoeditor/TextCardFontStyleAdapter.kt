/*
 * Shows one row per font from Components.loadFonts, each previewing the text "Abc" in that font's
 * typeface, and reports taps through the optional callback with the tapped view, its position and
 * the Font. The font list is loaded on first use and then reused, so getItemCount and
 * onBindViewHolder index the same list.
 */
package com.garlevan.imagestovideo.ui.adapter.photoeditor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.model.Font
import com.garlevan.imagestovideo.util.Components

/**
 * When callback is null, a tap does nothing.
 */
class TextCardFontStyleAdapter(val callback: ((View, Int, Font) -> Unit)? = null) :
        RecyclerView.Adapter<TextCardFontStyleAdapter.Holder>() {

    /**
     * Loaded on the first call to getItemCount or onBindViewHolder; every later call reuses the
     * same list.
     */
    private val fontsList: List<Font> by lazy { Components.loadFonts() }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): Holder {
        val mConvertView = LayoutInflater.from(container.context).inflate(R.layout.listitem_fontstyle, container, false)
        return Holder(mConvertView)
    }

    override fun getItemCount(): Int = fontsList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position is read from the holder, not the parameter, and the click listener below
        // keeps the value read at bind time.
        val safePosition = holder.absoluteAdapterPosition
        val font = fontsList[safePosition]

        holder.fontPreviewImageView.text = "Abc"
        holder.fontPreviewImageView.typeface = font.fontTypeFace
        // The typeface is set right away with no background load, so the spinner is hidden at
        // once.
        holder.progressBar.visibility = View.GONE

        holder.itemView.setOnClickListener {
            callback?.invoke(it, safePosition, font)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val fontPreviewImageView: TextView = itemView.findViewById(R.id.img_grid_item)
        internal val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
    }

}
