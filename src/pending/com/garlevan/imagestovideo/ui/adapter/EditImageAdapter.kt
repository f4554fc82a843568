/*
 * Lists the images held in the app's shared selectedImages list as numbered rows, each with a
 * remove button and, when editable, an edit button, and lets the user reorder the rows by
 * dragging. The adapter holds no data of its own: count, binding, removal and swaps all read or
 * change VideoCreatorApp's list directly. Removing or moving a row recomputes myApplication.minPos
 * from the positions involved and sets VideoCreatorApp.bBreak. The callback reports each event as
 * (view, position, flag): true after an edit click, false after a successful removal, and (null,
 * 0, false) once a drag ends.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.g

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.model.ImageData
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.animation.AnimationListener
import com.garlevan.imagestovideo.util.animation.AnimationUtil

import java.util.Collections

import unnamed.ae0
import unnamed.if1

/**
 * editable only decides whether each row shows its edit button; recyclerview is handed, together
 * with the drag callback, to g in init.
 */
class EditImageAdapter(
        val editable: Boolean = true,
        val recyclerview: RecyclerView,
        val callback: ((View?, Int, Boolean) -> Unit)? = null
) : RecyclerView.h<RecyclerView.c0>() {
    /**
     * Held as nullable, but getItem, getItemCount and swap use !!, so they throw if the instance
     * is null.
     */
    private val myApplication: VideoCreatorApp? = VideoCreatorApp.getInstance()
    private val itemTouchCallback: g.f = RecyclerViewMoveDragCallBack()

    companion object {
        private const val TYPE_BLANK = 0
        private const val TYPE_IMAGE = 1
    }
    
    init {
        g(itemTouchCallback).g(recyclerview)
    }

    /**
     * A position at or past the end of selectedImages yields a new ImageData instead of throwing;
     * with three images, getItem(3) returns a fresh one.
     */
    private fun getItem(i: Int): ImageData {
        var imageData: ImageData?
        if (myApplication!!.selectedImages.size <= i) {
            imageData = ImageData()
        } else {
            imageData = myApplication.selectedImages[i]
        }
        return imageData as ImageData
    }

    /**
     * The full refresh after the removal notice rebinds the remaining rows, so their numbers and
     * the count-dependent remove button follow the shorter list.
     */
    fun notifyRemoved(position: Int) {
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder_: RecyclerView.c0, position: Int) {
        // The position comes from the holder rather than the position argument, and both pos and
        // item are captured by the listeners set below.
        val pos = holder_.getAbsoluteAdapterPosition()
        val holder = holder_ as EditImageAdapter.ImageHolder
        val item = getItem(pos)
        ae0.v(myApplication).l(item.path).m(holder.thumbImageView)

        // With two or fewer images the remove button is hidden, so a row can be removed only while
        // more than two remain; a count of 3 shows it, and the rebind after one removal hides it.
        if (getItemCount() <= 2) {
            holder.removeImageView.setVisibility(View.GONE)
        } else {
            holder.removeImageView.setVisibility(View.VISIBLE)
        }

        // Numbers are 1-based: position 0 shows "1".
        holder.numberTextView.setText((pos + 1).toString())

        holder.removeImageView.setOnClickListener { view ->
            AnimationUtil.with(view).commit {
                // Runs after the click animation; minPos is recomputed through if1 from its old
                // value and pos - 1 before the removal is requested.
                myApplication!!.minPos = if1.f(myApplication.minPos, if1.b(0, pos - 1))
                VideoCreatorApp.bBreak = true

                myApplication.removeSelectedImage(item) { b, e ->
                    if (b && e == null) {
                        notifyRemoved(pos)
                        callback?.invoke(view, pos, false)
                    }
                    LogDebug.d("HAS_ITEM_REMOVE", "Result: " + b + " Error: " + e)
                }

                LogDebug.d("ITEM_REMOVED", "Position: " + pos + " Count: " + getItemCount())
            }
        }

        holder.editImageView.setOnClickListener { view: View ->
            AnimationUtil.with(view).commit(object: AnimationListener() {
                override fun onAnimationEnd() {
                    super.onAnimationEnd()
                    // tempPosition is written before the callback fires, so anything the callback
                    // triggers already sees this row's position.
                    myApplication?.tempPosition = pos
                    callback?.invoke(view, pos, true)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.c0 {
        val mRootView = LayoutInflater.from(parent.context).inflate(R.layout.selected_image_items, parent, false)
        return ImageHolder(mRootView)
    }

    /**
     * Synchronized on the adapter so swaps of the shared list do not interleave; both indices must
     * be in range, or Collections.swap throws IndexOutOfBoundsException.
     */
    @Synchronized
    fun swap(from: Int, to: Int) {
        Collections.swap(myApplication!!.selectedImages, from, to)
        notifyItemMoved(from,to)
    }

    override fun getItemCount(): Int {
        return myApplication!!.selectedImages.size
    }

    inner class ImageHolder(parent: View) : RecyclerView.c0(parent) {
        internal val thumbImageView: ImageView = parent.findViewById(R.id.thumb_imageview)
        internal val removeImageView: ImageView = parent.findViewById(R.id.remove_imageview)
        internal val editImageView: ImageView = parent.findViewById(R.id.edit_imageview)
        internal val numberTextView: TextView = parent.findViewById(R.id.txt_textNumber)

        init {
            editImageView.setVisibility(if (editable) View.VISIBLE else View.GONE)
        }
    }

    inner class AddImageHolder(parent: View) : RecyclerView.c0(parent) {
        internal val thumbImageView: ImageView = parent.findViewById(R.id.thumb_imageview)
        internal val clickerView: View = parent.findViewById(R.id.clicker_view)
    }

    //Recyclerview move swap drag callback
    inner class RecyclerViewMoveDragCallBack : g.f() {
        /**
         * Set when a drag starts and cleared at the next idle state, so the idle handling runs
         * once per drag and not on other idle transitions.
         */
        private var drag = false
        
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.c0): Int {
            return if (viewHolder is AddImageHolder) {
                val dragFlag = 0
                // START or END
                val swipeFlag = 48

                g.f.makeMovementFlags(dragFlag, swipeFlag)
            } else {
                // START, END, UP and DOWN for the drag action state
                g.f.makeFlag(0x000002, 51)
            }
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.c0, target: RecyclerView.c0): Boolean {
            return true;
        }

        override fun onSwiped(viewHolder: RecyclerView.c0, direction: Int) {
        }

        override fun onMoved(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.c0,
            fromPos: Int,
            target: RecyclerView.c0,
            toPos: Int,
            x: Int,
            y: Int
        ) {
            // Swaps the two entries in the shared list and moves the row, then recomputes minPos
            // from both positions and sets bBreak, as removal does.
            swap(fromPos, toPos)

            myApplication!!.minPos = if1.f(myApplication.minPos, if1.f(fromPos, toPos))
            VideoCreatorApp.bBreak = true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.c0?, actionState: Int) {
            // 2: drag started
            if (actionState == 2) {
                drag = true
                LogDebug.d("DragTest", "DRAGGGING start")
            }

            // 0: idle again after a drag
            if (actionState == 0 && drag) {
                LogDebug.d("DragTest", "DRAGGGING stop")
                // Rebinds every row, so its number and listeners take its position after the drag.
                notifyDataSetChanged()
                // Reports the end of a drag with a null view and position 0.
                callback?.invoke(null, 0, false)
                drag = false
            }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, pos: Int, bool: Boolean)
    }

}
