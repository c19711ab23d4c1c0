/*
 * Produces and applies thumbnails for download rows, or forwards a blob download request to a web
 * page, selected by mode. Mode 2 runs ffmpeg to grab one frame into a file and posts an
 * ImageUpdateTask; mode 1 decodes an existing image file and posts a mode 0 copy of itself; mode
 * 0, on the main queue, applies the bitmap if the row's update token still matches. Any other mode
 * calls a page script in a BrowserWebView.
 */
package app.download.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.antonkarpenko.ffmpegkit.FFmpegKit;

import app.browser.web.BrowserWebView;
import app.concurrent.QueueBase;
import app.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ThumbnailTask implements Runnable {
    /**
     * By mode: 0 holds row, task and bitmap; 1 holds row, task and image file; 2 holds row, source
     * string and target file; other modes hold web view, two strings and a number.
     */
    public final Object target;
    public final Object fileName;
    public final Object cachePath;
    public final long stamp;
    public final int mode;

    public ThumbnailTask(Object target, String fileName, Object cachePath, long stamp, int mode) {
        this.mode = mode;
        this.target = target;
        this.fileName = fileName;
        this.cachePath = cachePath;
        this.stamp = stamp;
    }

    public ThumbnailTask(TaskViewHolder viewInstance, File realNameFile, long timestamp, DownloadTask bizTaskData) {
        mode = 1;
        this.target = viewInstance;
        this.cachePath = realNameFile;
        this.stamp = timestamp;
        this.fileName = bizTaskData;
    }

    public ThumbnailTask(TaskViewHolder holderInstance, long timestamp, DownloadTask taskData, Bitmap bitmapResult) {
        mode = 0;
        this.target = holderInstance;
        this.stamp = timestamp;
        this.fileName = taskData;
        this.cachePath = bitmapResult;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                TaskViewHolder boundHolder = (TaskViewHolder) target;
                if (stamp == boundHolder.updateToken) {
                    // The task's cached thumbnail is replaced only when the row still shows the
                    // same binding.
                    Bitmap thumbnail = ((DownloadTask) fileName).thumbnail = (Bitmap) cachePath;
                    boundHolder.thumbnailView.setImageBitmap(thumbnail);
                }
                return;
            case 1:
                TaskViewHolder holder = (TaskViewHolder) target;
                File realNameFile = (File) cachePath;
                Bitmap bitmap = BitmapFactory.decodeFile(realNameFile.getAbsolutePath());
                // A missing or undecodable file yields null, and then nothing is posted.
                if (bitmap != null) {
                    QueueBase.mainQueue.post(new ThumbnailTask(holder, stamp, (DownloadTask) fileName, bitmap));
                }
                return;
            case 2:
                TaskViewHolder taskViewHolder = (TaskViewHolder) target;
                File targetFile = (File) cachePath;
                String absolutePath = targetFile.getAbsolutePath();
                // -y overwrites the target and -frames 1 stops after one image; execute() is
                // synchronous, so this blocks the calling thread until ffmpeg ends.
                String ffmpegCommand = "-i \"" + (String) fileName + "\" -y -f image2 -frames 1 \"" + absolutePath + "\"";
                FFmpegKit.execute(ffmpegCommand);
                Bitmap bitmapDecoded = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                if (bitmapDecoded != null) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(targetFile);
                        // Re-encodes the extracted frame as PNG over the same file; PNG is
                        // lossless, so the quality argument 100 is ignored.
                        bitmapDecoded.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }
                    // Posted even if rewriting the file failed, since the bitmap is already in
                    // memory.
                    QueueBase.mainQueue.post(new ImageUpdateTask(taskViewHolder, stamp, bitmapDecoded));
                }
                return;
            default:
                WebView webView = (BrowserWebView) target;
                // Both strings go in single quotes after escaping and stamp as a decimal number; a
                // null string comes back null and formats as the text null.
                String jsCode = String.format("window.__downloadBlob('%s', '%s', %d);",
                        escapeJs((String) this.fileName), escapeJs((String) this.cachePath), this.stamp);
                webView.evaluateJavascript(jsCode, null);
                return;
        }
    }

    // 转义后才能放入单引号包裹的 JS 字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // U+2028 and U+2029 end lines in older JavaScript, so they are escaped like \n;
                // e.g. it's becomes it\'s.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }
}
