/*
 * Converts ffmpeg statistics into percent progress posted to the main queue for a download row;
 * the second constructor instead serves f(), a media3 age-based sample eviction check that uses
 * duration as the maximum age.
 */
package app.download.ui;

import android.util.Log;

import com.antonkarpenko.ffmpegkit.Statistics;
import com.antonkarpenko.ffmpegkit.StatisticsCallback;

import app.concurrent.QueueBase;

import java.util.Deque;

public final class FfmpegProgressCallback implements StatisticsCallback {
    public final long duration;
    public final Object page;

    public FfmpegProgressCallback(TaskViewHolder page, long duration) {
        this.page = page;
        this.duration = duration;
    }

    public FfmpegProgressCallback(long totalDuration, androidx.media3.common.util.Clock p) {
        this.duration = totalDuration;
        this.page = p;

    }

    public boolean f(Deque state) {
        return androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic
                .getAgeBasedEvictionFunction(this.duration).shouldEvictSample(state);
    }

    @Override
    public void apply(Statistics statistics) {
        // Requires an instance made with the TaskViewHolder constructor; one built with the Clock
        // constructor fails this cast.
        TaskViewHolder page = (TaskViewHolder) this.page;
        Log.e("TAG", "statistics: " + statistics);
        if (duration != 0) {
            // Example: time 41725 ms of 83450 gives 50.0; a duration of 0 skips updates entirely.
            float progress = (float) (statistics.getTime() * 100 / duration);
            if (progress  < 0) {
                return;
            }
            QueueBase.mainQueue.post(new ProgressUpdater(page, progress));
        }
    }
}
