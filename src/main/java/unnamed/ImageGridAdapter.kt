/*
 * Fills a RecyclerView grid with the images of the album selected in MediaStoreFetcher, looking
 * the list up again on every count and item request instead of keeping a copy. onCreateViewHolder
 * inflates each cell, onBindViewHolder sets its count label and Glide thumbnail and wires the tap,
 * and ImageViewHolder holds the cell's three views. Tapping a loaded thumbnail adds the image to
 * the app, rebinds that cell and then calls itemClickListener; tapping an empty thumbnail shows a
 * toast instead.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher

class ImageGridAdapter() : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>()
{
    private val app = VideoCreatorApp.getInstance()
    /**
     * Runs only after the image has been added and the cell refreshed; while null, taps still add
     * images but nothing is forwarded.
     */
    var itemClickListener: ((view: View, position: Int, imageData: ImageData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.items_images, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(itemHolder: ImageViewHolder, position: Int) {
        val mediaItem = getItem(position)

        val imgCount = mediaItem.imageCount
        itemHolder.nameView.isSelected = true
        // A count of 0 leaves the label blank, while a count of 3 shows "3".
        itemHolder.nameView.text = if(imgCount == 0) "" else "${imgCount}"

        Glide.with(app).load(mediaItem.imagePath).placeholder(R.drawable.video_placeholder).into(itemHolder.thumbnail)


        // A thumbnail with no drawable is treated as an image that failed to load, so the tap is
        // refused with a message.
        itemHolder.clickerView.setOnClickListener { view ->
            if (itemHolder.thumbnail.drawable == null) {
                app?.let {
                    val message = ResourceHelper.getString(app, R.string.image_corrupted_msg)
                    Toast.makeText(app, message, Toast.LENGTH_LONG).show()
                }
            }
            else {
                app?.addImage(mediaItem)
                // Makes onBindViewHolder run again for this cell so it redraws after the addition.
                notifyItemChanged(position)
                itemClickListener?.invoke(view, position, mediaItem)
            }
        }

    }

    /**
     * Both this and getItem read selectedImageFolderId at call time, so the two agree only while
     * the selected folder stays unchanged between them.
     */
    override fun getItemCount(): Int {
        val folderId = MediaStoreFetcher.selectedImageFolderId
        return MediaStoreFetcher.getImageByAlbum(folderId).size
    }

    /**
     * position is expected to be below the size getItemCount reports for the same folder.
     */
    fun getItem(position: Int):ImageData {
        val folderId = MediaStoreFetcher.selectedImageFolderId
        return MediaStoreFetcher.getImageByAlbum(folderId).get(position)
    }

    class ImageViewHolder(parent: View): RecyclerView.ViewHolder(parent) {
        var rootView = parent
        val thumbnail: ImageView = itemView.findViewById(R.id.thumb_imageview)
        val nameView: TextView = itemView.findViewById(R.id.name_textview)
        val clickerView: View = itemView.findViewById(R.id.clicker_view)

    }
}
