/*
 * Offers two aspect-ratio rows, labelled "width:height", and shows the checked overlay on the row
 * whose Dimensions equals VideoCreatorApp.dimensions. A tap first writes that row's Dimensions
 * into the app. If the row was not selected at bind time, it then calls the callback with the
 * pixel width, pixel height and position, and rebinds the old and new rows. Because the app value
 * changes before the rebind, the old row finds no match and drops its check.
 */
package com.garlevan.imagestovideo.ui.adapter.videoeditor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.model.Dimensions

class AspectRatioAdapter(val callback: ((View, Int, Int, Int) -> Unit)? = null)
    : RecyclerView.Adapter<AspectRatioAdapter.ItemHolder>() {

    private val videoCreatorApp: VideoCreatorApp? by lazy { VideoCreatorApp.getInstance() }

    /**
     * Builds a new list on every call, so the count is always 2. The == test in onBindViewHolder
     * compares these new objects with the stored app value, so matching relies on how Dimensions
     * defines equality.
     */
    private fun getDimensions(): ArrayList<Dimensions> {
        val list = arrayListOf<Dimensions>()
        list.add(Dimensions(2, 1, 480, 853))
        list.add(Dimensions(1, 2, 853, 480))


        return list
    }


    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): AspectRatioAdapter.ItemHolder {
        val mConvertView = LayoutInflater.from(container.context).inflate(R.layout.dimensions_items, container, false)
        return ItemHolder(mConvertView)
    }

    override fun getItemCount(): Int = getDimensions().size

    private var selectedPosition = 0


    /**
     * Rebinds the previously selected row first, while selectedPosition still points at it, and
     * then the newly tapped row.
     */
    private fun notifyItem(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(itemHolder: ItemHolder, position: Int) {
        val safePosition = itemHolder.absoluteAdapterPosition
        val currentItem = getDimensions()[safePosition]
        // For example, ratioWidth 2 and ratioHeight 1 give the label "2:1".
        itemHolder.checkedTextView.text = String.format("%s%s%s", currentItem.ratioWidth, ":", currentItem.ratioHeight)
        var isItemSelected = false
        // Without an app instance, the row keeps its inflated size and overlay visibility, and
        // isItemSelected stays false.
        if (videoCreatorApp != null) {
            val params = itemHolder.itemView.layoutParams
            // Widths are raw pixel values: 180 for the first row and 380 for the second. The
            // height comes from the _60sdp dimension.
            params.width = if (safePosition == 0) {
                180
            } else {
                380
            }
            params.height = videoCreatorApp?.resources?.getDimensionPixelSize(R.dimen._60sdp)!!
            itemHolder.itemView.layoutParams = params
            // This flag is captured at bind time and decides in the click listener whether the
            // callback and refresh run.
            isItemSelected = (currentItem == videoCreatorApp?.dimensions)
            if (isItemSelected) selectedPosition = safePosition
            itemHolder.checkedParent.visibility = if (!isItemSelected) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }



        // The app's dimensions are updated even when this row is already selected. Only the
        // callback and the refresh are skipped in that case.
        itemHolder.clickableView.setOnClickListener {
            videoCreatorApp?.dimensions = currentItem
            if (!isItemSelected) {
                callback?.invoke(it, currentItem.widthPixel, currentItem.heightPixel, safePosition)
                notifyItem(safePosition)
            }
        }
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ctx: Context = view.context
        var checkedTextView: TextView = view.findViewById(android.R.id.text1)
        val checkedParent: LinearLayout = view.findViewById(R.id.checked_parent)
        val clickableView: View = view.findViewById(R.id.clicker_view)
    }
}
