/*
 * Downloads a single file over HTTP with OkHttp and resumes from the bytes already in
 * downloadingFile by sending a Range header. start sets status 1, and startDownload builds and
 * enqueues the request. pause, cancel and pauseOnMobileNetwork each record a different status,
 * drop the call and the open RandomAccessFile through cancelCall, persist with saveRecord and
 * notify. The file on disk is found by trying the cached name, the user title and the in-progress
 * file in turn, and once status is 6 a new title also renames that file.
 */
package app.download;

import adblock.AdRuleCache;
import app.browser.ui.ChromeClient;
import app.download.ui.ParamBundle;
import app.license.AppUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class FileDownloadTask extends DownloadTask {
    public final OkHttpClient client = HttpClientFactory.createClient();
    public Call call;
    public RandomAccessFile randomFile;
    /**
     * Created lazily by startDownload and kept across restarts; volatile so a value set on one
     * thread is seen by others.
     */
    public volatile AdRuleCache fetcher;

    public FileDownloadTask(String i) {
        super(i);
    }

    @Override
    public String getClassType() {
        return "FileDownloadTask";
    }

    @Override
    public String getDisplayName() {
        return AppUtil.formatFileSize(downloadedCount);
    }

    @Override
    public File getCacheFile() {
        File cacheFile;
        // Lookup order: cacheFileName, then the user title with the cached extension appended,
        // then the bare user title, then downloadingFile; null when none of them exists on disk.
        if (cacheFileName != null && !isBlank(cacheFileName)) {
            // 1. 精确匹配 cacheFileName
            cacheFile = new File(cacheDir, cacheFileName);
            if (cacheFile.exists()) return cacheFile;
        }
        if (userInputTitle != null && !isBlank(userInputTitle)) {
            // 2. 精确匹配 userInputTitle
            File userFile = new File(cacheDir, buildFileName());
            if (userFile.exists()) return userFile;
            userFile = new File(cacheDir, userInputTitle);
            if (userFile.exists()) return userFile;
        }
        if (downloadingFile.exists()) return downloadingFile;
        return null;
    }

    @Override
    public String getTitle() {
        // 1. 自定义名称
        if (userInputTitle != null && !userInputTitle.isEmpty()) return userInputTitle;
        // 2. 自动获取的标题
        if (title != null && !title.isEmpty()) return title;
        // 3. cacheFileName
        if (cacheFileName != null && !isBlank(cacheFileName))
            return cacheFileName;
        // 4. mainFrameUrl
        if (mainFrameUrl != null && !mainFrameUrl.isEmpty()) return mainFrameUrl;
        // 5. 未命名
        return "未命名";
    }

    @Override
    public void pauseOnMobileNetwork() {
        status = 3;
        cancelCall();
        saveRecord();
        notifyReady();
    }

    @Override
    public void cancel() {
        status = 2;
        cancelCall();
        saveRecord();
        notifyReady();
    }

    @Override
    public void pause() {
        status = 0;
        cancelCall();
        saveRecord();
        notifyReady();
    }

    @Override
    public void start() {
        // startDownload also returns early on status 6, so this keeps a task in that state from
        // being set back to 1.
        if (status == 6) return;
        status = 1;
        startDownload();
    }

    @Override
    public String getDownloadUrl() {
        return AppUtil.formatFileSize(totalCount);
    }

    @Override
    public void setSegmentUrl(String s) {
        // The old file is looked up before the title changes, because getCacheFile resolves the
        // path through userInputTitle and would not find it afterwards.
        File oldFile = getCacheFile();
        if (s != null && !s.isEmpty()) {
            // Each of \ / : * ? " < > | becomes an underscore and surrounding whitespace is
            // trimmed, e.g. " a/b:c " becomes "a_b_c".
            userInputTitle = s.replaceAll(
                    "[\\\\/:*?\"<>|]", "_").trim();
            saveRecord();
        }
        renameDownloaded(oldFile);
    }

    public void cancelCall() {
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
                call = null;
            }
        }

        // The handle is cleared even when closing throws, so the field never keeps a closed file.
        if (randomFile != null) {
            try {
                randomFile.close();
            } catch (Exception ignored) {
            }
            randomFile = null;
        }
    }

    public String buildFileName() {
        String extension = "";
        if (cacheFileName != null && !isBlank(cacheFileName)) {
            File f = new File(cacheDir, cacheFileName);
            extension = AppUtil.getFileExtension(f);
        }
        // Example: cacheFileName "movie.mp4" with extension "mp4" and title "clip" gives
        // "clip.mp4", while title "clip.mp4" stays as is; without a cached extension the title is
        // returned unchanged. The callers in this class check userInputTitle before calling.
        if (isBlank(extension)) return userInputTitle;
        else return userInputTitle.endsWith("." + extension) ? userInputTitle : userInputTitle + "." + extension;
    }

    public void renameDownloaded(File oldFile) {
        if (userInputTitle == null || userInputTitle.isEmpty()) return;
        // Only a task with status 6 gets renamed; oldFile may be null when getCacheFile found
        // nothing.
        if (status != 6) return;
        if (oldFile != null)
            oldFile.renameTo(new File(cacheDir, buildFileName()));
    }

    public void startDownload() {
        notifyReady();
        // notifyReady runs first so listeners hear of the current status even when no request
        // follows.
        if (status == 6) return;
        if (status != 1) return;

        // Any earlier call is cancelled first so only one call stays attached to this task.
        cancelCall();
        downloadedCount = 0;
        // 检查临时文件是否存在
        if (downloadingFile.exists()) {
            // Resuming: with 1048576 bytes already in downloadingFile the request asks for
            // "bytes=1048576-"; with no file it asks for "bytes=0-".
            downloadedCount = downloadingFile.length();
        }
        if (fetcher == null) {
            fetcher = new AdRuleCache(url, mainFrameUrl, iFrameUrl, userAgent);
        }
        ParamBundle rule = fetcher.findRule(null);
        String range = "bytes=" + downloadedCount + "-";
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("Range", range);
        Map<String, String> headers = webRequestHeader;
        // Headers captured from the page take precedence; the rule's params are used only when
        // there are none, and entries with a null key or value are skipped.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null)
                    builder.addHeader(entry.getKey(), entry.getValue());
            }
        } else {
            if (rule != null) {
                for (Map.Entry<String, String> entry : rule.params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null)
                        builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = builder.build();

        call = client.newCall(request);
        // The request runs asynchronously, and its response goes to the ChromeClient built with
        // this task.
        call.enqueue(new ChromeClient(this, 2));

    }

    // 按 Character.isWhitespace 判断字符串是否全为空白
    private static boolean isBlank(String s) {
        // Steps by code point so surrogate pairs are tested whole; an empty string counts as
        // blank, and callers rule out null first.
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) return false;
            i += Character.charCount(codePoint);
        }
        return true;
    }

}
