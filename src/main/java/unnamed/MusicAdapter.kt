/*
 * Shows a RecyclerView list with one fixed add row at position 0, followed by one row per
 * MusicFile appended through addMusics. The add row mirrors app-wide state from VideoCreatorApp,
 * and its buttons open SongsLibraryActivity. Each music row shows a title and a select button.
 * Tapping an unchecked music row copies its raw audio to a temp file and stores it as the app's
 * selected music. Tapping a checked row offers a dialog that deletes that file and clears the
 * selection. Which row is checked is read back from app.progressPercent on every bind, and
 * selectedPosition only drives which rows get rebound.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.activity.songeditor.SongsLibraryActivity
import com.garlevan.imagestovideo.ui.model.MusicData
import com.garlevan.imagestovideo.view.TappableButton

class MusicAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Fetched once, on first use. Most uses go through ?. and quietly skip their work when no
     * instance exists.
     */
    private val app: VideoCreatorApp? by lazy { VideoCreatorApp.getInstance() }
    private val musicList = arrayListOf<MusicFile>()
    /**
     * Holds an adapter position, not a list index, so music index i lives at position i + 1. It
     * starts at 0, the add row.
     */
    private var selectedPosition = 0

    fun resetSelection() {
        setSelectedPosition(0)
    }

    /**
     * Notifies the old position, then the new one, so both rows rebind: the old row loses its
     * check and the new one gains it. Moving from 2 to 5 rebinds rows 2 and 5.
     */
    private fun setSelectedPosition(newPosition: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = newPosition
        notifyItemChanged(selectedPosition)
    }

    /**
     * Only appends and makes no notify call, so rows already on screen do not update from this
     * call alone.
     */
    fun addMusics(items: ArrayList<MusicFile>) {
        items.forEach { musicList.add(it) }
    }

    /**
     * The extra item is the add row: 3 songs give a count of 4.
     */
    override fun getItemCount() = musicList.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ADD_ITEM else MUSIC_ITEM
    }

    /**
     * Only ADD_ITEM and MUSIC_ITEM come from getItemViewType, so the throwing branch is reached
     * only for any other type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            ADD_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.add_item_layout,
                    parent,
                    false
                )

                return AddViewHolder(view)
            }
            MUSIC_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.edit_video_song_items,
                    parent,
                    false
                )

                return MusicViewHolder(view)
            }
            else -> {
                throw RuntimeException("Could not inflate layout")
            }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both the list lookup and the click handler use holder.adapterPosition rather than the
        // position parameter.
        val position2 = holder.adapterPosition

        when (holder) {
            is AddViewHolder -> {
                app?.run {
                    holder.nameView.text = videoTitle

                    // noProgress holds only when progressPercent is 0 and music is pending. Then
                    // the add button is hidden, the container is shown, and the select button is
                    // checked with its icon visible. Otherwise the reverse applies.
                    val noProgress = progressPercent == 0 && isMusicPending

                    holder.addButton.visibility = if (noProgress) View.GONE else View.VISIBLE
                    holder.container.visibility = if (noProgress) View.VISIBLE else View.GONE

                    holder.selectButton.setCheck(noProgress)
                    holder.selectButton.setIconVisible(noProgress)

                    holder.selectButton.setOnClickListener { view ->
                        onAddClick(view)
                    }
                }

                // Set outside app?.run, so the add button opens the library even when the app
                // instance is null.
                holder.addButton.setOnClickListener {
                    onLibraryClick(it)
                }
            }
            is MusicViewHolder -> {
                val ctx = holder.itemView.context
                // Subtracting 1 skips the add row: adapter position 1 maps to musicList index 0.
                val music = musicList[position2 - 1]
                var checked = false

                var txt = ctx.getString(R.string.select_label)

                val resources = music.musicRawRes

                // A row counts as selected when its raw resource id equals progressPercent.
                // onSelectClick stores that id on success, and the delete dialog resets it to 0.
                // Binding a matching row also overwrites selectedPosition without notifying, so
                // the next setSelectedPosition call rebinds this row.
                if (resources == app!!.progressPercent) {
                    selectedPosition = position2
                    checked = true
                    Logger.verbose("MUSIC_ADAPTER_POSITION", position2.toString())
                    txt = "Selected"
                }

                Logger.verbose("MUSIC_ROW_RESOURCES", resources.toString())

                holder.nameView.setText(music.musicTitle)
                holder.selectButton.setText(txt)
                holder.selectButton.setCheck(checked)
                holder.selectButton.setIconVisible(checked)
                // checked is captured at bind time, so a tap acts on the state of the last bind.
                // setSelectedPosition rebinds the affected rows so this stays current.
                holder.selectButton.setOnClickListener { view ->
                    onSelectClick(
                        checked,
                        holder.selectButton,
                        resources,
                        position2,
                        music,
                        view
                    )
                }
            }
        }
    }

    /**
     * Fires progressCallback with 99 and null, then opens the song library once the view's
     * animation finishes.
     */
    private fun onAddClick(it: View) {
        app?.progressCallback?.invoke(99, null)

        AnimationLauncher.create(it).startThen {
            // Go to Music selection page.
            it.context.startActivity(
                Intent(
                    it.context,
                    SongsLibraryActivity::class.java
                )
            )
        }
    }

    /**
     * Behaves exactly like onAddClick, but is wired to the add button instead of the select
     * button.
     */
    private fun onLibraryClick(it: View) {
        app?.progressCallback?.invoke(99, null)

        AnimationLauncher.create(it).startThen {
            // Go to Music selection page.
            it.context.startActivity(
                Intent(
                    it.context,
                    SongsLibraryActivity::class.java
                )
            )
        }
    }

    /**
     * Branches on the row's bound state. An unchecked row is copied to a temp file and selected. A
     * checked row gets a confirm dialog that deletes the temp file and clears the selection.
     */
    private fun onSelectClick(
        checked: Boolean,
        button: TappableButton,
        resources: Int,
        position: Int,
        music: MusicFile,
        it: View
    ) {
        if (!checked) {
            try {
                // Enable animation.
                button.showProgress()

                // Called before the copy starts, in the same way the add and library clicks call
                // it.
                app?.progressCallback?.invoke(99, null)

                // Copy the song to a file.
                FileUtils.copyRawAudioTemp(resources) { file, error ->
                    if (error == null) {
                        file?.let {
                            app?.let { app ->
                                val data = MusicData().apply {
                                    this.path = it.absolutePath
                                    // The export repeats the music by its length
                                    this.durationMs = VideoEncoder.create(it.absolutePath, null)
                                        ?.let { e -> (e.numFrames * 1000L * e.samplesPerFrame / e.sampleRate).toInt() } ?: 0
                                }

                                app.selectMusic(data)
                                app.isPreviewing = true
                                // Storing the resource id here is what makes onBindViewHolder mark
                                // this row as checked on later binds.
                                app.progressPercent = resources
                                app.progressCallback?.invoke(100, it.absolutePath)
                            }

                            // Disable animation.
                            button.hideProgress()

                            // Set current position as selected.
                            setSelectedPosition(position)
                        }
                    } else {
                        // On a copy error the spinner stops and the error is logged; selection and
                        // app state stay unchanged.
                        button.hideProgress()
                        Logger.verbose("COPY_SONG_ERROR", error.localizedMessage)

                    }
                }
            } catch (e: RuntimeException) {
                // Exceptions thrown out of the try block are logged under the SET_THEME tag or
                // printed, and nothing else is done.
                Logger.verbose("SET_THEME", e.message.toString())
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } else {
            // A checked row does not unselect directly; it goes through the confirm dialog below.
            app?.progressCallback?.invoke(99, null)

            AnimationLauncher.create(it).startThen {
                // Build dialog.
                val ctx = it.context
                val dialog = DialogBuilder(ctx)
                dialog.setTitle(ctx.getString(R.string.pick_an_action_title))
                dialog.setMessage(
                    String.format(
                        ctx.getString(R.string.confirm_delete_music_msg),
                        music.musicTitle
                    )
                )
                dialog.setPositiveButton(ctx.getString(R.string.delete_label)) {
                    // App state is cleared only when delete() returns true; otherwise nothing
                    // changes. With progressPercent at 0, no row matches, because Android resource
                    // ids are never 0. The add row may then show its no-progress state.
                    // setSelectedPosition(position) then rebinds this row as unchecked.
                    if (FileUtils.tempAudioFile().delete()) {
                        app?.run {
                            selectMusic(null)
                            progressPercent = 0
                            isCheck = false
                            isPreviewing = true
                            progressCallback?.invoke(100, "")
                        }
                        // Refresh the current item.
                        setSelectedPosition(position)
                    }
                }
                dialog.setNegativeButton(ctx.getString(R.string.cancel_label))
                dialog.loadFromArguments()
                dialog.show()
            }
        }
    }

    /**
     * Its views come from add_item_layout. The add icon is set once per holder, not on every bind.
     */
    class AddViewHolder(view: View) : ViewHolder(view) {
        val container = view.findViewById<View>(R.id.music_container)
        val nameView = view.findViewById<TextView>(R.id.name_textview)
        val addButton = view.findViewById<TappableButton>(R.id.add_button)
        val selectButton = view.findViewById<TappableButton>(R.id.select_button)

        init {
            addButton.setIcon(R.drawable.ic_music_add)
        }
    }

    /**
     * The font is applied once when the holder is created, so rebinding does not repeat it.
     */
    class MusicViewHolder(view: View) : ViewHolder(view) {
        val nameView = view.findViewById<TextView>(R.id.name_textview)
        val thumbView = view.findViewById<ImageView>(R.id.thumb_imageview)
        val selectButton = view.findViewById<TappableButton>(R.id.select_button)

        init {
            PackageChecker.applyFont(itemView.context, view, AppConfig.fontResource)
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * View type used only for position 0. Every other position uses MUSIC_ITEM.
         */
        private const val ADD_ITEM = 0

        private const val MUSIC_ITEM = 1
    }
}
