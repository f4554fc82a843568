/*
 * Plain JUnit tests of VideoEncoder on audio that ffmpeg generates in a temporary folder: a 4 s
 * 440 Hz sine that is quiet for its first 2 s and at full volume after that. Each test encodes it
 * as MP3, WAV or M4A. It then checks that VideoEncoder.create parses the frames, that frameGains
 * rates the quiet half lower, and that a written cut is as long as the frames kept, measured with
 * ffprobe. create returns null for an empty .ogg file and throws FileNotFoundException for a
 * missing one.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class VideoEncoderTest {
    @get:Rule val dir = TemporaryFolder()

    private fun ffmpeg(out: String, vararg args: String): File {
        val file = File(dir.root, out)
        val command = listOf("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
            "sine=frequency=440:duration=4", "-af", "volume='if(lt(t,2),0.05,1)':eval=frame", *args, file.path)
        // inheritIO sends ffmpeg's errors to the test output.
        assertEquals(0, ProcessBuilder(command).inheritIO().start().waitFor())
        return file
    }

    private fun duration(file: File): Double {
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path).start()
        return p.inputStream.bufferedReader().readText().trim().toDouble()
    }

    @Test
    fun mp3FramesGainsAndCut() {
        // CBR MP3 with an ID3v2 tag and a Xing/Info frame in front of the sound
        val encoder = VideoEncoder.create(ffmpeg("a.mp3", "-ac", "2", "-b:a", "128k").path, null)!!
        // MP3 frames hold 1152 samples; for example, 4 s at 44100 Hz is about 153 frames.
        assertEquals(1152, encoder.samplesPerFrame)
        // The tolerance allows for about one frame, so the tag and the header frame in front must
        // not be counted as sound.
        assertEquals(4.0, encoder.numFrames * 1152.0 / encoder.sampleRate, 0.06)
        val gains = encoder.frameGains
        // Frames 10–60 lie in the quiet first half, and frames 100–150 lie in the loud second
        // half, since frame 100 is about 2.6 s at 44100 Hz.
        assertTrue(gains.slice(10..60).average() < gains.slice(100..150).average())
        // The offset for frame 40 must land on a frame header, whose first byte is 0xFF.
        assertEquals(0xff, File(dir.root, "a.mp3").readBytes()[encoder.frameToByteOffset(40)].toInt() and 0xff)
        val cut = File(dir.root, "cut.mp3")
        encoder.writeFile(cut, 40, 60, false, false, 0)
        // 60 frames from frame 40; for example, 60 * 1152 / 44100 ≈ 1.567 s.
        assertEquals(60 * 1152.0 / encoder.sampleRate, duration(cut), 0.03)
    }

    @Test
    fun wavCutKeepsItsLength() {
        val encoder = VideoEncoder.create(ffmpeg("a.wav", "-ac", "2", "-ar", "22050").path, null)!!
        // WAV is split into 1024-sample frames and the count is rounded up: 4 * 22050 = 88200
        // samples give 87 frames.
        assertEquals((4 * 22050 + 1023) / 1024, encoder.numFrames)
        assertTrue(encoder.frameGains[10] < encoder.frameGains[70])
        val cut = File(dir.root, "cut.wav")
        // writeFile throws IOException for PCM input, so WAV cuts must go through writeWavFile.
        try {
            encoder.writeFile(cut, 10, 50, false, false, 0)
            throw AssertionError("PCM written by writeFile")
        } catch (expected: IOException) {
        }
        encoder.writeWavFile(cut, 10, 50, true, true, 5)
        // 50 frames of 1024 samples at 22050 Hz ≈ 2.322 s; the two true flags and the 5 leave the
        // length unchanged.
        assertEquals(50 * 1024 / 22050.0, duration(cut), 0.001)
    }

    @Test
    fun m4aCutIsItsOwnContainer() {
        val encoder = VideoEncoder.create(ffmpeg("a.m4a", "-c:a", "aac").path, null)!!
        assertTrue(encoder.frameGains.slice(10..60).average() < encoder.frameGains.slice(110..160).average())
        val cut = File(dir.root, "cut.m4a")
        encoder.writeFile(cut, 20, 100, false, false, 0)
        // AAC frames also hold 1024 samples, so 100 frames should give 100 * 1024 / sampleRate
        // seconds.
        assertEquals(100 * 1024.0 / encoder.sampleRate, duration(cut), 0.03)
    }

    @Test
    fun unsupportedOrMissingFile() {
        // An empty .ogg file yields null rather than an exception.
        assertNull(VideoEncoder.create(dir.newFile("a.ogg").path, null))
        try {
            VideoEncoder.create(File(dir.root, "none.mp3").path, null)
            throw AssertionError("no FileNotFoundException")
        } catch (expected: FileNotFoundException) {
        }
    }
}
