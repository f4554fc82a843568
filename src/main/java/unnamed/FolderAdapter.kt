package unnamed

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
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher
import java.util.Collections
import java.util.Comparator

/**
 * One row per gallery folder; the selected folder is shared through
 * MediaStoreFetcher.selectedImageFolderId rather than held here.
 */
class FolderAdapter(val context: Context) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {
    /**
     * Folder ids are copied once at construction, so folders added to MediaStoreFetcher later do
     * not appear.
     */
    val folderIds: ArrayList<String> = ArrayList(MediaStoreFetcher.allImagesAlbum.keys)
    private var onItemClickListener: ((View, Int, ImageData) -> Unit)? = null
    var selectedPosition: Int = 0

    init {
        // Sort the folder ids alphabetically (case-insensitive)
        Collections.sort(folderIds, CaseInsensitiveComparator())

        if (folderIds.isNotEmpty()) {
            // Automatically select the first item in the list if one exists
            MediaStoreFetcher.selectedImageFolderId = folderIds[0]
        } else {
            // Otherwise notify the user that their device has no photos in the gallery
            Toast.makeText(context, ResourceHelper.getString(context, R.string.phone_gallery_empty_msg), Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): FolderViewHolder {
        return FolderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.items_by_folder,
                parent,
                false,
            ),
        )
    }

    override fun onBindViewHolder(
        itemViewHolder: FolderViewHolder,
        position: Int
    ) {
        try {
            // May be NO_POSITION (-1) while updates are pending; the lookup then throws and is
            // caught below.
            val adapterPosition = itemViewHolder.adapterPosition
            val currentFolderId = getFolderId(adapterPosition)
            // The first image supplies both the folder name and thumbnail; an empty folder throws
            // here and the row stays unbound.
            val data = MediaStoreFetcher.getImageByAlbum(currentFolderId)[0]

            val itemId = MediaStoreFetcher.selectedImageFolderId
            // selectedPosition follows whichever row binds with the current folder, so a later
            // click can refresh that old row.
            if (currentFolderId == itemId) {
                selectedPosition = adapterPosition
            }
            itemViewHolder.nameView.isSelected = true
            itemViewHolder.nameView.text = data.folderName
            itemViewHolder.checkedParent.setVisibility(if (currentFolderId == itemId) View.VISIBLE else View.GONE)
            Glide
                .with(context)
                .load(data.imagePath)
                .placeholder(R.drawable.folder_placeholder)
                .into(itemViewHolder.thumbView)
            // The old row is refreshed before selectedPosition moves, so both the old and the new
            // row rebind.
            itemViewHolder.clickerView.setOnClickListener {
                // Refresh the previously selected album item
                this.notifyItemChanged(selectedPosition)

                // Update currentFolderId variable to the clicked folderId
                MediaStoreFetcher.selectedImageFolderId = currentFolderId

                // Update the selected position to be the current folder item position
                selectedPosition = adapterPosition

                // Send the selected image data out to whoever is listening
                onItemClickListener?.invoke(it, adapterPosition, data)

                // Refresh the newly selected album item
                this.notifyItemChanged(selectedPosition)
            }
        } catch (e: Exception) {
            // Binding failures are logged and swallowed so one bad folder cannot crash the list.
            e.printStackTrace()
            Logger.verbose("ALBUM_BY_ID_ADAPTER", "Error ${e.localizedMessage}")
        }
    }

    fun setOnItemClickListener(listener: ((View, Int, ImageData) -> Unit)?) {
        onItemClickListener = listener
    }

    fun getFolderId(pos: Int): String {
        return folderIds[pos]
    }

    override fun getItemCount(): Int {
        return folderIds.size
    }

    inner class FolderViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        val checkedParent: LinearLayout = view.findViewById(R.id.checked_parent)
        val nameView: TextView = view.findViewById(R.id.name_textview)
        val thumbView: ImageView = view.findViewById(R.id.thumb_imageview)
        val clickerView: View = view.findViewById(R.id.clicker_view)
    }

    /**
     * Ids differing only in case compare equal and keep their original order, since
     * Collections.sort is stable.
     */
    inner class CaseInsensitiveComparator : Comparator<String> {
        override fun compare(
            s1: String,
            s2: String
        ): Int {
            return s1.compareTo(s2, ignoreCase = true)
        }
    }
}
