/*
 * Shows song files in a RecyclerView where each row has album art, a waveform, a play button and a
 * popup menu, and previews songs through one shared MediaPlayer. updateData must run before
 * binding, because it supplies the activity, the main-thread handlers and the wave width, and it
 * resets playingPosition to -1. Tapping play on a row releases any earlier player, starts a new
 * one for that row's path and records the row as playingHolder. While it plays, a message
 * repeating every 100 ms on uiUpdateHandler refreshes the wave progress and remaining time.
 * Deleting a row needs a confirm dialog, and a waveform is drawn only once a cache file named
 * after the path's hash code exists.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.Pixels
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.animation.AnimationUtil

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import com.birbit.android.jobqueue.JobManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.CacheFileJob
import unnamed.DialogBuilder
import unnamed.MusicFile

/**
 * Implements Handler.Callback so that the MSG_UPDATE_SEEK_BAR ticks posted on uiUpdateHandler
 * arrive in handleMessage.
 */
class SongsListAdapter(internal var mOnItemClickListener: OnItemClickListener<Any?>?) :
    RecyclerView.Adapter<SongsListViewHolder>(),
    Handler.Callback{
    private var activity: Activity? = null
    private var waveWidth = 0
    private var jobManager : JobManager? = null
    private var handler: Handler? = null
    private var uiUpdateHandler: Handler? = null
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Holder of the row that owns the player's UI. It is null when no row is playing or when that
     * row's view has been recycled.
     */
    internal var playingHolder: SongsListViewHolder? = null
    internal var mSongs: ArrayList<MusicFile> = ArrayList()
    /**
     * Set to -1 by updateData and releaseMediaPlayer, which means no row matches and none shows as
     * playing.
     */
    internal var playingPosition = 0

    init {
        jobManager = VideoCreatorApp.instance?.jobManager
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(songs: ArrayList<MusicFile>, appCompatActivity: Activity) {
        handler = Handler(appCompatActivity.mainLooper)
        mSongs = songs
        activity = appCompatActivity
        notifyDataSetChanged()


        // The waveform takes 65% of the screen width, so a 1080 px screen gives 702 px.
        waveWidth = (Pixels.getScreenWidth(appCompatActivity).toDouble() * 0.65).toInt()

        playingPosition = -1;

        // Passing this adapter as the callback routes delayed progress messages to handleMessage
        // on the main thread.
        uiUpdateHandler = Handler(Looper.getMainLooper(), this)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SongsListViewHolder {
        return SongsListViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.song_items, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: SongsListViewHolder, position: Int) {
        val adapterPosition = holder.absoluteAdapterPosition
        // Rebinding the playing position reattaches playingHolder to the holder now showing it, so
        // later ticks update the visible view.
        if (adapterPosition == playingPosition) {
            playingHolder = holder;
            updatePlayingView()
        } else {
            updateNonPlayingView(holder);
        }

        holder.bind(mSongs[adapterPosition])
        Glide.with(holder.itemView.context)
            .load(mSongs[adapterPosition].musicAlbumArt)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .centerCrop()
            .override(1080, 400)
            .placeholder(R.drawable.album_art)
            .into(holder.albumArtContainer!!)

        holder.playButton?.setOnClickListener {

            it@ AnimationUtil.with(it).commit {
                // A tap on the row that already plays toggles pause and resume. A tap on any other
                // row switches the song.
                if (holder.absoluteAdapterPosition == playingPosition) {
                    // Play Pause Button Clicked
                    if (mediaPlayer!!.isPlaying)
                        mediaPlayer?.pause()
                    else
                        mediaPlayer?.start()
                } else {
                    // The new position is stored first. The old holder is then reset to the play
                    // icon with zero progress, and its player is released, so only one song plays
                    // at a time.
                    playingPosition = holder.absoluteAdapterPosition
                    if (mediaPlayer != null) {
                        if (playingHolder != null) {
                            updateNonPlayingView(playingHolder)
                        }

                        mediaPlayer?.release()
                    }

                    playingHolder = holder;
                    startMediaPlayer(mSongs[playingPosition].musicPath)
                }
                // mediaPlayer is null here if startMediaPlayer failed, because its catch path
                // calls releaseMediaPlayer.
                if (mediaPlayer != null) updatePlayingView();
            }
        }

        holder.itemView.setOnClickListener {
            AnimationUtil.with(it).commit {
                mOnItemClickListener?.onItemClick(it, holder.absoluteAdapterPosition, null)
            }
        }

        holder.popUpMenu?.setOnClickListener {
            AnimationUtil.with(it).commit {
                onPopUpMenuClickListener(holder.popUpMenu!!, holder.absoluteAdapterPosition)
            }
        }

        // The cache file is named after the path string's hashCode. A null path gives the name
        // "null".
        val cacheFile = File(
            VideoCreatorApp.instance!!.cacheDir,
            mSongs[adapterPosition].musicPath?.hashCode().toString()
        )

        if (cacheFile.exists() || cacheFile.length() > 0) {
            holder.displayWaveForm(mSongs[adapterPosition].musicPath!!.hashCode(), waveWidth)
        } else {
            // The completion callback is empty and the row is not rebound, so the waveform only
            // appears on a later bind once the job has written the file.
            jobManager?.addJobInBackground(CacheFileJob(mSongs[adapterPosition].musicPath.toString())) {

            }
        }
    }


    override fun onViewRecycled(holder: SongsListViewHolder) {
        super.onViewRecycled(holder)

        // The playing row's view is about to show another song. Resetting it also cancels pending
        // ticks, since the holder equals playingHolder, and clearing the reference stops updates
        // to the reused view.
        if (playingPosition == holder.absoluteAdapterPosition) {
            updateNonPlayingView(playingHolder)

            playingHolder = null
        }
    }

    override fun getItemCount(): Int {
        return mSongs.size
    }

    private fun confirmDelete(position: Int) {
        // Pauses playback and shows the play icon before the dialog opens. The player is not
        // released.
        onPause()
        val confirmAlertDialog = DialogBuilder(activity!!)
        confirmAlertDialog.setMessage("Remove " + mSongs[position].musicTitle + "?")
        confirmAlertDialog.setPositiveText(ResourcesCompat.getString(activity, R.string.delete_label))
        confirmAlertDialog.setNegativeText(ResourcesCompat.getString(activity, R.string.cancel_label))
        confirmAlertDialog.setListener(object : OnDialogClickListener {
            override fun onPositiveClick(di: DialogInterface?) {
                super.onPositiveClick(di)
                // The list entry and its row are removed only when the file itself was deleted.
                // Otherwise the list stays unchanged.
                val deleted = File(mSongs[position].musicPath.toString()).delete()
                if (deleted) {
                    mSongs.removeAt(position)
                    notifyItemRemoved(position)
                }
            }

            override fun onNegativeClick(di: DialogInterface?) {
                super.onNegativeClick(di)
                di?.dismiss()
            }

            override fun onNeutralClick(di: DialogInterface?) {
                super.onNeutralClick(di)
            }

            override fun onItemClick(di: DialogInterface?, position: Int) {
                super.onItemClick(di, position)
            }
        })
        confirmAlertDialog.build()
        confirmAlertDialog.show()
    }

    private fun openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= 23) {
            val intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
            intent.data = Uri.parse("package:" + activity!!.packageName)
            if (activity != null) {
                activity!!.startActivity(intent)
            }
        }
    }

    private fun onPause() {
        if (mediaPlayer != null) {
            mediaPlayer?.pause()

            if (playingHolder != null) {
                playingHolder?.playButton?.setImageResource(R.drawable.ic_play)
            }
        }
    }

    internal fun onPopUpMenuClickListener(popupWidget: View, position: Int) {
        val popup = PopupMenu(activity, popupWidget)
        popup.inflate(R.menu.popup_song)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.popup_song_edit -> {
                    mOnItemClickListener?.onItemClick(popupWidget, position, null)
                }

                R.id.popup_song_delete -> {
                    confirmDelete(position)
                }
            }
            // Returning false reports the menu click as not consumed.
            false
        }
        popup.show()
    }

    /**
     * Used for explicit stops, on playback completion and after a failed prepare. It always leaves
     * mediaPlayer null and playingPosition at -1.
     */
    fun releaseMediaPlayer() {
        if (playingHolder != null) {
            updateNonPlayingView(playingHolder);
        }

        // Regardless of the current state of the media player, release its resources
        // because we no longer need it.
        if (mediaPlayer != null) {
            mediaPlayer?.release()
        }
        mediaPlayer = null;
        playingPosition = -1;
    }

    internal fun startMediaPlayer(path: String?) {
        // A fresh player is created for each song. The previous one must already be released by
        // the caller.
        mediaPlayer = MediaPlayer();

        try {
            mediaPlayer?.reset();
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC);
            val fis = FileInputStream(path!!)
            // Reads the file through the stream's file descriptor rather than the path string.
            mediaPlayer?.setDataSource(fis.fd);
            mediaPlayer?.prepare();
        } catch (e: IOException) {
            e.printStackTrace()
            releaseMediaPlayer()
            return
        }
        // When the song ends, the row returns to the play icon and no position counts as playing.
        mediaPlayer?.setOnCompletionListener { releaseMediaPlayer() };
        mediaPlayer?.start();
    }

    internal fun updateNonPlayingView(playingHolder: SongsListViewHolder?) {

        // Ticks are cancelled only when the reset holder is the tracked playing one, because
        // resetting another row must not stop the live progress updates.
        if (playingHolder == this.playingHolder) {
            uiUpdateHandler?.removeMessages(MSG_UPDATE_SEEK_BAR)
        }

        if (null != playingHolder) {
            playingHolder.playButton?.setImageResource(R.drawable.ic_play);
            playingHolder.waveView?.progress = 0F
        }
    }

    internal fun updatePlayingView() {
        // Remaining time is duration minus current position. For example, 180000 − 45000 gives
        // 135000 ms.
        var remainingMs = (mediaPlayer!!.duration - (mediaPlayer?.currentPosition!!)).toLong()

        playingHolder?.updateDurationText(remainingMs)

        if (mediaPlayer!!.currentPosition != 0) {
            // Integer percent of playback: 100 × 45000 / 180000 gives 25. At position 0 the update
            // is skipped and the progress set earlier stays.
            val progress = 100 * mediaPlayer!!.currentPosition / mediaPlayer!!.duration
            playingHolder?.waveView?.progress = progress.toFloat()
        }

        LogDebug.d("MEDIA_PLAYER_IS_PLAYING", mediaPlayer!!.isPlaying.toString())

        if (mediaPlayer!!.isPlaying) {
            // Starts the tick chain. handleMessage reposts itself every 100 ms until
            // removeMessages is called.
            uiUpdateHandler?.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            playingHolder?.playButton?.setImageResource(R.drawable.ic_pause)
        } else {
            uiUpdateHandler?.removeMessages(MSG_UPDATE_SEEK_BAR)
            playingHolder?.playButton?.setImageResource(R.drawable.ic_play);
        }
    }

    fun clearData() {
        // Cancels ticks and empties the list but does not notify the adapter or release the
        // player.
        uiUpdateHandler?.removeMessages(MSG_UPDATE_SEEK_BAR)
        mSongs.clear()
    }

    fun stopPlaying() {
        // Only pauses. The player and playingPosition stay set, so pressing play on the same row
        // resumes.
        onPause()
    }

    /**
     * Each tick refreshes progress and remaining time, then reposts unconditionally, even while
     * paused, until updatePlayingView, updateNonPlayingView or clearData removes the message.
     */
    override fun handleMessage(message: Message): Boolean {
        when (message.what) {
            MSG_UPDATE_SEEK_BAR -> {

                if (mediaPlayer!!.currentPosition != 0) {
                    val progress = 100 * mediaPlayer!!.currentPosition / mediaPlayer!!.duration

                    playingHolder?.waveView?.progress = progress.toFloat()
                }

                var remainingMs =
                    (mediaPlayer!!.duration.toLong() - mediaPlayer!!.currentPosition.toLong())

                playingHolder?.updateDurationText(remainingMs)
                uiUpdateHandler?.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                return true;
            }
        }
        return false;
    }

    companion object {
        /**
         * The message code that marks progress ticks. It is used both to post them and to remove
         * them.
         */
        private val MSG_UPDATE_SEEK_BAR = 1845
    }
}
