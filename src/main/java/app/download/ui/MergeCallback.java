/*
 * Completion and cleanup for an ffmpeg merge. apply() hands the finished session, row, task and
 * output file to a DeferredTask on the main queue; perform() deletes the output file, resets the
 * task's progress and refreshes the row in the section adapter.
 */
package app.download.ui;

import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.antonkarpenko.ffmpegkit.FFmpegSessionCompleteCallback;

import app.browser.ui.DeferredTask;
import app.concurrent.QueueBase;
import app.download.M3u8DownloadTask;
import app.license.AppUtil;
import app.license.MenuAction;

import java.io.File;

public final class MergeCallback implements MenuAction, FFmpegSessionCompleteCallback {
    public final M3u8DownloadTask task;
    public final TaskViewHolder page;
    public final File outputFile;
    public final int mode;

    public MergeCallback(TaskViewHolder page, File outputFile, M3u8DownloadTask task, int mode) {
        this.mode = mode;
        this.page = page;
        this.outputFile = outputFile;
        this.task = task;
    }

    /**
     * Used by FfmpegMergeTask with the remuxed MP4 as outputFile; it fixes mode 1, so perform()
     * would keep the .ts files.
     */
    public MergeCallback(TaskViewHolder page, M3u8DownloadTask task, File outputFile) {
        mode = 1;
        this.page = page;
        this.task = task;
        this.outputFile = outputFile;
    }

    @Override
    public void perform() {
        switch (mode) {
            case 0:
                AppUtil.deleteRecursively(outputFile);
                // Only mode 0 also removes the .ts files in the cache directory.
                AppUtil.deleteTsFiles(task.cacheDir);
                task.resetProgress();
                page.fragment.sectionAdapter.notifyItemChanged(page.getAdapterPosition());
                break;
            default:
                AppUtil.deleteRecursively(outputFile);
                task.resetProgress();
                page.fragment.sectionAdapter.notifyItemChanged(page.getAdapterPosition());
        }
    }

    @Override
    public void apply(FFmpegSession session) {
        QueueBase.mainQueue.post(new DeferredTask(2, page, task, outputFile, session));
    }
}
