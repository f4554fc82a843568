// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which is not served: the return codes and
// the global log and statistics callbacks that FFmpeg feeds from the ffmpeg process.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile LogCallback logCallback;
    private static volatile StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    static void log(LogMessage message) {
        LogCallback callback = logCallback;
        // Lines are dropped when no callback is set, while mobile-ffmpeg prints them to logcat
        // instead.
        if (callback != null) callback.apply(message);
    }

    static void statistics(Statistics statistics) {
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) callback.apply(statistics);
    }
}
