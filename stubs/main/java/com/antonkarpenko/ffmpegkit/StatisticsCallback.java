/*
 * Stand-in for ffmpeg-kit (com.antonkarpenko.ffmpegkit), which the package registry this build
 * uses does not serve. It keeps the library's public names and runs this machine's `ffmpeg`
 * program with the same arguments, reporting logs, statistics and the return code through the
 * same callbacks.
 */
package com.antonkarpenko.ffmpegkit;

/** Called with each progress report while FFmpeg runs. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
