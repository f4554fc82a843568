// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which is not served: runs the system's
// ffmpeg program with the same argument array, feeds its log lines and status lines to Config's
// callbacks and reports its exit code (RETURN_CODE_CANCEL once cancelled).
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong(3000);
    private static final Map<Long, Process> processes = new ConcurrentHashMap<>();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();

    /** Runs ffmpeg on a new thread; the callback gets the exit code on that thread. */
    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = executionIds.incrementAndGet();
        new Thread(() -> {
            int returnCode = run(executionId, arguments);
            if (callback != null) callback.apply(executionId, returnCode);
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    /** Stops every running execution. */
    public static void cancel() {
        for (Map.Entry<Long, Process> entry : processes.entrySet()) {
            cancelled.add(entry.getKey());
            entry.getValue().destroy();
        }
    }

    private static int run(long executionId, String[] arguments) {
        String[] command = new String[arguments.length + 1];
        // Runs the ffmpeg program found on the path as a separate process, while mobile-ffmpeg
        // calls its bundled native library inside the app's process.
        command[0] = "ffmpeg";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        Process process;
        try {
            process = new ProcessBuilder(command)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (IOException e) {
            Config.log(new LogMessage(String.valueOf(e.getMessage())));
            return 1;
        }
        processes.put(executionId, process);
        try (Reader reader = new InputStreamReader(process.getErrorStream())) {
            // ffmpeg ends its status lines with '\r' and its log lines with '\n'
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                } else if (line.length() > 0) {
                    report(line.toString());
                    line.setLength(0);
                }
            }
            if (line.length() > 0) report(line.toString());
            int exitCode = process.waitFor();
            return cancelled.remove(executionId) ? Config.RETURN_CODE_CANCEL : exitCode;
        } catch (IOException | InterruptedException e) {
            process.destroy();
            return cancelled.remove(executionId) ? Config.RETURN_CODE_CANCEL : 1;
        } finally {
            processes.remove(executionId);
        }
    }

    private static void report(String line) {
        Config.log(new LogMessage(line));
        Statistics statistics = Statistics.parse(line);
        if (statistics != null) Config.statistics(statistics);
    }
}
