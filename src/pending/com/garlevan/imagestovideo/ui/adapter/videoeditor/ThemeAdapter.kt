/*
 * Lists every ThemesPark value as a row and shows the check layout only on the row whose theme
 * equals the app's selectedTheme. Tapping another row deletes the old theme's temp directory on a
 * background thread, clears the app's videoImages, stores the new theme, starts
 * ImagesCreatorService with its name, calls callback, and then repaints the old and new rows.
 * selectedPosition is the state shared by binding and repainting.
 */
package com.garlevan.imagestovideo.ui.adapter.videoeditor

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.service.ImagesCreatorService
import com.garlevan.imagestovideo.themes.ThemesPark
import com.garlevan.imagestovideo.util.FileHelper

import unnamed.ae0
import unnamed.dv
import unnamed.sn

class ThemeAdapter(val callback: ((Any?, Int) -> Unit)? = null) :

    androidx.recyclerview.widget.RecyclerView.h<ThemeAdapter.ItemHolder>() {
    private val mCoroutineScope = sn.a(dv.c())
    var selectedPosition = 0
    private val videoCreatorApp by lazy {
        VideoCreatorApp.getInstance()
    }

    /**
     * Row positions index this list in ThemesPark.values() order.
     */
    private val themesParkValues = ArrayList(ThemesPark.values().copyOf().toList())

    // Deletes the previous theme's temp directory off the main thread
    inner class SyncRemovingTheme constructor(private val dir: String) : Thread() {
        override fun run() {
            FileHelper.deleteTempThemeDir(dir)
        }
    }

    inner class ItemHolder(view: View) : androidx.recyclerview.widget.RecyclerView.c0(view) {

        val clickableView: View = view.findViewById(R.id.clicker_view)
        val thumbImageView: ImageView = view.findViewById(R.id.thumb_imageview)
        val nameTextView: TextView = view.findViewById(R.id.theme_name_textview)
        val checkedParent: LinearLayout = view.findViewById(R.id.checked_parent)
    }


    private fun isSameTheme(theme: ThemesPark): Boolean {
        return theme == getCurrentTheme()
    }

    private fun getItem(adapterPosition: Int): ThemesPark {
        val item = themesParkValues[adapterPosition]
        return item
    }

    override fun onBindViewHolder(theViewHolder: ItemHolder, position: Int) {

        // This position is captured by the click listener below, so a tap acts on the row as it
        // was when bound.
        val currentPosition = theViewHolder.absoluteAdapterPosition
        val theme = getItem(currentPosition)

        if (isSameTheme(theme)) {
            theViewHolder.checkedParent.visibility = View.VISIBLE
            // Recording the matching row lets notifyItem repaint it later so its check is hidden.
            selectedPosition = currentPosition
        } else {
            theViewHolder.checkedParent.visibility = View.GONE
        }
        theViewHolder.nameTextView.apply {
            isSelected = true
            // A name such as A_B is shown as "A B".
            text = theme.name.replace("_", " ").uppercase()
        }

        ae0.v(theViewHolder.itemView.context)
            .l(theme.themeDrawable)
            .m(theViewHolder.thumbImageView)

        theViewHolder.clickableView.setOnClickListener {

            // Tapping the already selected theme does nothing.
            if (!isSameTheme(theme)) {
                updateCurrentTheme(currentPosition)
            }
        }

    }

    private fun updateCurrentTheme(currentPosition: Int) {
        val theme = getItem(currentPosition)
        // Runs before selectedTheme is reassigned, so it deletes the previous theme's directory.
        SyncRemovingTheme(getCurrentTheme().toString()).start()
        videoCreatorApp?.apply {
            videoImages.clear()
            selectedTheme = theme
            currentTheme = selectedTheme.toString()
            val intent = Intent(videoCreatorApp, ImagesCreatorService::class.java)
            intent.putExtra("selected_theme", currentTheme)
            startService(intent)
        }
        // The callback receives null and the new position.
        callback?.invoke(null, currentPosition)
        notifyItem(currentPosition)
    }

    /**
     * Throws NullPointerException if getInstance returned null.
     */
    private fun getCurrentTheme() = videoCreatorApp!!.selectedTheme

    /**
     * If row 2 was checked and row 5 is tapped, row 2 is repainted and rebinds without the check,
     * then selectedPosition becomes 5 and row 5 is repainted.
     */
    private fun notifyItem(adapterPosition: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = adapterPosition
        notifyItemChanged(adapterPosition)
    }

    override fun getItemCount(): Int {
        return themesParkValues.size
    }

    /**
     * Takes the same path as a tap, but without the same-theme check.
     */
    fun updateTheme(adapterPosition: Int) {
        updateCurrentTheme(adapterPosition)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemHolder {
        val theView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.theme_items, viewGroup, false)
        return ItemHolder(theView)
    }


}
