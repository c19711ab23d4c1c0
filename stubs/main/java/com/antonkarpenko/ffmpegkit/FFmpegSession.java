/*
 * Stand-in for ffmpeg-kit (com.antonkarpenko.ffmpegkit), which the package registry this build
 * uses does not serve. It keeps the library's public names and runs this machine's `ffmpeg`
 * program with the same arguments, reporting logs, statistics and the return code through the
 * same callbacks.
 */
package com.antonkarpenko.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** One run of ffmpeg: its arguments, log lines, statistics and return code. */
public final class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    /** The program run; the FFMPEG_PATH environment variable may name another one. */
    private static final String PROGRAM = System.getenv("FFMPEG_PATH") != null ? System.getenv("FFMPEG_PATH") : "ffmpeg";

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final List<Log> logs = Collections.synchronizedList(new ArrayList<Log>());
    private final List<Statistics> statistics = Collections.synchronizedList(new ArrayList<Statistics>());
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;

    FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments.clone();
    }

    public String getCommand() {
        StringBuilder sb = new StringBuilder();
        for (String a : arguments) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(a);
        }
        return sb.toString();
    }

    public FFmpegSessionCompleteCallback getCompleteCallback() {
        return completeCallback;
    }

    public List<Log> getAllLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public String getAllLogsAsString() {
        StringBuilder sb = new StringBuilder();
        synchronized (logs) {
            for (Log log : logs) sb.append(log.getMessage());
        }
        return sb.toString();
    }

    public String getOutput() {
        return getAllLogsAsString();
    }

    public List<Statistics> getAllStatistics() {
        synchronized (statistics) {
            return new ArrayList<>(statistics);
        }
    }

    /** Null while running. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    /** Runs ffmpeg to the end on the calling thread. */
    void run() {
        List<String> command = new ArrayList<>();
        command.add(PROGRAM);
        // Unlike the library, which gets its statistics from the ffmpeg linked into the app, this
        // stub asks the external program for -progress output on stdout, so two extra arguments
        // come before the app's own whenever a statistics callback is set.
        if (statisticsCallback != null) {
            // Progress reports as key=value blocks on stdout; the app's own arguments follow unchanged.
            command.add("-progress");
            command.add("pipe:1");
        }
        command.addAll(Arrays.asList(arguments));
        final Process process;
        try {
            // The library runs ffmpeg inside the app's process through native code; this stub
            // starts a separate operating-system process running PROGRAM. If that process cannot
            // start, the session ends with return code 1 and a single log line.
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            failStackTrace = String.valueOf(e);
            addLog("Cannot run " + PROGRAM + ": " + e.getMessage() + "\n");
            returnCode = new ReturnCode(1);
            return;
        }
        try {
            process.getOutputStream().close();
        } catch (IOException ignored) {
        }
        Thread progressReader = new Thread(new Runnable() {
            @Override
            public void run() {
                readProgress(process.getInputStream());
            }
        }, "ffmpeg-progress-" + sessionId);
        progressReader.setDaemon(true);
        progressReader.start();
        readLogs(process.getErrorStream());
        int exit;
        try {
            exit = process.waitFor();
            progressReader.join();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            exit = ReturnCode.CANCEL;
        }
        returnCode = new ReturnCode(exit);
    }

    private void addLog(String message) {
        Log log = new Log(sessionId, message);
        logs.add(log);
        if (logCallback != null) {
            try {
                logCallback.apply(log);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** ffmpeg's stderr: each line (ended by \n, or \r for its status line) is one log entry. */
    private void readLogs(InputStream in) {
        StringBuilder line = new StringBuilder();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            int c;
            while ((c = reader.read()) != -1) {
                line.append((char) c);
                if (c == '\n' || c == '\r') {
                    addLog(line.toString());
                    line.setLength(0);
                }
            }
        } catch (IOException ignored) {
        }
        if (line.length() > 0) addLog(line.toString());
    }

    /** ffmpeg's -progress output: blocks of key=value lines, each ended by progress=continue|end. */
    private void readProgress(InputStream in) {
        int frame = 0;
        float fps = 0, quality = 0;
        long size = 0;
        double timeMs = 0, bitrate = 0, speed = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq <= 0) continue;
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                try {
                    if (key.equals("frame")) frame = Integer.parseInt(value);
                    else if (key.equals("fps")) fps = Float.parseFloat(value);
                    else if (key.startsWith("stream_") && key.endsWith("_q")) quality = Float.parseFloat(value);
                    else if (key.equals("total_size")) size = Long.parseLong(value);
                    else if (key.equals("out_time_us")) timeMs = Long.parseLong(value) / 1000.0;
                    else if (key.equals("bitrate")) bitrate = Double.parseDouble(value.replace("kbits/s", "").trim());
                    else if (key.equals("speed")) speed = Double.parseDouble(value.replace("x", "").trim());
                } catch (NumberFormatException ignored) {
                    // "N/A" values keep the last figure.
                }
                if (key.equals("progress")) {
                    // A Statistics entry is made only when a progress= line closes a block of
                    // ffmpeg's -progress output, not on each status update ffmpeg prints. Fields
                    // missing from a block keep their values from earlier blocks.
                    Statistics s = new Statistics(sessionId, frame, fps, quality, size, timeMs, bitrate, speed);
                    statistics.add(s);
                    try {
                        statisticsCallback.apply(s);
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }
}
