/*
 * Lists options menu entries, each with a name and an icon, in a RecyclerView and reports taps to
 * an OnItemClickListener with the view, the row position and the entry's id. Entries are only
 * appended through addItems. The listener field is read at tap time, so setOnItemClickListener
 * takes effect even for rows that were bound earlier.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.ui.model.OptionsMenuModel
import com.garlevan.imagestovideo.util.FontUtil
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.animation.AnimationUtil

import java.util.ArrayList

class OptionsMenuAdapter : RecyclerView.Adapter<OptionsMenuAdapter.OptionsMenuViewHolder>() {
    private var optionsMenuItems: ArrayList<OptionsMenuModel> = ArrayList()
    private var listener: OnItemClickListener<Int>? = null

    /**
     * Appends in order and keeps duplicates; no notify method is called, so a list already on
     * screen changes only after the caller notifies the adapter.
     */
    fun addItems(items: ArrayList<OptionsMenuModel>) {
        for (i in items) {
            optionsMenuItems.add(i)
        }
    }

    override fun onBindViewHolder(holder: OptionsMenuViewHolder, position: Int) {
        val currentPosition = holder.absoluteAdapterPosition
        val item = optionsMenuItems[currentPosition]
        holder.tvOptionMenuName?.text = item.name.toString()
        holder.tvOptionMenuName?.textSize = 15f
        holder.ivOptionMenuIcon?.setImageDrawable(ResourcesCompat.getDrawable(holder.itemView.context,item.icon))

        // The position and item are captured at bind time; the click runs inside the AnimationUtil
        // commit block, and nothing is reported while listener is null.
        holder.itemView.setOnClickListener {
            AnimationUtil.with(it).commit {
                listener?.onItemClick(it,currentPosition,item.id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsMenuViewHolder {
        val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.options_menu_items,parent,false)
        return OptionsMenuViewHolder(viewItem)
    }

    override fun getItemCount(): Int {
        return optionsMenuItems.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener<Int>?) {
        this.listener = listener
    }

    class OptionsMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are nullable, so the safe calls in onBindViewHolder skip any view the layout
         * does not contain.
         */
        var tvOptionMenuName: TextView? = view.findViewById(R.id.tv_option_menu_name)
        var ivOptionMenuIcon: ImageView? = view.findViewById(R.id.iv_option_menu_icon)

        init {
            // The font is applied to the whole item view, not just the name text.
            FontUtil.overrideFonts(itemView.context,view, R.font.segoeui)
        }
    }

}
