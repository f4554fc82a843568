// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which is not served: receives each
// progress report of the running ffmpeg process.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
