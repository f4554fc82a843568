/*
 * Binds one song row of a RecyclerView list and draws a small waveform for it from a cached text
 * file. bind must run first: it looks up the row's views, shows the title and duration, and resets
 * the ThumbWaveView to empty data and zero progress. displayWaveForm then works out, from the
 * view's width and chunk size, how many input lines to merge into each bar. The companion reader
 * turns the file's numeric lines into the byte array the wave view draws.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.editor.soundfile.ThumbWaveView
import unnamed.MusicFile

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

class SongsListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    var songTitleTextView: TextView? = null
    var songDurationTextView: TextView? = null
    var albumArtContainer: ImageView? = null
    var popUpMenu: ImageView? = null
    var playButton: ImageView? = null
    var waveView: ThumbWaveView? = null
    /**
     * The view fields stay null until bind assigns them; displayWaveForm dereferences waveView
     * with !!, so it must only be called after bind.
     */
    var musicFileData: MusicFile? = null

    fun bind(song: MusicFile) {
        musicFileData = song
        popUpMenu = view.findViewById(R.id.overflow_popup)
        albumArtContainer = view.findViewById(R.id.album_art_imageview)
        songDurationTextView = view.findViewById(R.id.song_duration_textview)
        songTitleTextView = view.findViewById(R.id.song_title_textview)
        waveView = view.findViewById(R.id.audio_wave)
        playButton = view.findViewById(R.id.audio_button_play)
        songTitleTextView?.text = song.musicTitle
        // Resetting here clears any waveform left from a recycled row, so the row shows no wave
        // until displayWaveForm loads the one for this song.
        waveView?.isTouched = false
        waveView?.setScaledData(ByteArray(0))
        waveView?.setProgress(0f)
        updateDurationText(song.duration?.toLong())
    }

    fun displayWaveForm(fileId: Int,audioWaveWidth : Int) {
        val numOfChunks = audioWaveWidth / (waveView!!.chunkWidth + waveView!!.chunkSpacing)
        // Integer division on both lines: a 270 px width with chunkWidth 2 and chunkSpacing 1
        // gives 90 chunks, so 540 / 90 = 6 lines are averaged per bar.
        val divConst = 540 / numOfChunks
        val curDiv: Float = divConst.toFloat()
        val context = VideoCreatorApp.getInstance()!!.cacheDir
        // The waveform file sits in the app cache directory and is named by the numeric id alone.
        val file = File(context, "$fileId")
        readWaveFormFile(file,waveView!!,curDiv)
    }

    companion object{
        fun readWaveFormFile(waveFormFile: File,thumbWaveView: ThumbWaveView,curDiv : Float) {
            val curDiv1 = curDiv
            val arrayList = ArrayList<Byte>()
            var bis: BufferedInputStream? = null
            bis = try {
                BufferedInputStream(FileInputStream(waveFormFile))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // A missing file returns before setScaledData, so the view keeps the empty array
                // that bind set.
                return
            }
            try {
                val br = BufferedReader(InputStreamReader(bis, "UTF-8"))
                var count = 0
                var totalByte = 0f
                var line: String?
                // Each output sample averages curDiv1 input lines, scaled to the byte range
                while (br.readLine().also { line = it } != null) {
                    totalByte += line!!.toFloat()
                    count++
                    if (count % curDiv1 == 0f) {
                        // An average of 0.5 becomes 63 on the next line, and toByte keeps only the
                        // low 8 bits of that Int. Lines after the last full group of curDiv1 are
                        // summed but never reach the array.
                        totalByte /= curDiv1

                        arrayList.add((totalByte * 127).toInt().toByte())
                        totalByte = 0f
                    }
                }
                val lastdataVals = ByteArray(arrayList.size)
                for (i in 0 until arrayList.size) {
                    lastdataVals[i] = arrayList[i]
                }
                thumbWaveView.setScaledData(lastdataVals)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    bis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        }

    }
    @SuppressLint("SetTextI18n")
    fun updateDurationText(updatedMilliSeconds: Long?) {
        // The duration must be non-null, or the !! throws.
        val milliseconds = updatedMilliSeconds!!
        // The % 3600000 drops whole hours, so 125,000 ms and 3,725,000 ms both show as 2:05.
        val minutes = (milliseconds % 3600000 / 60000).toInt()
        val secondsText = (milliseconds % 3600000 % 60000 / 1000).toInt()
        val colonChar = if (secondsText >= 10) ":" else ":0"
        songDurationTextView?.text = "$minutes$colonChar$secondsText"

    }
}
