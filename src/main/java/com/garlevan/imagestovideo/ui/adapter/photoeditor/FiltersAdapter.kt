/*
 * Lists color filter presets as thumbnails of one image and tracks one selected preset. Glide
 * loads the image at imagePath into every row, and the row's matrix is applied as a color filter.
 * A tap hands the view, the position and the matrix to the callback, then moves the check mark.
 */
package com.garlevan.imagestovideo.ui.adapter.photoeditor

import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.util.Effects

class FiltersAdapter(
        private val imagePath: String,
        val callback: ((View, Int, FloatArray) -> Unit)? = null
) :
        RecyclerView.Adapter<FiltersAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTextView: TextView = view.findViewById(R.id.name_textview)
        val thumbImageView: ImageView = view.findViewById(R.id.iv_filter)
        val clickableView: View = view.findViewById(R.id.clicker_view)
        val checkBoxSelect: LinearLayout = view.findViewById(R.id.checked_parent)
    }

    /**
     * Starts at -1, so no row shows the check mark until the first tap.
     */
    private var selectedPosition = -1
    private val filterEffects: Array<FloatArray> = Effects.getApplyingEffects()

    override fun getItemCount() = filterEffects.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.filter_items, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val itemPosition = holder.absoluteAdapterPosition
        val colorMatrix = filterEffects[itemPosition]
        Glide.with(holder.itemView.context)
                .load(imagePath)
                .into(holder.thumbImageView)
        // Row 1's thumbnail is tinted with the sepia matrix, but a tap on it still passes
        // filterEffects[1] to the callback.
        if (itemPosition == 1) {
            holder.thumbImageView.colorFilter =
                    ColorMatrixColorFilter(Effects.getColorMatrixSepia())
        } else {
            holder.thumbImageView.colorFilter = ColorMatrixColorFilter(colorMatrix)
        }

        holder.nameTextView.visibility = if (itemPosition == 0) View.VISIBLE else View.GONE
        // Captured when the row is bound; it stays current because notifyItem rebinds both the old
        // and the new selected rows.
        val isSelected = selectedPosition == itemPosition
        holder.checkBoxSelect.visibility = if (isSelected) View.VISIBLE else View.GONE
        holder.clickableView.setOnClickListener {
            // A tap on the row that is already selected does nothing, so the callback fires only
            // when the selection changes.
            if (!isSelected) {
                callback?.invoke(it, itemPosition, colorMatrix)
                notifyItem(itemPosition)
            }
        }
    }


    /**
     * Rebinds the old row to hide its check mark, then stores and rebinds the new one; moving from
     * 2 to 5 refreshes rows 2 and 5.
     */
    private fun notifyItem(newPosition: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = newPosition
        notifyItemChanged(selectedPosition)
    }
}
