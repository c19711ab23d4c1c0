/*
 * Stand-in for ffmpeg-kit (com.antonkarpenko.ffmpegkit), which the package registry this build
 * uses does not serve. It keeps the library's public names and runs this machine's `ffmpeg`
 * program with the same arguments, reporting logs, statistics and the return code through the
 * same callbacks.
 */
package com.antonkarpenko.ffmpegkit;

/** One progress report: frame count, fps, quality, output size, time reached (ms), bitrate (kbit/s), speed. */
public final class Statistics {
    private final long sessionId;
    private final int videoFrameNumber;
    private final float videoFps;
    private final float videoQuality;
    private final long size;
    private final double time;
    private final double bitrate;
    private final double speed;

    public Statistics(long sessionId, int videoFrameNumber, float videoFps, float videoQuality, long size, double time, double bitrate, double speed) {
        this.sessionId = sessionId;
        this.videoFrameNumber = videoFrameNumber;
        this.videoFps = videoFps;
        this.videoQuality = videoQuality;
        this.size = size;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    public long getSessionId() {
        return sessionId;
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

    public long getSize() {
        return size;
    }

    /** Output time reached, in milliseconds. */
    public double getTime() {
        return time;
    }

    public double getBitrate() {
        return bitrate;
    }

    public double getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "Statistics{sessionId=" + sessionId + ", frame=" + videoFrameNumber + ", fps=" + videoFps
                + ", quality=" + videoQuality + ", size=" + size + ", time=" + time + ", bitrate=" + bitrate
                + ", speed=" + speed + "}";
    }
}
