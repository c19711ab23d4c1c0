/*
 * Converts a row's file with FFmpegKit to .mp3 (code 0) or .mp4 (any other code) in the same
 * folder, under a name that does not yet exist. It then posts ConvertDoneRunnable to the main
 * queue with the chosen target. It is posted on QueueBase.globalQueue because executeWithArguments
 * blocks until ffmpeg finishes.
 */
package app.download.ui;

import com.antonkarpenko.ffmpegkit.FFmpegKit;

import app.browser.ui.ViewUtils;
import app.concurrent.QueueBase;

import java.io.File;

// 文件转为.mp3 或.mp4（通过FFmpeg）
public final class ConvertRunnable implements Runnable {

    public final int action;
    public final FileViewHolder item;

    public ConvertRunnable(FileViewHolder item, int action) {
        this.action = action;
        this.item = item;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: // 转换为.mp3
                File parent0 = item.file.getParentFile();
                String name0 = item.file.getName();
                int dot0 = name0.lastIndexOf('.');
                // dot > 0 strips only a real extension, so a name such as .nomedia keeps its
                // leading dot and stays whole.
                if (dot0 > 0) {
                    name0 = name0.substring(0, dot0);
                }
                String target0 = ViewUtils.withExtension(name0, ".mp3");
                File targetFile0 = new File(parent0, target0);
                int index0 = 1;
                // Probes numbered names until one is free: for clip.webm, if the first candidate
                // and clip(1).mp3 both exist, the loop settles on clip(2).mp3.
                while (targetFile0.exists()) {
                    targetFile0 = new File(parent0, name0 + "(" + index0 + ").mp3");
                    index0++;
                }
                // 以参数数组传入路径，文件名中的引号不会被当作命令解析
                FFmpegKit.executeWithArguments(new String[]{"-i", item.file.getAbsolutePath(),
                        targetFile0.getAbsolutePath()});
                // Posted only after ffmpeg returns, so the HUD is dismissed on the main thread
                // once the output is final.
                QueueBase.mainQueue.post(new ConvertDoneRunnable(item, targetFile0, 0));
                break;
            default: // 转换为.mp4
                File parent1 = item.file.getParentFile();
                String name1 = item.file.getName();
                int dot1 = name1.lastIndexOf('.');
                if (dot1 > 0) {
                    name1 = name1.substring(0, dot1);
                }
                String target1 = ViewUtils.withExtension(name1, ".mp4");
                File targetFile1 = new File(parent1, target1);
                int index1 = 1;
                while (targetFile1.exists()) {
                    targetFile1 = new File(parent1, name1 + "(" + index1 + ").mp4");
                    index1++;
                }
                FFmpegKit.executeWithArguments(new String[]{"-i", item.file.getAbsolutePath(),
                        targetFile1.getAbsolutePath()});
                QueueBase.mainQueue.post(new ConvertDoneRunnable(item, targetFile1, 1));
                break;
        }
    }
}
