/*
 * Lists music files, plays one at a time through a single `MediaPlayer`, and draws its progress on
 * the row that is playing. `setSongs` must run first, because it creates both handlers and sets
 * `playingPosition` to -1, which means nothing is playing. A play tap starts or toggles playback.
 * `refreshProgress` then updates `currentHolder` and, while the player is playing, posts
 * `MSG_STAMP` every 100 ms to `handleMessage`, which keeps the progress and the remaining time
 * current. `playingPosition`, `currentHolder` and `mediaPlayer` together describe the playback
 * state, and each play, stop, recycle and bind path updates them together.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * This adapter contains the list of songs.
 */
class SongListAdapter(@JvmField val activity: Activity, var listener: Listener<Any?>?) :
    RecyclerView.Adapter<SongViewHolder>(), Handler.Callback {
    /**
     * Non-null only between `playSong` and `stopPlayback`; `refreshProgress` and `handleMessage`
     * dereference it without a check.
     */
    var mediaPlayer: MediaPlayer? = null
    var songs = ArrayList<MusicFile>()
    /**
     * Adapter position of the song loaded in `mediaPlayer`, or -1 when none is loaded.
     */
    var playingPosition = 0
    var downloader: FileDownloader? = VideoCreatorApp.getInstance()?.imageLoader
    var thumbWidth = 0
    var mainHandler: Handler? = null
    /**
     * Row view currently showing playback state; it is cleared on recycle so that progress ticks
     * do not draw on a reused row.
     */
    var currentHolder: SongViewHolder? = null
    var progressHandler: Handler? = null

    fun onPause() {
        pausePlayback()
    }

    fun setSongs(mSongs: ArrayList<MusicFile>) {
        mainHandler = Handler(activity.mainLooper)
        songs = mSongs
        notifyDataSetChanged()
        // Thumbnail width is 65% of the screen width, for example 1080 px gives 702 px.
        thumbWidth = (DisplayUtils.screenWidth(activity) * 0.65).toInt()
        playingPosition = -1
        // Uses this adapter as the callback, so delayed `MSG_STAMP` messages go to `handleMessage`
        // on the main thread.
        progressHandler = Handler(Looper.getMainLooper(), this)
    }

    private fun resetHolder(holder: SongViewHolder?) {
        if (holder == currentHolder) {
            // Stops the progress ticks only when resetting the playing row, so resetting another
            // row leaves playback updates running.
            progressHandler?.removeMessages(MSG_STAMP)
        }
        if (holder != null) {
            holder.playButton?.setImageResource(R.drawable.ic_play)
            holder.waveView?.setProgress(0f)
        }
    }

    private fun refreshProgress() {
        val player = mediaPlayer!!
        // Remaining time is the duration minus the current position, in the player's milliseconds.
        val remaining = (player.duration - player.currentPosition).toLong()
        if (currentHolder != null) {
            currentHolder!!.setRemaining(remaining)
        }

        //SET THE PROGRESS
        if (player.currentPosition != 0) {
            // Integer percent: at 30000 of 120000 ms this gives 3000000 / 120000 = 25; it is
            // skipped at position 0.
            val progress = player.currentPosition * 100
            val percent = progress / player.duration
            currentHolder?.waveView?.setProgress(percent)
        }
        Logger.verbose("MEDIA_PLAYER_IS_PLAYING", player.isPlaying.toString())
        if (player.isPlaying) {
            // Starts the polling loop; `handleMessage` then keeps posting itself every 100 ms.
            progressHandler?.sendEmptyMessageDelayed(MSG_STAMP, 100)
            currentHolder?.playButton?.setImageResource(R.drawable.ic_pause)
        } else {
            // Ends polling while the player is paused or stopped.
            progressHandler?.removeMessages(MSG_STAMP)
            currentHolder?.playButton?.setImageResource(R.drawable.ic_play)
        }
    }

    private fun stopPlayback() {
        if (currentHolder != null) {
            resetHolder(currentHolder)
        }
        mediaPlayer?.release()
        mediaPlayer = null
        // Marks that nothing is playing, so the next play tap on any row creates a new player.
        playingPosition = -1
    }

    protected fun playSong(path: String?) {
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // The file is opened through a stream and its descriptor is given to the player;
            // `prepare` loads it synchronously on the calling thread.
            val fis = FileInputStream(path!!)
            mediaPlayer?.setDataSource(fis.fd)
            mediaPlayer?.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // When the song ends, the completion listener resets the row, frees the player and clears
        // `playingPosition`.
        mediaPlayer?.setOnCompletionListener { player -> onSongCompleted(player) }
        mediaPlayer?.start()
    }

    protected fun onSongCompleted(player: MediaPlayer) {
        stopPlayback()
    }

    fun pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            // The player is kept, not released, so tapping play on the same row resumes from the
            // same point.
            currentHolder?.playButton?.setImageResource(R.drawable.ic_play)
        }
    }

    fun confirmRemove(position: Int) {
        pausePlayback()
        val builder = DialogBuilder(activity)
        // `position` is captured when the dialog opens and is used later on confirm to find both
        // the file and the list entry.
        builder.message = "Remove " + songs[position].title + "?"
        builder.positiveText = ResourceHelper.getString(activity, R.string.delete_label)
        builder.negativeText = ResourceHelper.getString(activity, R.string.cancel_label)
        builder.listener = object : DialogClickListener {
            override fun onPositive(dialogInterface: DialogInterface?) {
                super.onPositive(dialogInterface)
                val file = File(songs[position].path.toString())
                // The list entry is removed only if the file is deleted from disk; when the delete
                // fails, the list is left unchanged.
                if (file.delete()) {
                    songs.removeAt(position)
                    notifyItemRemoved(position)
                }
            }

            override fun onNeutral(dialogInterface: DialogInterface?) {
                super.onNeutral(dialogInterface)
            }

            override fun onNegative(dialogInterface: DialogInterface?) {
                super.onNegative(dialogInterface)
                dialogInterface?.dismiss()
            }

            override fun onSelected(dialogInterface: DialogInterface?, i: Int) {
                super.onSelected(dialogInterface, i)
            }
        }
        builder.create()
        builder.show()
    }

    private fun doNothing() {}
    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val position = holder.adapterPosition
        // Re-attaching the playing row here restores its progress after scrolling, because
        // `onViewRecycled` detached it.
        if (position == playingPosition) {
            currentHolder = holder
            refreshProgress()
        } else {
            resetHolder(holder)
        }
        holder.bind(songs[position])
        val loader = ImageLoader.with(holder.itemView.context)
            .load(songs[position].albumArt)
            .strategy(CacheStrategy.RESULT)
            .centerCrop()
            .override(1080, 400)
            .placeholder(R.drawable.album_art)
        loader.into(holder.thumbView!!)
        holder.playButton?.setOnClickListener { v ->
            AnimationLauncher.create(v).startThen {

                //SET UP A NEW PLAY LISTENER
                if (holder.adapterPosition == playingPosition) {
                    //PAUSE STATE
                    if (mediaPlayer!!.isPlaying) {
                        //NEED TO PAUSE SONG
                        mediaPlayer?.pause()
                    } else {
                        mediaPlayer?.start()
                    }
                } else {
                    //SET ANOTHER PLAYER TO PLAY, STOP THIS PLAYER
                    playingPosition = holder.adapterPosition
                    // Switching songs resets the old row and frees the old player before a new one
                    // is made for the tapped song.
                    if (mediaPlayer != null) {
                        if (currentHolder != null) {
                            resetHolder(currentHolder)
                        }
                        mediaPlayer?.release()
                    }
                    currentHolder = holder
                    playSong(songs[playingPosition].path)
                }
                // Runs after every play tap to update the icon and to start or stop the polling
                // loop.
                refreshProgress()
            }
        }

        holder.itemView.setOnClickListener { v ->
            AnimationLauncher.create(v).startThen {
                if (listener != null) {
                    listener!!.onClick(v, holder.adapterPosition, null)
                }
            }
        }
        holder.menuButton?.setOnClickListener { v ->
            AnimationLauncher.create(v).startThen {
                showPopupMenu(holder.menuButton!!, holder.adapterPosition)
            }
        }
        // The cached preview is named by the hash code of the song path inside the app cache
        // directory.
        val path = File(
            VideoCreatorApp.getInstance()!!.cacheDir,
            songs[position].path?.hashCode().toString()
        )
        // Downloads the preview only when the cached file is missing; its completion callback does
        // nothing, so the row gets a thumbnail on a later bind.
        if (!path.exists() && path.length() <= 0) {
            //DOWNLOAD AUDIO PREVIEW
            if (downloader != null) downloader!!.download(
                CacheFileJob(
                    songs[position].path.toString()
                ), { doNothing() })
        } else {
            // Draws the row thumbnail from the cached file at `thumbWidth`.
            holder.loadThumb(songs[position].path!!.hashCode(), thumbWidth)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.song_items, parent, false)
        return SongViewHolder(view)
    }

    override fun onViewRecycled(holder: SongViewHolder) {
        super.onViewRecycled(holder)
        // Only the row view is detached; the song keeps playing, and the next bind at
        // `playingPosition` picks it up again.
        if (playingPosition == holder.adapterPosition) {
            resetHolder(currentHolder)
            currentHolder = null
        }
    }

    fun showPopupMenu(v: View, position: Int) {
        val menu = PopupMenu(activity, v)
        menu.inflate(R.menu.popup_song)
        menu.setOnMenuItemClickListener { item -> onPopupItemClick(v, position, item) }
        menu.show()
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_STAMP -> {
                val player = mediaPlayer

                // Same integer percent as in `refreshProgress`; this path reposts every 100 ms and
                // does not check `isPlaying`.
                if (player!!.currentPosition != 0) {
                    val progress = player.currentPosition * 100
                    val percent = progress / player.duration
                    currentHolder?.waveView?.setProgress(percent)
                }
                val remaining = (player.duration - player.currentPosition).toLong()
                currentHolder?.setRemaining(remaining)
                progressHandler?.sendEmptyMessageDelayed(MSG_STAMP, 100)
                return true
            }
        }
        return false
    }

    fun onPopupItemClick(v: View, position: Int, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.popup_song_edit -> {
                listener?.onClick(v, position, null)
            }

            R.id.popup_song_delete -> {
                confirmRemove(position)
            }
        }
        // Returns false for every item, including the two that are handled.
        return false
    }

    companion object {
        /**
         * The message code the progress handler uses for its 100 ms ticks.
         */
        const val MSG_STAMP = 1845
    }
}
