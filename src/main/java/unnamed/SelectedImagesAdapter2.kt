/*
 * Shows the images currently held in the shared app's selected-image list as a grid of thumbnails,
 * each with a remove button. The adapter keeps no list of its own: every count, lookup and removal
 * reads or changes `app.selectedImages`, so the grid always shows that list. Tapping remove
 * deletes the image from the app, tells an optional listener, warns when a premium user is down to
 * three or fewer images, and then rebinds every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp

class SelectedImagesAdapter2 : RecyclerView.Adapter<SelectedImagesAdapter2.SelectedViewHolder>() {
    /**
     * Taken from the app singleton when the adapter is built, and non-null from then on; the
     * adapter's data lives here.
     */
    val app: VideoCreatorApp
    /**
     * Called after an image has already been removed from the app list, with the tapped view, the
     * bound position and the removed item.
     */
    var onItemClickListener: ((view: View, position: Int, data: ImageData) -> Unit)? = null

    inner class SelectedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rootView: View
        val thumbView: ImageView = itemView.findViewById(R.id.thumb_imageview)
        val removeView: ImageView = itemView.findViewById(R.id.img_remove)
        val editView: ImageView = itemView.findViewById(R.id.edit_imageview)

        init {
            // Starts visible; `onBindViewHolder` then hides or shows it on each bind, depending on
            // `needsMoreImages`.
            removeView.visibility = View.VISIBLE
            rootView = view
        }
    }

    init {
        app = VideoCreatorApp.getInstance()!!
    }

    fun onItemClick(data: ImageData, position: Int, itemHolder: SelectedViewHolder, view: View) {
        // Finds the index by equality in the live list rather than using `position`, so the bound
        // position can be out of date without removing the wrong image.
        val index = app.selectedImages.indexOf(data)
        if (app.isPremium) {
            // For premium users the limit drops to at most index minus one, never below zero; for
            // example, removing index 5 with a limit of 10 gives min(10, 4) = 4.
            app.maxImageCount = app.maxImageCount.coerceAtMost((index - 1).coerceAtLeast(0))
        }
        app.removeImageAt(index)
        onItemClickListener?.invoke(view, position, data);
        if (needsMoreImages()) {
            Toast.makeText(app, ResourceHelper.getString(itemHolder.itemView.context, R.string.select_more_three_images_msg), Toast.LENGTH_LONG).show()
        }
        // Rebinds every row so that each click lambda captures fresh data and positions, and the
        // remove buttons follow the new count.
        notifyDataSetChanged();
    }

    fun getSelectedImage(position: Int): ImageData {
        return app.selectedImages[position]
    }

    fun needsMoreImages(): Boolean {
        // True only for premium users with three or fewer images; then the remove buttons are
        // hidden and the warning toast is shown.
        return app.selectedImages.size <= 3 && app.isPremium
    }

    override fun getItemCount(): Int {
        return app.selectedImages.size
    }

    override fun onBindViewHolder(itemHolder: SelectedViewHolder, position: Int) {
        // Uses the holder's current adapter position in place of the parameter, and the
        // remove-click lambda below captures this value.
        val position = itemHolder.adapterPosition
        val data = getSelectedImage(position)
        if (needsMoreImages()) {
            itemHolder.removeView.visibility = View.GONE
        } else {
            itemHolder.removeView.visibility = View.VISIBLE
        }
        var loader = Glide.with(itemHolder.itemView.context)
        loader.load(data.imagePath).into(itemHolder.thumbView)
        itemHolder.removeView.setOnClickListener { view: View ->
            onItemClick(data, position, itemHolder, view)
        }
        itemHolder.editView.visibility = View.INVISIBLE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.selectitem_grid1, parent, false);
        return SelectedViewHolder(view)
    }
}
