/*
 * Feeds a list of OptionsMenuModel rows into a list view, reusing row views through a holder kept
 * in each view's tag. Rows are inflated only when no recycled view is given, and text size and
 * font are applied then. Text, icon and click handler are rebound on every call. A tap starts an
 * animation on the row, and the callback passed to its commit reports the row view, position and
 * item id to the listener set through setOnItemClickListener.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.ui.model.OptionsMenuModel
import com.garlevan.imagestovideo.util.FontUtil
import com.garlevan.imagestovideo.util.animation.AnimationUtil


class AboutOptionsAdapter(context: Context, objects: List<OptionsMenuModel>) :
    ArrayAdapter<OptionsMenuModel>(context, 0, objects) {

    /**
     * Null until setOnItemClickListener is called; a tap before that still runs the animation but
     * notifies no one.
     */
    private var listener: OnItemClickListener<Int>? = null

    class ViewHolder {
        var optionNameView: TextView? = null
        var optionIconImageView: ImageView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val viewHolder: ViewHolder
        val rootView: View

        if (convertView == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.options_menu_items, parent, false)
            viewHolder = ViewHolder()
            viewHolder.optionNameView = view.findViewById(R.id.tv_option_menu_name)
            viewHolder.optionIconImageView = view.findViewById(R.id.iv_option_menu_icon)
            viewHolder.optionNameView?.textSize = 14f
            FontUtil.overrideFonts(parent.context, viewHolder.optionNameView, R.font.segoeui)
            // Keeping the holder in the tag lets the recycled-view branch skip findViewById and
            // the font setup.
            view.tag = viewHolder
            rootView = view
        } else {
            rootView = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        val item = getItem(position)
        item?.let {

            viewHolder.optionNameView?.text = it.name
            viewHolder.optionIconImageView?.setImageResource(it.icon)
        }

        // The handler is replaced on every bind, so a recycled row reports its current position
        // and item rather than those it was first bound with.
        rootView.setOnClickListener {

            AnimationUtil.with(it).commit {
                listener?.onItemClick(it, position, item!!.id)

            }
        }

        return rootView
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setOnItemClickListener(listener: OnItemClickListener<Int>?): AboutOptionsAdapter {
        this.listener = listener
        return this
    }
}
