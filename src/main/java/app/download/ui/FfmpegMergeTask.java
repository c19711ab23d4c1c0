/*
 * Turns a finished HLS download into an MP4 in two asynchronous ffmpeg passes. perform() checks
 * the task status, shows a loading overlay labelled "合并" and posts an ActionTask carrying a fresh
 * copy of this object to the global queue. run() starts an ffmpeg probe of inputFile, with a new
 * instance whose two files are swapped as the completion callback. That instance's apply() reads
 * the media duration from the probe log, clears old output and starts a copy-remux, reporting
 * progress through FfmpegProgressCallback and completion through MergeCallback.
 */
package app.download.ui;

import android.util.Log;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.antonkarpenko.ffmpegkit.FFmpegSessionCompleteCallback;

import app.browser.ui.ActionDispatcher;
import app.browser.ui.ViewUtils;
import app.concurrent.QueueBase;
import app.download.M3u8DownloadTask;
import app.license.AppUtil;
import app.license.CancelCallback;
import app.license.MenuAction;
import tasks.ActionTask;

import java.io.File;

public final class FfmpegMergeTask implements CancelCallback, FFmpegSessionCompleteCallback, MenuAction {
    public final File outputFile;
    public final TaskViewHolder page;
    public final File inputFile;
    public final M3u8DownloadTask task;

    public FfmpegMergeTask(TaskViewHolder page, M3u8DownloadTask task, File inputFile, File outputFile) {
        this.page = page;
        this.task = task;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
    }

    /**
     * Assigns the same fields as the other constructors; run() uses this parameter order to build
     * its callback instance.
     */
    public FfmpegMergeTask(TaskViewHolder page, File inputFile, M3u8DownloadTask task, File outputFile) {
        this.page = page;
        this.inputFile = inputFile;
        this.task = task;
        this.outputFile = outputFile;
    }

    public FfmpegMergeTask(TaskViewHolder page, File inputFile, File outputFile, M3u8DownloadTask task) {
        this.page = page;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.task = task;
    }

    @Override
    public void apply(FFmpegSession session) {
        String logs = session.getAllLogsAsString();
        long totalDuration = 0;
        try {
            // 提取总时长（示例：Duration: 00:01:23.45）
            int durationIndex = logs.indexOf("Duration: ");
            if (durationIndex != -1) {
                // Takes the 11 characters after "Duration: ", e.g. "00:01:23.45", which split on
                // ':' or '.' into 00, 01, 23, 45 and give (0*3600 + 60 + 23)*1000 + 45*10 = 83450
                // ms; a missing tag or any parse error leaves 0, which turns progress reporting
                // off.
                String durationStr = logs.substring(durationIndex + 10, durationIndex + 21);
                String[] durationParts = durationStr.split(":|\\.");
                totalDuration = (Integer.parseInt(durationParts[0]) * 3600
                        + Integer.parseInt(durationParts[1]) * 60
                        + Integer.parseInt(durationParts[2])) * 1000L
                        + Integer.parseInt(durationParts[3]) * 10;
            }
        } catch (Exception e) {
            // 解析失败时使用默认值
        }
        Log.e("TAG", "showContextMenu: ");

        // In this instance inputFile is the original output path, so any earlier result is removed
        // before ffmpeg writes it again; the ".mp4" file in the cache directory is cleared as
        // well.
        AppUtil.deleteRecursively(inputFile);
        M3u8DownloadTask task = this.task;
        File mp4File = new File(task.cacheDir, ".mp4");
        AppUtil.deleteRecursively(mp4File);
        // Stream copy without re-encoding: the probed file, now held in outputFile, is the input,
        // and the MP4 goes to inputFile, which MergeCallback receives as its output file.
        FFmpegKit.executeAsync("-loglevel +level+warning -allowed_extensions ALL -i \"" +
                        this.outputFile.getAbsolutePath() + "\" -y -c copy -f mp4 \"" + inputFile.getAbsolutePath() + "\"",
                new MergeCallback(page, task, inputFile), new ActionDispatcher(9), new FfmpegProgressCallback(page, totalDuration));
    }

    @Override
    public void perform() {
        // 确保任务状态为已完成
        if (page.task.status != 6) {
            AppUtil.showErrorToast("请下载完成后再合并");
            return;
        }
        // 显示合并进度弹窗
        DownloadGroupFragment fragment = page.fragment;
        fragment.showLoading();
        if (fragment.loadingHud != null) {
            fragment.loadingHud.label.setText("合并");
        }
        // 创建新的 FfmpegMergeTask，传入当前 TaskViewHolder 和其他参数
        FfmpegMergeTask mergeTask = new FfmpegMergeTask(page, inputFile, outputFile, this.task);
        QueueBase.globalQueue.post(new ActionTask(task, mergeTask, 26));
    }

    @Override
    public void run() {
        String input = ViewUtils.join("-allowed_extensions ALL -i \"", inputFile.getAbsolutePath(), "\" -hide_banner");
        // 回调中两个文件互换位置：此处探测的文件在 apply 中作为 ffmpeg 的 -i 输入
        FFmpegKit.executeAsync(input, new FfmpegMergeTask(page, outputFile, task, inputFile));
    }
}
