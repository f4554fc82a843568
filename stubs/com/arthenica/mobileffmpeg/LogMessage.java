// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which is not served: one line of the
// ffmpeg process's log.
package com.arthenica.mobileffmpeg;

/**
 * Carries no execution id or level, unlike mobile-ffmpeg's LogMessage.
 */
public class LogMessage {
    private final String text;

    LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
