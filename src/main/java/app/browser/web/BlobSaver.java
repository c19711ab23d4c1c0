/*
 * Provides JavaScript bridge methods that a web page calls to hand data back to the app.
 * `onBlobData` receives a file as a base64 data URL and writes it to the app's external Downloads
 * folder. It then records the file as an already finished download and moves it into the download
 * task's cache folder. `onReceiveImages` takes a JSON array of image URLs and only logs each one.
 * Android runs `@JavascriptInterface` methods on a WebView background thread, not the UI thread.
 */
package app.browser.web;

import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixnotro.browser.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;

import app.browser.ui.ViewUtils;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.FileDownloadTask;
import app.download.TaskQueueAction;
import app.license.AppUtil;

public final class BlobSaver
{

    @JavascriptInterface
    public void onBlobData
    (
        final String dataUrl,
        final String url,
        final String fileName,
        final long size
    )
    {

        try
        {
            // Everything after the first comma is treated as base64 data, dropping the
            // `data:...;base64` header. With no comma the index is -1, so the whole string is
            // decoded.
            final int commaIndex = dataUrl.indexOf
            (
                ","
            );

            final byte[] bytes = Base64.decode
            (
                dataUrl.substring
                (
                    commaIndex + 1
                ),
                Base64.DEFAULT
            );

            // 只保留文件名部分，防止页面传入的路径跳出下载目录
            final String safeName = new File
            (
                fileName
            ).getName();

            // `getName` keeps only the last path part, so a page-supplied name like `a/b/c.mp4`
            // becomes `c.mp4` under the Downloads folder.
            final File file = new File
            (
                MainActivity.instance.getExternalFilesDir
                (
                    Environment.DIRECTORY_DOWNLOADS
                ),
                safeName
            );

            try
            (
                final FileOutputStream fileOutputStream = new FileOutputStream
                (
                    file
                )
            )
            {

                fileOutputStream.write
                (
                    bytes
                );

            }

            final DownloadTask task = new FileDownloadTask
            (
                url
            );

            // The task is recorded as already complete: the downloaded and total counts both equal
            // the size the page reported, and status 6 is set. Nothing is fetched again from
            // `url`.
            task.totalCount = size;
            task.downloadedCount = size;
            task.status = 6;
            task.cacheFileName = safeName;

            final File targetFile = new File
            (
                task.cacheDir,
                safeName
            );

            // The target's parent is `task.cacheDir`, so the file is copied into the cache folder
            // and the Downloads copy is deleted afterwards. It has to be copied before the delete.
            AppUtil.copyWithRename
            (
                file,
                targetFile.getParentFile()
            );

            // 删除源文件
            AppUtil.deleteRecursively
            (
                file
            );

            // 保存记录
            task.saveRecord();

            final DownloadManager downloadManager = DownloadManager.getInstance();

            // The record is saved before the queue action is posted, so the download manager sees
            // a saved task. Any failure along the way is only printed, and JavaScript gets no
            // error back.
            final TaskQueueAction task1 = new TaskQueueAction
            (
                downloadManager,
                task,
                3
            );

            downloadManager.taskQueue.post
            (
                task1
            );

        }
        catch
        (
            final Exception e
        )
        {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void onReceiveImages
    (
        final String json
    )
    {
        try
        {
            final JSONArray array =
                new JSONArray
                (
                    json
                );

            for
            (
                int i = 0;
                i < array.length();
                i++
            )
            {
                final String url =
                    array.getString
                    (
                        i
                    );

                // Each URL is written to the debug log under the `ImageURL` tag. A malformed array
                // is caught and logged under `JSBridge`.
                Log.d
                (
                    "ImageURL",
                    url
                );

            }

        }
        catch
        (
            final Exception e
        )
        {
            ViewUtils.logError
            (
                e,
                new StringBuilder
                (
                    "捕获异常: "
                ),
                "JSBridge",
				e
            );

        }

    }

}
