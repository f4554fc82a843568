/*
 * Shows one row per image album known to MediaStoreFetcher, with a thumbnail and folder name, and
 * marks the album whose id equals MediaStoreFetcher.selectedImageFolderId. The album ids are
 * copied from allImagesAlbum's keys at construction. The later init block sorts them
 * case-insensitively and makes the first one the shared selection, so the mark starts on row 0.
 * Tapping a row moves the shared selection to that row's id and rebinds the old and new rows so
 * the mark follows. It then passes the row's view, position and image data to callback.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.model.ImageData
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.ResourcesCompat

import java.util.ArrayList
import java.util.Comparator

class AlbumByIdAdapter(val context: Context) :
    RecyclerView.Adapter<AlbumByIdAdapter.ItemViewHolder>() {
    /**
     * ArrayList copies the keys, so albums added to allImagesAlbum after construction do not
     * appear here.
     */
    private val arrayFolderId: ArrayList<String> =
        ArrayList<String>(MediaStoreFetcher.allImagesAlbum.keys)
    /**
     * Index of the marked row; 0 matches the init block that selects arrayFolderId[0], and binding
     * the selected row refreshes it.
     */
    private var selectedPosition: Int = 0
    var callback: ((View, index: Int, item: ImageData) -> Unit)? = null

    init {
        // Kotlin runs init blocks in declaration order, so this check runs before the sorting
        // block below; an empty list gives only this toast and zero rows.
        if (arrayFolderId.isEmpty()) {
            Toast.makeText(context, ResourcesCompat.getString(context, R.string.phone_gallery_empty_msg), Toast.LENGTH_LONG).show()
        }
    }
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        try {

            val absolutePosition = holder.absoluteAdapterPosition

            val clickPosition = absolutePosition

                val item = getItem(clickPosition)
                // The first entry returned for the album supplies both the thumbnail path and the
                // folder name shown for the row.
                val folder = MediaStoreFetcher.getImageByAlbum(item)[0]

                // The mark is decided by comparing ids with the shared field, not by
                // selectedPosition, so any row rebound later shows the current selection.
                val visible = if (item == MediaStoreFetcher.selectedImageFolderId) {
                    selectedPosition = clickPosition
                    View.VISIBLE
                } else {
                    View.GONE
                }

                holder.nameTextView.isSelected = true
                holder.nameTextView.text = folder.folderName

                holder.checkedParent.visibility = visible

                Glide.with(context).load(folder.path).placeholder(R.drawable.folder_placeholder)
                    .into(holder.thumbImageView)

                // The old row is notified before the id changes, but notified rows rebind only
                // afterwards, so they see the new id. Example: the mark is on row 0 and row 3 is
                // tapped. Rows 0 and 3 are notified, then row 0 hides its check and row 3 shows
                // it.
                holder.clickableView.setOnClickListener { view ->

                    notifyItemChanged(selectedPosition)
                    MediaStoreFetcher.selectedImageFolderId = item
                    selectedPosition = clickPosition
                    callback?.invoke(view, clickPosition, folder)
                    notifyItemChanged(selectedPosition)

                }
        } catch (e: Exception) {
            // Exceptions from binding are printed and logged rather than rethrown, and the rest of
            // that row's binding is skipped.
            e.printStackTrace()
            LogDebug.d("ALBUM_BY_ID_ADAPTER", "Error ${e.localizedMessage}")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.items_by_folder, parent, false)
        return ItemViewHolder(view)
    }

    private fun getItem(position: Int): String = arrayFolderId[position]

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val thumbImageView: ImageView = itemView.findViewById(R.id.thumb_imageview)
        internal val nameTextView: TextView = itemView.findViewById(R.id.name_textview)

        internal val checkedParent: LinearLayout = itemView.findViewById(R.id.checked_parent)
        internal val clickableView: View = itemView.findViewById(R.id.clicker_view)
    }

    override fun getItemCount() = arrayFolderId.size

    init{
        // Sorting before any row is bound fixes the order that positions refer to. The first
        // sorted id then replaces any earlier shared selection.
        arrayFolderId.sortWith(CollectionSortFolder())
        if (arrayFolderId.isNotEmpty())
            MediaStoreFetcher.selectedImageFolderId = arrayFolderId[0]
    }

    inner class CollectionSortFolder : Comparator<String> {
        /**
         * Case is ignored, so ids "b", "A", "c" sort as "A", "b", "c" and "A" becomes the
         * selection.
         */
        override fun compare(s1: String, s2: String): Int =
            s1.compareTo(s2, ignoreCase = true)
    }

}
