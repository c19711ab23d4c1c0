/*
 * Stand-in for ffmpeg-kit (com.antonkarpenko.ffmpegkit), which the package registry this build
 * uses does not serve. It keeps the library's public names and runs this machine's `ffmpeg`
 * program with the same arguments, reporting logs, statistics and the return code through the
 * same callbacks.
 */
package com.antonkarpenko.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs FFmpeg commands, on the calling thread (execute*) or on a background pool (executeAsync). */
public final class FFmpegKit {
    private static final ExecutorService ASYNC = Executors.newFixedThreadPool(10, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ffmpeg-kit-async");
            t.setDaemon(true);
            return t;
        }
    });

    private FFmpegKit() {
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments, null, null, null);
        session.run();
        return session;
    }

    public static FFmpegSession execute(String command) {
        return executeWithArguments(parseArguments(command));
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        return executeWithArgumentsAsync(parseArguments(command), completeCallback, null, null);
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        return executeWithArgumentsAsync(parseArguments(command), completeCallback, logCallback, statisticsCallback);
    }

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                                                          LogCallback logCallback, StatisticsCallback statisticsCallback) {
        final FFmpegSession session = new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                session.run();
                FFmpegSessionCompleteCallback callback = session.getCompleteCallback();
                if (callback != null) callback.apply(session);
            }
        });
        return session;
    }

    /** Splits a command line on spaces; single or double quotes keep spaces inside one argument. */
    static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inSingle = false, inDouble = false, hasToken = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '\'' && !inDouble) {
                inSingle = !inSingle;
                hasToken = true;
            } else if (c == '"' && !inSingle) {
                inDouble = !inDouble;
                hasToken = true;
            } else if (c == ' ' && !inSingle && !inDouble) {
                if (hasToken) {
                    args.add(current.toString());
                    current.setLength(0);
                    hasToken = false;
                }
            } else {
                current.append(c);
                hasToken = true;
            }
        }
        if (hasToken) args.add(current.toString());
        return args.toArray(new String[0]);
    }
}
