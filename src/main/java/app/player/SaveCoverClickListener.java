/*
 * On click, writes the bitmap as a JPEG to the given file, then clears the download task's
 * thumbnail and notifies the task. A toast reports success or failure, and nothing happens when
 * the file is null.
 */
package app.player;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.download.DownloadTask;
import app.license.AppUtil;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveCoverClickListener implements View.OnClickListener {
    public final File file;
    public final Bitmap bitmap;
    public final DownloadTask videoItem;

    public SaveCoverClickListener(File file, Bitmap bitmap, DownloadTask downloadTask) {
        this.file = file;
        this.bitmap = bitmap;
        this.videoItem = downloadTask;
    }

    @Override
    public final void onClick(View view) {
        Bitmap bitmap = this.bitmap;
        DownloadTask downloadTask = this.videoItem;
        File file = this.file;
        if (file != null) {
            FileOutputStream fileOutputStream = null;
            try {
                File parentFile = file.getParentFile();
                // Missing parent directories are created first, because opening the stream would
                // fail without them.
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                fileOutputStream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                // These updates run only after a successful write; any exception skips them and
                // shows the error toast instead.
                downloadTask.thumbnail = null;
                downloadTask.notifyError();
                AppUtil.showWarningToast("封面已更新");
            } catch (Exception e) {
                Log.e("ScreenShotPreView", "捕获异常: " + e.getMessage(), e);
                AppUtil.showWarningToast("设置封面出错");
            } finally {
                // The stream is closed on both the success and failure paths, and a failure to
                // close is only logged.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e2) {
                        Log.e("ScreenShotPreView", "捕获异常: " + e2.getMessage(), e2);
                    }
                }
            }
        }
    }
}
