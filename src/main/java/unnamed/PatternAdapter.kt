/*
 * Displays a grid of pattern strings, loading each one as a bitmap from an asset URI with Glide
 * while a progress bar shows. The pattern list and the app instance are each resolved once, on
 * first access, through the provider objects passed to lazy. Binding and item count both read that
 * same list. A click on a cell reports the view, its position and its pattern string to the
 * optional callback.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp

class PatternAdapter(private val onItemClick: ((View, Int, String) -> Unit)?) : RecyclerView.Adapter<PatternAdapter.ViewHolder>() {
    /**
     * AppProvider is itself a no-argument function, so it serves directly as the lazy initializer,
     * and the value is computed at most once.
     */
    private val appInstance   by lazy(AppProvider)
    private val patternList   by lazy(PatternListProvider)

    val patterns get() = patternList
    val app get() = appInstance

    override fun onBindViewHolder(itemHolder: ViewHolder, position: Int) {
        val adapterPosition = itemHolder.adapterPosition
        val pattern = patterns[adapterPosition]

        // Show the spinner before each load, since a recycled holder may have hidden it; both
        // Glide callbacks below hide it again.
        itemHolder.progressBar.visibility = View.VISIBLE
        Glide.with(app)
            .asBitmap()
            .load(Uri.parse(FileUtils.assetUri(app, pattern)))
            .into(object : BitmapImageViewTarget(itemHolder.imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    itemHolder.progressBar.visibility = View.GONE
                }

                // The bitmap is set directly on the view here instead of going through super.
                override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    itemHolder.imageView.setImageBitmap(resource)
                    itemHolder.progressBar.visibility = View.GONE
                }
            })

        // Position and pattern are captured at bind time; a later rebind replaces this listener
        // with fresh values.
        itemHolder.itemView.setOnClickListener {  v ->
            onItemClick?.invoke(v, adapterPosition, pattern)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pattern_items, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return patterns.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val progressBar:ProgressBar = itemView.findViewById(R.id.pb_loading)
        val imageView: ImageView = itemView.findViewById(R.id.img_grid_item)
    }
}
