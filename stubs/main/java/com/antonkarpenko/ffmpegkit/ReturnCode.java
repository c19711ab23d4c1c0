/*
 * Stand-in for ffmpeg-kit (com.antonkarpenko.ffmpegkit), which the package registry this build
 * uses does not serve. It keeps the library's public names and runs this machine's `ffmpeg`
 * program with the same arguments, reporting logs, statistics and the return code through the
 * same callbacks.
 */
package com.antonkarpenko.ffmpegkit;

/** FFmpeg's exit status: 0 success, 255 cancelled, anything else an error. */
public final class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;
    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }

    public int getValue() {
        return value;
    }

    public boolean isValueSuccess() {
        return value == SUCCESS;
    }

    public boolean isValueError() {
        return value != SUCCESS && value != CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
