/*
 * Shows the video editor's menu as a row of icon buttons and tracks the chosen entry by its menu
 * id in selectedId. The starting id is reported once from init, before any row exists. Each tap
 * then stores the new id, redraws the old and new rows through notifyItem, and reports the tap.
 * selectedPosition is only learned while binding, from the row whose id matches.
 */
package com.garlevan.imagestovideo.ui.adapter.videoeditor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.model.ImageEditorMenuModel
import com.garlevan.imagestovideo.view.TappableButton

/**
 * Video Editor Menu Customization
 */
class EditingMenuAdapter(
    private val menuDataList: ArrayList<ImageEditorMenuModel>,
    private var selectedId: Int,
    val callback: ((View?, Int, Int) -> Unit)? = null
) : RecyclerView.Adapter<EditingMenuAdapter.ItemHolder>() {

    /**
     * Row index of the selected entry; starts at 0 and is corrected in onBindViewHolder when the
     * row with the matching id is bound.
     */
    private var selectedPosition: Int = 0

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val themeTextView: TextView = view.findViewById(R.id.theme_name_text)
        internal val menuButtonView: TappableButton = view.findViewById(R.id.button_view)
    }

    /**
     * The old row is refreshed before selectedPosition is overwritten; in the other order the old
     * row would never be redrawn and would keep its check mark.
     */
    private fun notifyItem(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    init {
        // The view is null and the second argument is 0 here, while on a tap both id arguments
        // carry the tapped entry's id.
        callback?.invoke(null, 0, selectedId)
    }

    override fun getItemCount(): Int {
        return menuDataList.size
    }

    override fun onBindViewHolder(holder: ItemHolder, i: Int) {
        val position = holder.absoluteAdapterPosition
        val data = menuDataList[position]

        var checkSelected = false
        if (selectedId == data.id) {
            selectedPosition = position
            checkSelected = true
        }
        holder.themeTextView.isSelected = true

        // A name such as "text_style" shows as "TEXT STYLE"; a null name throws here because of
        // !!.
        holder.themeTextView.text = data.name!!.replace("_", " ").uppercase()

        holder.menuButtonView.setIcon(data.icon)
        holder.menuButtonView.setCheck(checkSelected)
        holder.menuButtonView.setOnClickListener { view ->
            selectedId = data.id
            // selectedId is set before notifyItem so that the rebinding it triggers checks this
            // row and unchecks the previous one.
            notifyItem(position)
            callback?.invoke(view, selectedId, data.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.editing_menu_items, parent, false))
    }

}
