/*
 * Shows the app-wide selected image list as numbered thumbnail tiles with a remove icon and an
 * optional edit icon, and lets the user reorder tiles by dragging. The adapter keeps no list of
 * its own: it reads and swaps the list owned by the VideoCreatorApp instance. A removal or a move
 * also lowers that instance's maxImageCount and sets its images-changed flag. Removal, edit and
 * end-of-drag events go to the optional callback as (view, position, openEditor).
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import java.util.Collections

class SelectedImagesAdapter(
    val editable: Boolean,
    private val recyclerView: RecyclerView,
    val callback: ((
        view: View?, pos: Int, openEditor: Boolean
    ) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every list access below unwraps this with !!, so the adapter needs the instance to exist
     * whenever it is bound or counted.
     */
    private val app = VideoCreatorApp.getInstance()
    private val touchCallback = DragCallback()

    init {
        // Drag reordering is wired to the given RecyclerView as soon as the adapter is
        // constructed.
        ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView)
    }

    fun getItem(pos: Int): ImageData {
        // Positions at or past the end get an empty ImageData instead of throwing; with 3 images,
        // pos 3 returns a blank item.
        return if (app!!.selectedImages.size <= pos) ImageData() else app.selectedImages[pos]
    }

    override fun getItemCount(): Int {
        return app!!.selectedImages.size
    }

    fun notifyItemRemovedAt(position: Int) {
        // The ranged notice lets the list animate the removal, and the full refresh then rebinds
        // every tile so the numbers and captured positions after it shift down by one.
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    @Synchronized
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Swaps only the two given entries in the shared list; entries between them keep their
        // places.
        Collections.swap(app!!.selectedImages, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click lambdas below capture this position and the item, so they keep these values
        // until the tile is bound again.
        val pos = holder.adapterPosition
        val itemHolder = holder as ViewHolder
        val data = getItem(pos)
        Glide.with(app).load(data.imagePath).into(itemHolder.thumbnail)

        // Removal is hidden while two or fewer images remain: with 3 images every tile shows the
        // icon, and after one removal and the full refresh none do.
        if (itemCount <= 2){
            itemHolder.removeIcon.visibility = View.GONE
        }else {
            itemHolder.removeIcon.visibility = View.VISIBLE
        }

        itemHolder.numberText.text = (pos+1).toString()
        itemHolder.removeIcon.setOnClickListener { view ->
            AnimationLauncher.create(view).startThen {
                // Caps maxImageCount at one below the removed position, never under 0: removing
                // pos 4 when it is 10 sets it to 3, and removing pos 0 sets it to 0.
                app!!.maxImageCount = app.maxImageCount.coerceAtMost( (pos - 1).coerceAtLeast( 0 ) )
                VideoCreatorApp.setImagesChanged(true)
                // The tile is removed from view and the callback told only when removeImage
                // reports success with no error; any other result is just logged.
                app.removeImage(data) { b, e ->
                    if (b && e == null){
                        notifyItemRemovedAt(pos)
                        callback?.invoke(view, pos, false)
                    }
                    Logger.verbose("HAS_ITEM_REMOVE", "Result: $b Error: $e")
                }
                Logger.verbose("ITEM_REMOVED", "Position: $pos Count: $itemCount")
            }
        }

        itemHolder.editIcon.setOnClickListener { view ->
            AnimationLauncher.create(view).startThen {
                // Stores the tile position in frameRate before the callback is asked, with
                // openEditor true, to open the editor.
                this.app?.frameRate = pos
                callback?.invoke(view, pos, true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.selected_image_items, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val thumbnail: ImageView = itemView.findViewById(R.id.thumb_imageview)
        val removeIcon: ImageView = itemView.findViewById(R.id.remove_imageview)
        val editIcon: ImageView = itemView.findViewById(R.id.edit_imageview)
        val numberText: TextView = itemView.findViewById(R.id.txt_textNumber)

        init {
            // Set once when the holder is created, so the edit icon follows the adapter's editable
            // flag for the holder's whole life.
            editIcon.visibility = if (editable) View.VISIBLE else View.GONE
        }

    }

    /**
     * Drag handling: each move swaps entries in the shared list, and the end of a drag triggers
     * one full refresh and one callback.
     */
    inner class DragCallback : ItemTouchHelper.Callback() {

        private var dragging = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return ItemTouchHelper.Callback.makeFlag(2, (2 or 1 or 16 or 32))
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Accepting every target lets any tile be dropped over any other; the swap itself
            // happens in onMoved.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Swiping is not enabled
        }

        override fun onMoved(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            fromPos: Int,
            target: RecyclerView.ViewHolder,
            toPos: Int,
            x: Int,
            y: Int,
        ) {
            moveItem(fromPos, toPos)
            // Caps maxImageCount at the lower of the two positions: a move from 5 to 2 with a
            // count of 8 sets it to 2.
            app!!.maxImageCount = app.maxImageCount.coerceAtMost( fromPos.coerceAtMost( toPos ) )
            VideoCreatorApp.setImagesChanged(true)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragging = true
                Logger.verbose("DragTest", "DRAGGGING start")
            }
            // The flag makes only a drag that actually started end with the refresh and callback;
            // other idle transitions are ignored.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && dragging) {
                Logger.verbose("DragTest", "DRAGGGING stop")
                // Rebinds every tile, so its number and listeners take its position after the drag.
                notifyDataSetChanged()
                // A null view with position 0 marks the end of a drag, unlike the remove and edit
                // calls, which pass the tapped view.
                callback?.invoke(null, 0, false)
                dragging = false
            }
        }
    }
}
