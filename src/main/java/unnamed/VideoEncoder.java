/*
 * Reads a sound file once and splits it into frames, storing each frame's byte offset, size and a
 * loudness value in three parallel growing arrays. Sample rate, channel count and samples per
 * frame come from the first valid header. create picks the parser by extension: WAV is streamed
 * and decoded to an RMS level per frame, while MP3, ADTS, M4A and AMR are read whole into memory
 * and their gains taken from bitstream fields. Everything later uses this frame table: writeFile
 * copies chosen frames verbatim, adding an AMR magic or a freshly built MP4 header, and
 * writeWavFile rewrites PCM with fades. start and then stop turn the gains into a normalized
 * waveform saved to a cache file.
 */
package unnamed;

import com.garlevan.imagestovideo.VideoCreatorApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

/**
 * The app's sound-file reader and writer. It parses the frames of the formats FileUtils.isAudioFile
 * admits (MP3, WAV, AAC in ADTS, M4A, AMR) in plain Java, gives one gain per frame for the
 * waveform, and writes a cut of whole frames back in the source's own format.
 */
public class VideoEncoder {

    /** Reports the share of the file read so far; returning false stops the reading. */
    public interface ProgressListener {
        /**
         * The fraction grows toward 1 by bytes consumed, by samples for M4A and by frames for WAV;
         * a false return ends the parse early but keeps the frames already found.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Number of points in the waveform built by start(), whatever the file's length.
     */
    private static final int THUMB_POINTS = 540;
    /**
     * MPEG-1 rates by the header's 2-bit rate index; index 3 is rejected before lookup, and MPEG-2
     * and 2.5 shift these right by one and by two.
     */
    private static final int[] MP3_RATES = {44100, 48000, 32000};
    /**
     * kbps by 4-bit bitrate index for MPEG-1 layer III; indexes 0 and 15 are rejected, so the 15
     * entries cover every index that reaches a lookup.
     */
    private static final int[] MP3_KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * The same table for MPEG-2 and 2.5 layer III.
     */
    private static final int[] MP3_KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * ADTS sampling-frequency index table; readAdts rejects indexes above 12 as false headers.
     */
    private static final int[] AAC_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};
    /**
     * Bytes per AMR narrow-band frame by 4-bit frame type, the one-byte frame header included,
     * e.g. type 7 gives 32; type 8 is SID and 15 carries no data.
     */
    private static final int[] AMR_SIZES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
    /**
     * The header every AMR file starts with; readAmr checks for it, and writeFile writes it before
     * the frames.
     */
    private static final byte[] AMR_MAGIC = "#!AMR\n".getBytes();

    private final File file;
    private final String type;
    private ProgressListener listener;
    /**
     * Taken from the first frame or header found; M4A reads it from the stsd entry, and AMR fixes
     * 8000.
     */
    private int sampleRate;
    private int channels;
    /**
     * Fixed per format: 1152 or 576 for MP3, 1024 for ADTS and WAV, the first stts delta for M4A,
     * 160 for AMR.
     */
    private int samplesPerFrame;
    private int numFrames;
    /**
     * offsets, sizes and gains are parallel and indexed by frame; addFrame doubles them when full,
     * so entries past numFrames are unused zeros.
     */
    private int[] offsets = new int[256];
    private int[] sizes = new int[256];
    private int[] gains = new int[256];
    // WAV: the fmt chunk as found, where the samples start, and their layout
    private byte[] fmtChunk;
    /**
     * Absolute file offset of the first sample byte of the data chunk.
     */
    private long dataOffset;
    /**
     * Clamped to what the file really holds.
     */
    private long dataSize;
    private int blockAlign;
    private int bitsPerSample;
    private boolean floatSamples;
    // M4A: the sample description box, copied into cuts
    private byte[] stsd;
    /**
     * Filled by start(); null until then.
     */
    private float[] thumb;

    private VideoEncoder(File file, String type) {
        this.file = file;
        this.type = type;
    }

    /**
     * Reads the file's frames. Returns null for an extension it does not read or when no frame is
     * found; throws FileNotFoundException for a missing file.
     */
    public static VideoEncoder create(String path, ProgressListener listener) throws IOException {
        File f = new File(path);
        // A missing path or a directory fails here instead of giving null, so callers can tell
        // missing files from formats that don't parse.
        if (!f.isFile()) throw new FileNotFoundException(path);
        // Takes the text after the last dot; a path without a dot yields the whole path
        // lowercased, which then fails the list check.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (!Arrays.asList("mp3", "wav", "aac", "m4a", "amr").contains(ext)) return null;
        VideoEncoder encoder = new VideoEncoder(f, ext);
        encoder.listener = listener;
        if (ext.equals("wav")) {
            encoder.readWav();
        } else {
            // Every format except WAV is parsed from one in-memory copy, so the file must fit in
            // an int-sized array.
            byte[] data = new byte[(int) f.length()];
            try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
                in.readFully(data);
            }
            if (ext.equals("mp3")) encoder.readMp3(data);
            else if (ext.equals("aac")) encoder.readAdts(data);
            else if (ext.equals("m4a")) encoder.readM4a(data);
            else encoder.readAmr(data);
        }
        // The listener serves only this parse, and later calls never report progress.
        encoder.listener = null;
        // A file whose parser found nothing, including a bad WAV or AMR header, comes back null
        // like an unknown extension.
        return encoder.numFrames > 0 ? encoder : null;
    }

    /**
     * Same as create.
     */
    public static VideoEncoder open(String path, ProgressListener listener) throws IOException {
        return create(path, listener);
    }

    public int getNumFrames() {
        return numFrames;
    }

    /**
     * Returns the live array, which may be longer than getNumFrames(); only its first
     * getNumFrames() entries are frames. The scale differs by format: 0 to 255 from MPEG and AAC
     * headers, 0 or 128 for AMR, and an RMS up to about 32768 for WAV.
     */
    public int[] getFrameGains() {
        return gains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getChannels() {
        return channels;
    }

    /**
     * Where a frame starts in the file, for playing a slice from it (frame == getNumFrames() gives
     * the end of the last frame). -1 where a slice would not play on its own (WAV, M4A and AMR
     * need their header) or the frame is out of range.
     */
    public int frameToByteOffset(int frame) {
        if (!(type.equals("mp3") || type.equals("aac")) || frame < 0 || frame > numFrames) return -1;
        // Example: two frames at offsets 0 and 418, each 418 bytes long, give 836 for frame 2.
        if (frame == numFrames) return offsets[numFrames - 1] + sizes[numFrames - 1];
        return offsets[frame];
    }

    /**
     * With no listener, reading never stops.
     */
    private boolean progress(double fraction) {
        return listener == null || listener.reportProgress(fraction);
    }

    private void addFrame(int offset, int size, int gain) {
        // Capacity doubles from 256, so n frames cost only about log2(n / 256) copies.
        if (numFrames == offsets.length) {
            offsets = Arrays.copyOf(offsets, numFrames * 2);
            sizes = Arrays.copyOf(sizes, numFrames * 2);
            gains = Arrays.copyOf(gains, numFrames * 2);
        }
        offsets[numFrames] = offset;
        sizes[numFrames] = size;
        gains[numFrames] = gain;
        numFrames++;
    }

    /**
     * Reads count bits, most significant first, starting bitPos bits into d; e.g. bits(d, 12, 4)
     * returns the low nibble of d[1]. Reading past d's end throws.
     */
    private static int bits(byte[] d, long bitPos, int count) {
        int v = 0;
        for (int i = 0; i < count; i++, bitPos++) {
            v = (v << 1) | ((d[(int) (bitPos >> 3)] >> (7 - (int) (bitPos & 7))) & 1);
        }
        return v;
    }

    /**
     * Packs four bytes big-endian into an int; values of 2^31 and up come back negative, so
     * callers mask with 0xffffffffL where sizes can be that large.
     */
    private static int be32(byte[] d, int p) {
        return (d[p] & 0xff) << 24 | (d[p + 1] & 0xff) << 16 | (d[p + 2] & 0xff) << 8 | (d[p + 3] & 0xff);
    }

    // ---- MP3 (MPEG audio layer III) ----

    private void readMp3(byte[] d) {
        int pos = 0;
        // An ID3v2 tag (with album art) comes first: its size is four 7-bit bytes, plus a footer
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
            // Example: size bytes 00 00 02 01 give 257, so frames are sought from 267, or from 277
            // when the footer flag is set.
            pos = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f))
                    + ((d[5] & 0x10) != 0 ? 10 : 0);
        }
        // Holds the version, layer and rate bits of the first accepted frame; -1 until then, and
        // afterwards only frames matching these bits count, which screens out false syncs inside
        // audio data.
        int streamHeader = -1;
        while (pos + 4 <= d.length) {
            int b1 = d[pos + 1] & 0xff;
            int b2 = d[pos + 2] & 0xff;
            // 2-bit version id: 3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5, and 1 is reserved.
            int version = (b1 >> 3) & 3;
            int bitrateIndex = b2 >> 4;
            int rateIndex = (b2 >> 2) & 3;
            // Sync, layer III, a known bitrate and rate, and the same version and rate as the
            // stream's first frame: anything else is skipped a byte at a time
            boolean valid = (d[pos] & 0xff) == 0xff && (b1 & 0xe0) == 0xe0 && version != 1
                    && ((b1 >> 1) & 3) == 1 && bitrateIndex != 0 && bitrateIndex != 15 && rateIndex != 3
                    && (streamHeader == -1 || streamHeader == ((b1 & 0x1e) << 8 | (b2 & 0x0c)));
            if (!valid) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            // Example: rate index 0 gives 44100 for MPEG-1, 22050 for MPEG-2 and 11025 for
            // MPEG-2.5.
            int rate = MP3_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int kbps = mpeg1 ? MP3_KBPS_V1[bitrateIndex] : MP3_KBPS_V2[bitrateIndex];
            int spf = mpeg1 ? 1152 : 576;
            // Bytes per frame are samples / 8 times bits per second over the rate, plus the
            // padding bit; e.g. MPEG-1 at 128 kbps and 44100 Hz gives 144 * 128000 / 44100 = 417,
            // or 418 when padded.
            int length = spf / 8 * kbps * 1000 / rate + ((b2 >> 1) & 1);
            // A frame running past the end is treated like a false sync, so a cut-off last frame
            // is dropped.
            if (pos + length > d.length) {
                pos++;
                continue;
            }
            // Channel mode 3 is mono; stereo, joint stereo and dual channel all count as two.
            int ch = ((d[pos + 3] & 0xff) >> 6) == 3 ? 1 : 2;
            if (streamHeader == -1) {
                streamHeader = (b1 & 0x1e) << 8 | (b2 & 0x0c);
                sampleRate = rate;
                samplesPerFrame = spf;
                channels = ch;
            }
            // A Xing/Info/VBRI frame up front holds the whole file's frame count, not sound:
            // copied into a cut it would claim the whole length, so it is left out
            int tag = pos + 4 + (mpeg1 ? (ch == 1 ? 17 : 32) : (ch == 1 ? 9 : 17));
            // Only the first accepted frame can be such a tag frame. The tag sits right after the
            // side information, e.g. at 4 + 32 = 36 for MPEG-1 stereo, which is also where VBRI is
            // sought.
            boolean info = numFrames == 0 && length >= 40 && (isTag(d, tag, "Xing") || isTag(d, tag, "Info")
                    || isTag(d, pos + 36, "VBRI"));
            // The protection bit is inverted: 0 means a 2-byte CRC follows the header.
            if (!info) addFrame(pos, length, mp3Gain(d, pos, mpeg1, ch, (b1 & 1) == 0));
            pos += length;
            if (!progress((double) pos / d.length)) return;
        }
    }

    private static boolean isTag(byte[] d, int p, String tag) {
        // The length >= 40 check before each call keeps all four bytes inside the frame.
        for (int i = 0; i < 4; i++) if (d[p + i] != tag.charAt(i)) return false;
        return true;
    }

    /**
     * The loudest global_gain of the frame's granules, read from the side information; a granule
     * that carries no bits (part2_3_length 0) is silent and counts 0.
     */
    private static int mp3Gain(byte[] d, int frame, boolean mpeg1, int ch, boolean crc) {
        // Side information starts after the 4-byte header and the optional 2-byte CRC.
        long bit = (frame + 4 + (crc ? 2 : 0)) * 8L;
        // Skips main_data_begin and the private bits, plus 4 scfsi bits per channel for MPEG-1;
        // e.g. MPEG-1 stereo skips 9 + 3 + 8 = 20 bits.
        bit += mpeg1 ? 9 + (ch == 1 ? 5 : 3) + 4 * ch : 8 + (ch == 1 ? 1 : 2);
        int granules = mpeg1 ? 2 : 1;
        // Bits per granule and channel; MPEG-2 has one granule and a 9-bit scalefac_compress,
        // hence 63 instead of 59.
        int block = mpeg1 ? 59 : 63;
        int gain = 0;
        for (int i = 0; i < granules * ch; i++, bit += block) {
            // Each block opens with the 12-bit part2_3_length and the 9-bit big_values, so
            // global_gain sits 21 bits in.
            if (bits(d, bit, 12) != 0) gain = Math.max(gain, bits(d, bit + 21, 8));
        }
        return gain;
    }

    // ---- AAC (ADTS stream and the raw blocks inside M4A) ----

    private void readAdts(byte[] d) {
        int pos = 0;
        while (pos + 7 <= d.length) {
            // The 13-bit aac_frame_length is spread over bytes 3 to 5 and counts the header; e.g.
            // 0x01, 0x40, 0x20 give 2048 + 512 + 1 = 2561.
            int length = ((d[pos + 3] & 3) << 11) | ((d[pos + 4] & 0xff) << 3) | ((d[pos + 5] & 0xff) >> 5);
            int rateIndex = (d[pos + 2] >> 2) & 0xf;
            // Accepts the 12-bit sync with layer 0 whatever the MPEG id and protection bits. A
            // length under 7 could not hold the header, and a length of 0 would stall the loop.
            if ((d[pos] & 0xff) != 0xff || (d[pos + 1] & 0xf6) != 0xf0 || rateIndex > 12
                    || length < 7 || pos + length > d.length) {
                pos++;
                continue;
            }
            // Only the first frame sets the stream's parameters.
            if (numFrames == 0) {
                sampleRate = AAC_RATES[rateIndex];
                // The 3-bit channel_configuration straddles bytes 2 and 3; 0, which means the
                // configuration is given in-band, stays 0 here.
                channels = ((d[pos + 2] & 1) << 2) | ((d[pos + 3] & 0xff) >> 6);
                samplesPerFrame = 1024;
            }
            // protection_absent 1 means no CRC, so the raw block starts 7 bytes in; otherwise it
            // starts 9 bytes in.
            int header = (d[pos + 1] & 1) == 1 ? 7 : 9;
            addFrame(pos, length, aacGain(d, pos + header, pos + length));
            pos += length;
            if (!progress((double) pos / d.length)) return;
        }
    }

    /**
     * The global_gain of the first channel in a raw data block: it opens a single or LFE channel
     * element, and follows the shared ics_info and M/S mask in a channel pair.
     */
    private static int aacGain(byte[] d, int start, int end) {
        // Blocks under 8 bytes count as silent.
        if (end - start < 8) return 0;
        long bit = start * 8L;
        // 3-bit element id: 0 is a single channel, 1 a channel pair, 3 an LFE channel.
        int id = bits(d, bit, 3);
        // Moves past the id and the 4-bit element_instance_tag.
        bit += 7;
        if (id == 0 || id == 3) return bits(d, bit, 8);
        // Coupling, data, fill and end elements give 0.
        if (id != 1) return 0;
        // When common_window is 0, each channel carries its own ics_info after its gain, so the
        // gain comes next.
        if (bits(d, bit++, 1) == 1) {
            // ics_info opens with a reserved bit, the 2-bit window_sequence and the window_shape
            // bit.
            int windowSequence = bits(d, bit + 1, 2);
            bit += 4;
            int maxSfb;
            int groups = 1;
            // With eight short windows, ics_info holds a 4-bit max_sfb and 7 grouping bits; each 0
            // bit starts a new group, e.g. 1011011 gives 3 groups.
            if (windowSequence == 2) {
                maxSfb = bits(d, bit, 4);
                for (int i = 6; i >= 0; i--) if (bits(d, bit + 4 + (6 - i), 1) == 0) groups++;
                bit += 11;
            } else {
                maxSfb = bits(d, bit, 6);
                // When predictor_data_present is set, predictor bits of unknown length come before
                // the gain, so the block counts as 0.
                if (bits(d, bit + 6, 1) == 1) return 0;
                bit += 7;
            }
            int msMask = bits(d, bit, 2);
            // ms_mask_present 1 adds one ms_used bit per band and group; e.g. max_sfb 49 in one
            // group skips 49 bits.
            bit += 2 + (msMask == 1 ? maxSfb * groups : 0);
        }
        // The gain must lie inside the block, or the result is 0.
        return bit + 8 <= end * 8L ? bits(d, bit, 8) : 0;
    }

    // ---- M4A (AAC in an MP4 container) ----

    /** What one track's sample table says; the first track holding AAC is the one read. */
    private static final class Track {
        int[] sampleSizes;
        long[] chunkOffsets;
        /**
         * stsc entries flattened into triples: first chunk (1-based), samples per chunk,
         * description index.
         */
        int[] stsc;
        /**
         * Samples per AAC frame; stays 1024 when no stts box with entries is seen.
         */
        int delta = 1024;
        /**
         * Set only when stsd names mp4a; walkBoxes returns only tracks with this flag set.
         */
        boolean audio;
    }

    private void readM4a(byte[] d) throws IOException {
        Track track = walkBoxes(d, 0, d.length, null);
        // Without a full sample table, nothing is added and create returns null.
        if (track == null || track.sampleSizes == null || track.chunkOffsets == null || track.stsc == null) return;
        samplesPerFrame = track.delta;
        int[] sampleSizes = track.sampleSizes;
        // Each chunk holds the sample count of the last stsc entry whose first chunk it reached
        int sample = 0;
        for (int chunk = 0; chunk < track.chunkOffsets.length && sample < sampleSizes.length; chunk++) {
            int perChunk = 0;
            // Example: entries (1, 20, 1) and (5, 10, 1) give chunks 1 to 4 twenty samples each
            // and every later chunk ten.
            for (int e = 0; e < track.stsc.length; e += 3) if (track.stsc[e] <= chunk + 1) perChunk = track.stsc[e + 1];
            long offset = track.chunkOffsets[chunk];
            for (int i = 0; i < perChunk && sample < sampleSizes.length; i++, sample++) {
                // A sample reaching past the end stops the whole parse and keeps what came before.
                if (offset + sampleSizes[sample] > d.length) return;
                addFrame((int) offset, sampleSizes[sample],
                        aacGain(d, (int) offset, (int) offset + sampleSizes[sample]));
                offset += sampleSizes[sample];
            }
            // Progress here counts samples, not bytes.
            if (!progress((double) sample / sampleSizes.length)) return;
        }
    }

    /** Walks the boxes in pos..end; returns the first audio track found. */
    private Track walkBoxes(byte[] d, int pos, int end, Track track) throws IOException {
        while (pos + 8 <= end) {
            // Unsigned 32-bit box size, its header included.
            long size = be32(d, pos) & 0xffffffffL;
            String box = new String(d, pos + 4, 4, "ISO-8859-1");
            int header = 8;
            // Size 1 means a 64-bit size follows the type, which makes the header 16 bytes; size 0
            // means the box runs to end.
            if (size == 1) {
                size = ((long) be32(d, pos + 8) << 32) | (be32(d, pos + 12) & 0xffffffffL);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            // A malformed or overrunning box ends the walk at this level and discards any track
            // being filled here.
            if (size < header || pos + size > end) return null;
            int body = pos + header;
            int next = (int) (pos + size);
            switch (box) {
                case "trak":
                    // Each trak starts a fresh Track; a non-audio trak yields null, and the walk
                    // goes on to the next box.
                    Track found = walkBoxes(d, body, next, new Track());
                    if (found != null) return found;
                    break;
                case "moov":
                case "mdia":
                case "minf":
                case "stbl":
                    // Containers pass the current Track down, so sample-table boxes fill the trak
                    // they sit in; moov passes null, so table boxes outside a trak are ignored.
                    Track inner = walkBoxes(d, body, next, track);
                    if (inner != null) return inner;
                    break;
                case "stsd":
                    // The body holds version/flags and the entry count, then the first entry's
                    // size and its format at body + 12.
                    if (track != null && new String(d, body + 12, 4, "ISO-8859-1").equals("mp4a")) {
                        track.audio = true;
                        // Copies the whole box, header included, so m4aMoov can insert it
                        // unchanged.
                        stsd = Arrays.copyOfRange(d, pos, next);
                        // channelcount sits 24 bytes into the sample entry, and the integer half
                        // of the 16.16 samplerate sits 32 bytes in.
                        channels = ((d[body + 32] & 0xff) << 8) | (d[body + 33] & 0xff);
                        sampleRate = ((d[body + 40] & 0xff) << 8) | (d[body + 41] & 0xff);
                    }
                    break;
                case "stts":
                    // Keeps only the first stts entry's delta, found at body + 12 after
                    // version/flags, entry count and sample count.
                    if (track != null && be32(d, body + 4) > 0) track.delta = be32(d, body + 12);
                    break;
                case "stsz":
                    if (track != null) {
                        // A nonzero sample_size means every sample has that size and no table
                        // follows.
                        int fixed = be32(d, body + 4);
                        track.sampleSizes = new int[be32(d, body + 8)];
                        for (int i = 0; i < track.sampleSizes.length; i++) {
                            track.sampleSizes[i] = fixed != 0 ? fixed : be32(d, body + 12 + 4 * i);
                        }
                    }
                    break;
                case "stco":
                case "co64":
                    if (track != null) {
                        boolean wide = box.equals("co64");
                        // stco holds 32-bit offsets and co64 holds 64-bit ones; both are stored as
                        // longs.
                        track.chunkOffsets = new long[be32(d, body + 4)];
                        for (int i = 0; i < track.chunkOffsets.length; i++) {
                            track.chunkOffsets[i] = wide ? ((long) be32(d, body + 8 + 8 * i) << 32)
                                    | (be32(d, body + 12 + 8 * i) & 0xffffffffL)
                                    : be32(d, body + 8 + 4 * i) & 0xffffffffL;
                        }
                    }
                    break;
                case "stsc":
                    if (track != null) {
                        // The entry count sits at body + 4, and each entry is three 32-bit values.
                        track.stsc = new int[be32(d, body + 4) * 3];
                        for (int i = 0; i < track.stsc.length; i++) track.stsc[i] = be32(d, body + 8 + 4 * i);
                    }
                    break;
                default:
                    break;
            }
            pos = next;
        }
        // A level that ends without an audio stsd gives null, so the caller keeps looking.
        return track != null && track.audio ? track : null;
    }

    /**
     * Builds one MP4 box: a 32-bit size counting the 8-byte header and all parts, then the
     * four-character type; writeBytes keeps only the low byte of each char.
     */
    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        int size = 8;
        for (byte[] p : parts) size += p.length;
        data.writeInt(size);
        data.writeBytes(type);
        for (byte[] p : parts) data.write(p);
        return out.toByteArray();
    }

    /**
     * Encodes each value as big-endian 32 bits, as MP4 fields need.
     */
    private static byte[] ints(int... values) {
        byte[] b = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            b[4 * i] = (byte) (values[i] >> 24);
            b[4 * i + 1] = (byte) (values[i] >> 16);
            b[4 * i + 2] = (byte) (values[i] >> 8);
            b[4 * i + 3] = (byte) values[i];
        }
        return b;
    }

    /**
     * Builds a moov describing frames first to first + count - 1 as one track with a single chunk
     * at mdatOffset, so the copied frames must be written back to back there.
     */
    private byte[] m4aMoov(int first, int count, int mdatOffset) throws IOException {
        // Duration is in samples, with the timescale set to sampleRate; e.g. 100 frames of 1024 at
        // 44100 Hz give 102400, about 2.32 s.
        int duration = count * samplesPerFrame;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        // stsz body: version/flags 0, sample_size 0 so that per-sample sizes follow, the count,
        // then each size.
        int[] table = new int[3 + count];
        table[2] = count;
        for (int i = 0; i < count; i++) table[3 + i] = sizes[first + i];
        // stts gives every sample the same duration, stsc puts all count samples in chunk 1, and
        // stco points that chunk at mdatOffset. The source's stsd is reused so that the decoder
        // configuration carries over.
        return box("moov",
                box("mvhd", ints(0, 0, 0, sampleRate, duration, 0x10000, 0x01000000, 0, 0),
                        ints(matrix), new byte[24], ints(2)),
                box("trak",
                        box("tkhd", ints(7, 0, 0, 1, 0, duration, 0, 0, 0, 0x01000000), ints(matrix), ints(0, 0)),
                        box("mdia",
                                box("mdhd", ints(0, 0, 0, sampleRate, duration, 0x55c40000)),
                                box("hdlr", ints(0, 0), "soun".getBytes(), new byte[13]),
                                box("minf",
                                        box("smhd", ints(0, 0)),
                                        box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                                        box("stbl", stsd,
                                                box("stts", ints(0, 1, count, samplesPerFrame)),
                                                box("stsc", ints(0, 1, 1, count, 1)),
                                                box("stsz", ints(table)),
                                                box("stco", ints(0, 1, mdatOffset)))))));
    }

    // ---- AMR (narrow band) ----

    /**
     * AMR's gains sit in bits ordered by their importance per mode, so frames are told apart only
     * by their type: speech frames count as sound, SID and no-data frames as silence.
     */
    private void readAmr(byte[] d) {
        // Without the magic header, no frame is read.
        if (d.length < AMR_MAGIC.length || !Arrays.equals(Arrays.copyOf(d, AMR_MAGIC.length), AMR_MAGIC)) return;
        sampleRate = 8000;
        samplesPerFrame = 160;
        channels = 1;
        int pos = AMR_MAGIC.length;
        while (pos < d.length) {
            // The frame type is bits 6 to 3 of each frame's header byte.
            int frameType = (d[pos] >> 3) & 0x0f;
            int length = AMR_SIZES[frameType];
            // A truncated last frame ends the parse.
            if (pos + length > d.length) break;
            addFrame(pos, length, frameType < 8 ? 128 : 0);
            pos += length;
            if (!progress((double) pos / d.length)) return;
        }
    }

    // ---- WAV (PCM) ----

    private void readWav() throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!new String(id, "ISO-8859-1").equals("RIFF")) return;
            // The RIFF size is ignored; the data chunk's own size and the file length bound the
            // samples.
            in.readInt();
            in.readFully(id);
            if (!new String(id, "ISO-8859-1").equals("WAVE")) return;
            // Tracks the absolute offset of the next chunk header, starting past the RIFF size and
            // the WAVE tag.
            long pos = 12;
            while (true) {
                in.readFully(id);
                // Chunk sizes are little-endian while DataInputStream reads big-endian, hence the
                // byte swap.
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                pos += 8;
                String chunk = new String(id, "ISO-8859-1");
                if (chunk.equals("fmt ")) {
                    fmtChunk = new byte[(int) size];
                    in.readFully(fmtChunk);
                    int format = (fmtChunk[0] & 0xff) | (fmtChunk[1] & 0xff) << 8;
                    // WAVE_FORMAT_EXTENSIBLE keeps the real format code in the first two bytes of
                    // its subformat GUID.
                    if (format == 0xfffe && size >= 26) format = (fmtChunk[24] & 0xff) | (fmtChunk[25] & 0xff) << 8;
                    channels = (fmtChunk[2] & 0xff) | (fmtChunk[3] & 0xff) << 8;
                    sampleRate = (int) le(fmtChunk, 4, 4);
                    blockAlign = (int) le(fmtChunk, 12, 2);
                    bitsPerSample = (int) le(fmtChunk, 14, 2);
                    floatSamples = format == 3;
                    // Only integer PCM in whole bytes up to 32 bits, or 32-bit float, is read; any
                    // other format returns with no frames.
                    if (!(format == 1 || format == 3 && bitsPerSample == 32) || channels < 1
                            || bitsPerSample % 8 != 0 || bitsPerSample == 0 || bitsPerSample > 32) return;
                    // Chunks are padded to an even length.
                    if ((size & 1) == 1) in.skipBytes(1);
                } else if (chunk.equals("data")) {
                    // A data chunk that comes before fmt can't be read, so nothing is added.
                    if (fmtChunk == null) return;
                    dataOffset = pos;
                    // A header that claims more data than the file holds is clamped to the file.
                    dataSize = Math.min(size, file.length() - pos);
                    break;
                } else {
                    skip(in, size + (size & 1));
                }
                pos += size + (size & 1);
            }
            samplesPerFrame = 1024;
            // Each frame is 1024 sample frames of blockAlign bytes, e.g. 4096 bytes for 16-bit
            // stereo.
            int frameBytes = samplesPerFrame * blockAlign;
            // Rounded up so that a partial last frame counts; e.g. 10000 bytes of 16-bit stereo
            // are 2500 sample frames, giving 3 frames with the last one 452 sample frames long.
            long frames = (dataSize / blockAlign + samplesPerFrame - 1) / samplesPerFrame;
            byte[] buffer = new byte[frameBytes];
            for (long f = 0; f < frames; f++) {
                int length = (int) Math.min(frameBytes, dataSize - f * frameBytes);
                // Drops a trailing partial block so that every sample read is whole.
                length -= length % blockAlign;
                in.readFully(buffer, 0, length);
                // Root mean square of the frame's samples, on a 16-bit scale
                double sum = 0;
                // Counts individual samples across all channels.
                int count = length / (bitsPerSample / 8);
                for (int i = 0; i < count; i++) {
                    double s = sample(buffer, i * (bitsPerSample / 8));
                    sum += s * s;
                }
                // The frame sits at dataOffset + f * frameBytes because every earlier frame was
                // full size.
                addFrame((int) (dataOffset + f * frameBytes), length, (int) Math.sqrt(sum / Math.max(count, 1)));
                if (!progress((double) (f + 1) / frames)) return;
            }
        } catch (EOFException e) {
            // a file cut short keeps the frames read so far
        }
    }

    private static void skip(InputStream in, long count) throws IOException {
        // Loops because skip may move fewer bytes than asked; a skip of zero is taken as end of
        // file.
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) throw new EOFException();
            count -= skipped;
        }
    }

    private static long le(byte[] b, int p, int n) {
        long v = 0;
        // Reads n bytes as a little-endian unsigned value.
        for (int i = n - 1; i >= 0; i--) v = v << 8 | (b[p + i] & 0xff);
        return v;
    }

    /** One sample at p, scaled to the 16-bit range. */
    private double sample(byte[] b, int p) {
        // Float samples are taken as -1..1 and scaled to the 16-bit range.
        if (floatSamples) return Float.intBitsToFloat((int) le(b, p, 4)) * 32767.0;
        // 8-bit WAV samples are unsigned and centred on 128.
        if (bitsPerSample == 8) return ((b[p] & 0xff) - 128) * 256.0;
        long v = le(b, p, bitsPerSample / 8);
        int shift = 64 - bitsPerSample;
        // Shifting up and back sign-extends the value, which is then divided down to 16 bits; e.g.
        // 24-bit 0x800000 becomes -8388608 / 256 = -32768.
        return (double) ((v << shift) >> shift) / (1L << (bitsPerSample - 16));
    }

    /**
     * Inverse of sample(): rescales the value to the source's format and writes it little-endian.
     */
    private void putSample(byte[] b, int p, double value) {
        if (floatSamples) {
            int v = Float.floatToIntBits((float) (value / 32767.0));
            for (int i = 0; i < 4; i++) b[p + i] = (byte) (v >> (8 * i));
        } else if (bitsPerSample == 8) {
            b[p] = (byte) (Math.round(value / 256.0) + 128);
        } else {
            long v = Math.round(value * (1L << (bitsPerSample - 16)));
            for (int i = 0; i < bitsPerSample / 8; i++) b[p + i] = (byte) (v >> (8 * i));
        }
    }

    // ---- writing ----

    private int[] clampRange(int startFrame, int numFrames) throws IOException {
        // Example: with 100 frames, start 95 and length 10 give frames 95 to 99, while start 150
        // clamps to 100 with count 0 and throws.
        int first = Math.max(0, Math.min(startFrame, this.numFrames));
        int count = Math.max(0, Math.min(numFrames, this.numFrames - first));
        if (count == 0) throw new IOException("No frames from " + startFrame);
        return new int[]{first, count};
    }

    /**
     * Writes numFrames whole frames from startFrame in the source's own compressed format (a PCM
     * source is written by writeWavFile). Fades need decoded samples, so they apply to PCM only.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames, boolean fadeIn, boolean fadeOut,
                          int fadeTime) throws IOException {
        // WAV frames can't be played without a header, so PCM goes through writeWavFile instead.
        if (type.equals("wav")) throw new IOException("PCM audio is written by writeWavFile");
        int[] range = clampRange(startFrame, numFrames);
        int first = range[0];
        int count = range[1];
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             OutputStream out = new FileOutputStream(outputFile)) {
            if (type.equals("amr")) out.write(AMR_MAGIC);
            if (type.equals("m4a")) {
                // ftyp holds the major brand, minor version 0, then the compatible brands.
                byte[] ftyp = box("ftyp", "M4A ".getBytes(), ints(0), "M4A mp42isom".getBytes());
                // The mdat size is its 8-byte header plus every copied frame.
                int total = 8;
                for (int i = 0; i < count; i++) total += sizes[first + i];
                // The moov's length does not depend on the offset value, so a first build with 0
                // measures it; the real build then points past ftyp, moov and the mdat header.
                int moovLength = m4aMoov(first, count, 0).length;
                out.write(ftyp);
                out.write(m4aMoov(first, count, ftyp.length + moovLength + 8));
                out.write(ints(total));
                out.write("mdat".getBytes());
            }
            byte[] buffer = new byte[4096];
            // Copies frames byte for byte in order; for M4A this order matches the single chunk
            // the moov describes.
            for (int i = first; i < first + count; i++) {
                // The buffer grows to the largest frame met.
                if (buffer.length < sizes[i]) buffer = new byte[sizes[i]];
                in.seek(offsets[i]);
                in.readFully(buffer, 0, sizes[i]);
                out.write(buffer, 0, sizes[i]);
            }
        }
    }

    /**
     * Writes numFrames frames from startFrame of a PCM source as a WAV file with the source's
     * sample format, fading in and/or out linearly over fadeTime frames.
     */
    public void writeWavFile(File outputFile, int startFrame, int numFrames, boolean fadeIn, boolean fadeOut,
                             int fadeTime) throws IOException {
        if (!type.equals("wav")) throw new IOException("No PCM decoder for " + type);
        int[] range = clampRange(startFrame, numFrames);
        int first = range[0];
        int count = range[1];
        long length = 0;
        // Sums the frames' bytes; each size was trimmed to whole blocks when read.
        for (int i = first; i < first + count; i++) length += sizes[i];
        int step = bitsPerSample / 8;
        // fadeTime counts frames of 1024 sample frames, so 2 gives 2048. With 0, neither fade
        // condition below can hold, so there is no division by zero.
        long fadeSamples = (long) fadeTime * samplesPerFrame;
        long totalSamples = length / blockAlign;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
             DataOutputStream out = new DataOutputStream(new FileOutputStream(outputFile))) {
            // The frames are contiguous, so one skip to the first frame's offset lets the rest be
            // read in sequence.
            skip(in, offsets[first]);
            out.writeBytes("RIFF");
            // The RIFF size counts the WAVE tag, the fmt chunk with its header and pad byte, and
            // the data chunk's header and samples.
            out.writeInt(Integer.reverseBytes((int) (4 + 8 + fmtChunk.length + (fmtChunk.length & 1) + 8 + length)));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(fmtChunk.length));
            // Copying the source's fmt chunk keeps its sample format and channel layout.
            out.write(fmtChunk);
            if ((fmtChunk.length & 1) == 1) out.write(0);
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes((int) length));
            byte[] buffer = new byte[samplesPerFrame * blockAlign];
            long sampleIndex = 0;
            for (int i = first; i < first + count; i++) {
                int n = sizes[i];
                in.readFully(buffer, 0, n);
                for (int p = 0; p + blockAlign <= n; p += blockAlign, sampleIndex++) {
                    double factor = 1.0;
                    // The fade in rises from 0 at the first sample; e.g. with 2048 fade samples,
                    // sample 1024 gets 0.5.
                    if (fadeIn && sampleIndex < fadeSamples) factor = (double) sampleIndex / fadeSamples;
                    if (fadeOut && totalSamples - sampleIndex <= fadeSamples) {
                        // The fade out reaches 0 at the last sample, and where both fades overlap
                        // the smaller factor wins.
                        factor = Math.min(factor, (double) (totalSamples - sampleIndex - 1) / fadeSamples);
                    }
                    // Samples left unfaded stay as raw bytes, so they are never decoded and
                    // re-encoded.
                    if (factor < 1.0) {
                        for (int c = 0; c < channels; c++) putSample(buffer, p + c * step, sample(buffer, p + c * step) * factor);
                    }
                }
                out.write(buffer, 0, n);
            }
        }
    }

    // ---- the list's waveform thumbnail ----

    /** Averages the frame gains into THUMB_POINTS values of 0..1, the loudest being 1. */
    public void start() {
        thumb = new float[THUMB_POINTS];
        float max = 0;
        for (int i = 0; i < THUMB_POINTS; i++) {
            // Point i averages frames from to to - 1; e.g. 1080 frames give two frames per point.
            int from = (int) ((long) i * numFrames / THUMB_POINTS);
            // With fewer frames than points, to is forced past from, so each frame spans several
            // points; e.g. 270 frames give each frame two points.
            int to = Math.max(from + 1, (int) ((long) (i + 1) * numFrames / THUMB_POINTS));
            long sum = 0;
            for (int f = from; f < to && f < numFrames; f++) sum += gains[f];
            // The division by max below makes the result independent of each format's gain scale.
            thumb[i] = (float) sum / (to - from);
            max = Math.max(max, thumb[i]);
        }
        // An all-silent file keeps zeros instead of dividing by 0.
        for (int i = 0; i < THUMB_POINTS && max > 0; i++) thumb[i] /= max;
    }

    /** Writes the thumbnail computed by start() to the cache file the song list reads for path. */
    public void stop(String path) throws IOException {
        // Computes the thumbnail first if start() was not called.
        if (thumb == null) start();
        // The file name is the cache path followed directly by path.hashCode(), which may be
        // negative.
        File cacheFile = new File(VideoCreatorApp.Companion.getCachePath() + path.hashCode());
        try (FileWriter out = new FileWriter(cacheFile)) {
            // Writes one float per line in Java's default text form, THUMB_POINTS lines in all.
            for (float v : thumb) out.write(v + "\n");
        }
    }
}
