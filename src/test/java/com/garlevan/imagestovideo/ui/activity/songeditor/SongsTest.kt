/*
 * Robolectric tests for the song library and song editor activities, driven by real audio files
 * that an external ffmpeg process writes. Before each test, MediaStoreStandIn is registered, the
 * media read permissions are granted and MediaStoreFetcher.songsList is emptied, because that list
 * is reached through MediaStoreFetcher itself rather than through an activity instance. song()
 * encodes a file, lists it as music with its duration and registers it with ShadowMediaPlayer so
 * that players can prepare it. until() then advances the main looper and real time together, so
 * that background decoding and loading can finish before the assertions run.
 */
package com.garlevan.imagestovideo.ui.activity.songeditor

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaStoreStandIn
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.editor.soundfile.WaveformView
import com.garlevan.imagestovideo.ui.adapter.SongsListAdapter
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.FileUtils

@RunWith(RobolectricTestRunner::class)
class SongsTest {
    /**
     * Both are computed on each access. dir is the app's music folder, and the !! fails the test
     * at once if no folder is given.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VideoCreatorApp
    private val dir get() = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!

    @Before
    fun mediaStore() {
        MediaStoreStandIn.register()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO)
        MediaStoreFetcher.songsList.clear()
    }

    /** A real song made by ffmpeg, listed in the media store (and known to the player stand-in). */
    private fun song(name: String, seconds: Int): File {
        val file = File(dir, name)
        // Writes a tone of the given length whose volume swings between 0.1 and 1.0 over a
        // 9-second period, so the waveform has varying amplitude. -y overwrites any existing file,
        // and the output format follows the file's extension.
        val command = listOf("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
            "sine=frequency=330:duration=$seconds", "-af", "volume='0.55+0.45*sin(2*PI*t/9)':eval=frame", file.path)
        // Exit code 0 is required, so a missing or failing ffmpeg stops the test here rather than
        // later inside an activity.
        assertEquals(0, ProcessBuilder(command).inheritIO().start().waitFor())
        // The duration is stored in milliseconds, so 35 s becomes 35000. The library test relies
        // on this column to keep the 35 s and 32 s files and drop the 10 s one.
        MediaStoreStandIn.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file,
            "is_music" to 1, "duration" to seconds * 1000, "album_id" to 1)
        playable(file, seconds)
        return file
    }

    /**
     * A player given this path reports seconds*1000 ms as its duration and has a preparation delay
     * of 0.
     */
    private fun playable(file: File, seconds: Int) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(seconds * 1000, 0))

    /** Runs the main looper, in real time as well for the worker threads, until done() holds. */
    private fun until(done: () -> Boolean) {
        // Waits up to 30 s of wall time. Each round advances the paused main looper by 100 ms of
        // simulated time, then sleeps 5 ms so worker threads can progress.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // The condition is checked once more, so a timeout fails here instead of in a later, less
        // clear assertion.
        assertTrue(done())
    }

    /**
     * Starts the editor with path and title as extras. setup() carries it through create, start
     * and resume before it is returned.
     */
    private fun editor(path: String, title: String) = Robolectric.buildActivity(SongEditorActivity::class.java,
        Intent(app, SongEditorActivity::class.java).putExtra("audio_path", path).putExtra("audio_title", title)).setup().get()

    @Test
    fun libraryListsTheSongsOf30sOrMoreAndOpensTheEditor() {
        val mp3 = song("long.mp3", 35)
        val wav = song("long.wav", 32)
        song("short.mp3", 10)
        val library = Robolectric.buildActivity(SongsLibraryActivity::class.java).setup().get()
        val list = library.findViewById<RecyclerView>(R.id.recycler_view)
        // Two rows, not three, because the 10-second file is left out. childCount also waits for
        // the rows to be laid out, since the click below needs a child view.
        until { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals(setOf(mp3.path, wav.path), MediaStoreFetcher.songsList.map { it.musicPath }.toSet())

        // The intent is matched against songsList[0], so this relies on the first child showing
        // the first list entry.
        list.getChildAt(0).performClick()
        until { shadowOf(library).peekNextStartedActivity() != null }
        val intent = shadowOf(library).nextStartedActivity
        assertEquals(SongEditorActivity::class.java.name, intent.component!!.className)
        assertEquals(MediaStoreFetcher.songsList[0].musicPath, intent.getStringExtra("audio_path"))
    }

    @Test
    fun leavingTheLibraryReleasesTheSongThatPlays() {
        song("long.mp3", 35)
        // The row plays through a file descriptor, which the player stand-in knows by no path
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(35_000, 0) }
        val library = Robolectric.buildActivity(SongsLibraryActivity::class.java).setup()
        val list = library.get().findViewById<RecyclerView>(R.id.recycler_view)
        until { list.childCount == 1 }
        list.getChildAt(0).findViewById<android.view.View>(R.id.audio_button_play).performClick()
        val adapter = list.adapter as SongsListAdapter
        // The adapter creates its player on the click, and waiting for isPlaying also covers that
        // player's preparation.
        until { adapter.mediaPlayer?.isPlaying == true }
        // The player is captured before teardown so its state can still be read afterwards.
        val player = adapter.mediaPlayer!!
        library.pause().stop().destroy()
        // END is the state a MediaPlayer reaches after release(), so leaving the library must
        // release the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun editorSavesTheSelectionAsTheVideosMusic() {
        val wav = song("long.wav", 45)
        // Registers the editor's output path, temp.wav in FileUtils.audioDir(), with the player
        // shadow.
        playable(File(FileUtils.audioDir(), "temp.wav"), 0)
        val editor = editor(wav.path, "long")
        val waveform = editor.findViewById<WaveformView>(R.id.wave_form_view)
        // Waits for the sound file to be decoded and for a selection whose end lies after its
        // start.
        until { waveform.hasSoundFile() && waveform.frameCount() > 0 && waveform.end > waveform.start }
        // The auto-selection animates the markers; the cut is taken where they settle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The selection length in seconds, converted from the markers' pixel positions. The saved
        // file must match it within 0.1 s.
        val seconds = waveform.pixelsToSeconds(waveform.end) - waveform.pixelsToSeconds(waveform.start)

        editor.findViewById<android.view.View>(R.id.apply_button).performClick()
        // Saving sets selectedMusic on the app and finishes the editor, and both must happen.
        until { app.selectedMusic != null && editor.isFinishing }
        val saved = File(app.selectedMusic!!.path!!)
        assertEquals(File(FileUtils.audioDir(), "temp.wav"), saved)
        // ffprobe prints only the container duration as a bare decimal number, which is parsed
        // below.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", saved.path).start()
        assertEquals(seconds, probe.inputStream.bufferedReader().readText().trim().toDouble(), 0.1)
    }

    @Test
    fun anUnsupportedFileShowsTheError() {
        // A text file with an .ogg name, whose contents cannot be decoded as audio.
        val ogg = File(dir, "song.ogg").apply { writeText("not a song") }
        editor(ogg.path, "song")
        // Runs the posted work that reports the decode failure through an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.unsupported_format_msg),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun playbackStartsAgainWhenTheBackPromptIsCancelled() {
        val wav = song("long.wav", 45)
        val editor = editor(wav.path, "long")
        // mediaPlayer is a private field, so it is read by reflection each time playing() runs.
        val player = SongEditorActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        val playing = { (player.get(editor) as MediaPlayer?)?.isPlaying == true }
        val waveform = editor.findViewById<WaveformView>(R.id.wave_form_view)
        until { waveform.hasSoundFile() && player.get(editor) != null }
        // Lets the selection markers settle before playback is toggled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val play = editor.findViewById<android.view.View>(R.id.play_pause_view)
        play.performClick()
        until(playing)

        editor.onBackPressed()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertTrue(!playing() && !editor.isFinishing)
        // Playback is not resumed automatically, so a tap on play must start it again.
        play.performClick()
        until(playing)
    }

    @Test
    fun eachZoomInWidensTheWaveformOfAShortSong() {
        val wav = song("short.wav", 3)
        val editor = editor(wav.path, "short")
        val waveform = editor.findViewById<WaveformView>(R.id.wave_form_view)
        // secondsToPixels(1.0) is the width of one second of audio at the current zoom, and it
        // must be positive before zooming starts.
        until { waveform.isReady() && waveform.secondsToPixels(1.0) > 0 }
        val widths = mutableListOf(waveform.secondsToPixels(1.0))
        // Zooms until the view reports that it has reached its limit, recording the width after
        // each step.
        while (waveform.canZoomIn()) {
            editor.findViewById<android.view.View>(R.id.zoom_in_textview).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            widths += waveform.secondsToPixels(1.0)
        }
        // widths.size > 2 means the starting width plus at least two zoom steps, each one strictly
        // wider than the last. The list is printed if the check fails.
        assertTrue(widths.toString(), widths.size > 2 && widths.zipWithNext().all { (a, b) -> b > a })
    }
}
