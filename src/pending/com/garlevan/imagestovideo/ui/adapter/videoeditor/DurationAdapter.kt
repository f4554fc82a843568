/*
 * Lists the durations from Components.loadDurations, each shown with one decimal place and the
 * localized seconds label. The checked overlay appears only on the row whose value equals
 * VideoCreatorApp's second. A tap calls the callback with the duration and position, then rebinds
 * the previously selected row and the tapped one. The adapter never writes the app's second
 * itself, so the check moves to the tapped row on rebind only once that value has been updated.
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
import com.garlevan.imagestovideo.util.Components
import com.garlevan.imagestovideo.util.ResourcesCompat

class DurationAdapter(val callback: ((View, Float, Int) -> Unit)? = null)
    : RecyclerView.Adapter<DurationAdapter.ItemHolder>() {

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): DurationAdapter.ItemHolder {
        val mConvertView = LayoutInflater.from(container.context).inflate(R.layout.durations_item, container, false)
        return ItemHolder(mConvertView)
    }

    override fun getItemCount(): Int = Components.loadDurations.size


    private var selectedPosition = 0

    /**
     * Rebinds the old selection before moving selectedPosition, then rebinds the new one. Each
     * rebind recomputes the check from the app's value.
     */
    private fun notifyItem(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(itemHolder: DurationAdapter.ItemHolder, position: Int) {
        val safePosition = itemHolder.absoluteAdapterPosition
        val currentItem = Components.loadDurations[safePosition]

        // For example, 2.5 gives "2.5 " followed by the seconds label. The %1s width pads only an
        // empty label.
        itemHolder.checkedTextView.text = String.format("%.1f %1s", currentItem, ResourcesCompat.getString(itemHolder.ctx, R.string.second_label))

        // This is an exact Float equality test against the app's value. The !! throws if no app
        // instance exists.
        if (currentItem == VideoCreatorApp.getInstance()!!.second) {
            selectedPosition = safePosition
            itemHolder.checkedParent.visibility = View.VISIBLE
        } else {
            itemHolder.checkedParent.visibility = View.GONE
        }


        // The callback runs before the rebind, so any change it makes to the app's second is
        // reflected when the rows are redrawn.
        itemHolder.clickableView.setOnClickListener {
            callback?.invoke(it, currentItem, safePosition)
            notifyItem(safePosition)
        }
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ctx: Context = view.context
        var checkedTextView: TextView = view.findViewById(android.R.id.text1)
        val checkedParent: LinearLayout = view.findViewById(R.id.checked_parent)
        val clickableView: View = view.findViewById(R.id.clicker_view)
    }
}
