// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which is not served: receives each line
// that the ffmpeg process writes to its log (stderr).
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
