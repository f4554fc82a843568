// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which is not served: one progress report
// of the running ffmpeg process, read from its "frame= fps= q= ... time=" status line.
package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Statistics {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\s*(\\S+)");
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Only frame, fps, q and time are read; mobile-ffmpeg's statistics also carry size, bitrate,
     * speed and the execution id.
     */
    private int videoFrameNumber;
    private float videoFps;
    private float videoQuality;
    private int time;

    /** Reads a status line; returns null when the line is not one. */
    static Statistics parse(String line) {
        if (!line.contains("time=")) return null;
        Statistics statistics = new Statistics();
        Matcher field = FIELD.matcher(line);
        while (field.find()) {
            String value = field.group(2);
            try {
                switch (field.group(1)) {
                    case "frame": statistics.videoFrameNumber = Integer.parseInt(value); break;
                    case "fps": statistics.videoFps = Float.parseFloat(value); break;
                    case "q": statistics.videoQuality = Float.parseFloat(value); break;
                    case "time":
                        Matcher time = TIME.matcher(value);
                        if (time.matches()) {
                            statistics.time = (int) Math.round(((Long.parseLong(time.group(1)) * 60
                                    + Long.parseLong(time.group(2))) * 60
                                    + Double.parseDouble(time.group(3))) * 1000);
                        }
                        break;
                    default: break;
                }
            } catch (NumberFormatException ignored) {
                // "N/A" and the like leave the field at 0
            }
        }
        return statistics;
    }

    /** Position in the output, in milliseconds. */
    public int getTime() {
        return time;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public float getVideoFps() {
        return videoFps;
    }

    public float getVideoQuality() {
        return videoQuality;
    }
}
