// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which is not served: the callback that
// FFmpeg.executeAsync calls once the ffmpeg process has ended.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
