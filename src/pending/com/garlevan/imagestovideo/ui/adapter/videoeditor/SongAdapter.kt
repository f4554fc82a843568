/*
 * Backs a list that shows one fixed first row for picking audio from the song library, followed by
 * one row per song added with addItems. Binding reads shared selection state from the
 * VideoCreatorApp instance, chiefly currentSongRaw and the SD card flag, and reports actions
 * through its onUIThreadCallback using codes 99 and 100. Choosing a song copies its raw resource
 * to a temp file with FileHelper, stores that path on the app, and redraws the previously selected
 * row and the new one. Tapping the selected row instead offers to delete the temp file and clear
 * the selection.
 */
package com.garlevan.imagestovideo.ui.adapter.videoeditor

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.activity.songeditor.SongsLibraryActivity
import com.garlevan.imagestovideo.ui.dialog.ConfirmAlertDialog
import com.garlevan.imagestovideo.ui.model.MusicData
import com.garlevan.imagestovideo.ui.model.MusicFile
import com.garlevan.imagestovideo.util.FileHelper
import com.garlevan.imagestovideo.util.FontUtil
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.animation.AnimationUtil
import com.garlevan.imagestovideo.view.TapableButton

class SongAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This holds an adapter position, so it counts the add row at 0. Binding updates it whenever a
     * bound song matches currentSongRaw, which lets notifySpecificItem find the old selection
     * later.
     */
    private var selectedPosition: Int = 0
    private var musicList: ArrayList<MusicFile> = ArrayList()
    private val videoCreatorApp by lazy { VideoCreatorApp.getInstance() }

    /**
     * The old row must be notified before selectedPosition is overwritten. For example, moving the
     * selection from 3 to 5 redraws row 3 and then row 5.
     */
    private fun notifySpecificItem(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    /**
     * Songs are appended without any notify call, so the list is not redrawn until the caller
     * triggers it.
     */
    fun addItems(items: ArrayList<MusicFile>) {
        for (i in items) {
            musicList.add(i)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val pos = holder.absoluteAdapterPosition
        if (holder is AddItemHolder) {
            videoCreatorApp?.also { app ->
                holder.titleTextView.text = app.currentSongTitleFromSdCard

                // isAudio is true only when no bundled song is chosen (currentSongRaw is 0) and
                // the audio came from the SD card. In that case the row shows the music container
                // and a checked select button instead of the add button.
                val isAudio = (app.currentSongRaw == 0) && app.isFromSdCardAudio
                holder.addButton.visibility = if (isAudio) View.GONE else View.VISIBLE
                holder.musicContainer.visibility = if (isAudio) View.VISIBLE else View.GONE
                holder.selectSutton.apply {
                    isCheck = isAudio
                    isIconVisible = isAudio
                    // Code 99 is sent before the tap animation, and SongsLibraryActivity opens
                    // only once the animation commits.
                    setOnClickListener { view ->

                        app.onUIThreadCallback?.invoke(99, null)

                        AnimationUtil.with(view)
                            .commit {
                                val intent = Intent(view.context, SongsLibraryActivity::class.java)
                                view.context.startActivity(intent)
                            }
                    }
                }
            }

            // This listener is attached even when the app instance is null; only the callback call
            // is skipped in that case.
            holder.addButton.setOnClickListener { view ->

                videoCreatorApp?.onUIThreadCallback?.invoke(99, null)

                AnimationUtil.with(view)
                        .commit {
                            val intent = Intent(view.context, SongsLibraryActivity::class.java)
                            view.context.startActivity(intent)
                        }
            }


        } else if (holder is ItemHolder) {
            // Row 0 is the add item, so song rows are shifted by one
            val song = musicList[pos - 1]
            val context = holder.itemView.context
            val name = song.musicTitle
            val raw = song.musicRawRes
            var check = false
            var text = context.getString(R.string.select_label)
            // A song counts as selected when its raw resource id equals the app's currentSongRaw.
            // Binding that row also moves selectedPosition onto it, so a later notifySpecificItem
            // redraws it.
            if (raw == videoCreatorApp!!.currentSongRaw) {
                selectedPosition = pos
                check = true
                LogDebug.d("MUSIC_ADAPTER_POSITION", pos.toString())
                text = "Selected"
            }
            LogDebug.d("MUSIC_ROW_RESOURCES", raw.toString())
            holder.nameTextView.text = name

            holder.selectButton.apply {
                setText(text)
                isCheck = check
                isIconVisible = check
                // check and pos are captured at bind time, so the click acts on the state the row
                // had when it was last bound.
                setOnClickListener { view ->
                    if (!check) {
                        try {
                            startLoading()

                            videoCreatorApp?.onUIThreadCallback?.invoke(99, null)

                            // On success with a non-null file, the temp path goes into a new
                            // MusicData on the app. The app then records raw as the current song
                            // and receives code 100 with the path, and the old and new rows are
                            // redrawn. On error, only the loading state is stopped and the message
                            // is logged.
                            FileHelper
                                .copyAudioTemp(raw) { file, e ->
                                    if (e == null) {
                                        if (file != null) {

                                            videoCreatorApp?.apply {
                                                val musicData = MusicData()
                                                musicData.trackData = file.absolutePath
                                                setAddMusicData(musicData)
                                                setFromSelectAudio(true)
                                                currentSongRaw = raw
                                                onUIThreadCallback?.invoke(100, file.absolutePath)
                                            }

                                            stopLoading()
                                            notifySpecificItem(pos)
                                        }
                                    } else {
                                        stopLoading()
                                        LogDebug.d("COPY_SONG_ERROR", e.localizedMessage)
                                    }
                                }
                        } catch (ex: RuntimeException) {
                            LogDebug.d("SET_THEME", ex.message.toString())
                        } catch (ex: InterruptedException) {
                            ex.printStackTrace()
                        }
                    } else {
                        // Tapping the already selected song opens a confirmation dialog that
                        // offers to remove it.
                        videoCreatorApp?.onUIThreadCallback?.invoke(99, null)

                        AnimationUtil.with(view)
                        .commit {
                            val dialog = ConfirmAlertDialog(view.context)
                            val title = view.context.getString(R.string.pick_an_action_title)
                            val msg = String.format(view.context.getString(R.string.confirm_delete_music_msg), song.musicTitle)
                            dialog.addTitle(title)
                            dialog.addMessage(msg)
                            dialog.setPositive(view.context.getString(R.string.delete_label)) {
                                // The app state is reset only if the temp file is actually
                                // deleted: currentSongRaw goes to 0, audio is turned off, and code
                                // 100 is sent with an empty path. Because pos already equals
                                // selectedPosition, notifySpecificItem redraws this same row
                                // twice.
                                if (FileHelper.audioTempFile.delete()) {
                                    videoCreatorApp?.apply {
                                        currentSongRaw = 0
                                        setAudio(false)
                                        setFromSelectAudio(true)
                                        onUIThreadCallback?.invoke(100, "")
                                    }
                                    notifySpecificItem(pos)
                                }
                            }
                            dialog.setNegative(view.context.getString(R.string.cancel_label))
                            dialog.build()
                            dialog.show()
                        }

                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns only ADD or ITEM, so the else branch is reached only for other
        // view types.
        return when (viewType) {
            ADD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.add_item_layout, parent, false)
                AddItemHolder(view)
            }

            ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_video_song_items, parent, false)
                ItemHolder(view)
            }

            else -> {
                throw RuntimeException("Could not inflate layout")
            }
        }
    }

    /**
     * The extra row is the add row, so an empty song list still gives a count of 1.
     */
    override fun getItemCount(): Int {
        return musicList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ADD
        } else {
            ITEM
        }
    }

    /**
     * This redraws the last selected row and row 0, and leaves selectedPosition on the add row.
     */
    fun notifyItem() {
        notifySpecificItem(0)
    }

    companion object {

        private const val ITEM = 0x01
        private const val ADD = 0x00

        private val mHandler = Handler(Looper.getMainLooper())
    }

    /**
     * The holder for row 0: add_item_layout with a title, an add button and a select button. The
     * music container is shown in place of the add button when SD card audio is active.
     */
    class AddItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal val musicContainer: View = view.findViewById(R.id.music_container)
        internal val titleTextView: TextView = view.findViewById(R.id.name_textview)
        internal val addButton: TapableButton  = view.findViewById(R.id.add_button)
        internal val selectSutton: TapableButton  = view.findViewById(R.id.select_button)

        init {
            addButton.setIcon(R.drawable.ic_music_add)
        }
    }

    /**
     * The holder for each song row. At creation, FontUtil applies the segoeui font to every view
     * in the inflated row.
     */
    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal val nameTextView: TextView = view.findViewById(R.id.name_textview)
        internal val thumbImageView: ImageView = view.findViewById(R.id.thumb_imageview)
        internal val selectButton: TapableButton = view.findViewById(R.id.select_button)

        init {
            FontUtil.overrideFonts(itemView.context, view, R.font.segoeui)
        }
    }
}
