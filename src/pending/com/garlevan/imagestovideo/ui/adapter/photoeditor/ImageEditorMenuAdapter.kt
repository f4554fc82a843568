/*
 * Shows the image editor menu entries from Components.loadImgEditorMenu(), each with a name and an
 * icon, and marks one of the first three entries as selected. Every tap sends the view, the
 * position and the entry's id to the callback. Only taps on positions 0 to 2 also move the
 * selector; taps on later entries leave it where it was.
 */
package com.garlevan.imagestovideo.ui.adapter.photoeditor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.model.ImageEditorMenuModel
import com.garlevan.imagestovideo.util.Components

class ImageEditorMenuAdapter(
        val callback: ((View, Int, Int) -> Unit)? = null
) : RecyclerView.Adapter<ImageEditorMenuAdapter.ItemHolder>() {

    class ItemHolder(mainView: View) :
            RecyclerView.ViewHolder(mainView) {
        val nameTextView: TextView = mainView.findViewById(R.id.name_textview)
        val iconImageView: ImageView = mainView.findViewById(R.id.icon_imageview)
        val viewSelector: View = mainView.findViewById(R.id.view_selector)
    }

    private val menusList: ArrayList<ImageEditorMenuModel> by lazy { Components.loadImgEditorMenu() }
    /**
     * Starts at 0, so the first entry shows the selector before any tap.
     */
    private var selectedPosition: Int = 0


    override fun getItemCount(): Int {
        return menusList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.img_editor_menu_items, parent, false)
        )
    }

    override fun onBindViewHolder(itemHolder: ItemHolder, position: Int) {
        val itemPosition = itemHolder.absoluteAdapterPosition
        val imageEditorMenuModel = menusList[itemPosition]
        itemHolder.nameTextView.text = imageEditorMenuModel.name
        itemHolder.iconImageView.setImageResource(imageEditorMenuModel.icon)
        if (selectedPosition == itemPosition && itemPosition<3) {
            itemHolder.viewSelector.visibility = View.VISIBLE
        } else {
            itemHolder.viewSelector.visibility = View.GONE
        }
        itemHolder.itemView.setOnClickListener {
            callback?.invoke(it, itemPosition, imageEditorMenuModel.id)
            // With row 1 selected, a tap on row 4 fires the callback and leaves row 1 marked,
            // while a tap on row 2 rebinds rows 1 and 2 and marks row 2. A tap on the selected row
            // still fires the callback.
            if (itemPosition<3) {
                notifyItem(itemPosition)
            }
        }
    }

    /**
     * Rebinds the old row to hide its selector, then stores and rebinds the new one.
     */
    private fun notifyItem(newPosition: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = newPosition
        notifyItemChanged(selectedPosition)
    }
}
