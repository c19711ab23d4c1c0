/*
 * Dispatches work for one attached object chosen by `kind`: browser menu commands for a
 * `WebFragment`, removal of tracked runnables from a queue, and OkHttp callbacks. As an OkHttp
 * callback, kind 2 streams a `FileDownloadTask` body to disk with resume support, kind 3 parses a
 * JSON array into strings for the main queue, and every other kind checks a signed license reply
 * and updates stored license values. Results go back to other code through `QueueBase` queues and
 * `EventBus` posts rather than return values.
 */
package app.browser.ui;

import app.collection.db.DispatchTask;
import app.browser.web.CollectionTask;
import app.browser.web.BrowserWebView;
import app.browser.web.FaviconCallback;
import app.browser.web.MenuItem;
import app.browser.web.ToastResult;
import app.browser.web.WebClient;
import app.browser.web.WebFragment;
import ui.handler.CollectionFragment;
import app.download.DownloadManager;
import app.download.QueueAction;
import app.download.FileDownloadTask;
import app.download.ui.FileTask;
import app.download.ui.FileChangeObserver;
import app.download.ui.TaskTabFragment;
import app.concurrent.ExecutorQueue;
import app.concurrent.HandlerQueue;
import app.concurrent.QueueBase;
import app.concurrent.TrackedRunnable;
import app.setting.HistoryFragment;
import app.settings.SettingsTask;
import app.license.AdBlockerEvent;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.CallbackRunnable;
import app.license.ImageDownloadTask;
import app.license.LicenseChangedEvent;
import app.license.PrefsStore;
import app.license.ResultCallback;
import tasks.ActionTask;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.example.nativelib.NativeLib;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.YSApplication;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ChromeClient implements Callback {
    /**
     * Holds the object the active kind works on, and its runtime type must match `kind`.
     * `handleMenuAction` always casts it to `WebFragment`, while the other methods cast it per
     * kind, so a mismatch ends in a `ClassCastException`.
     */
    public final Object target;
    /**
     * Selects the branch in `removeListener`, `onFailure` and `onResponse`. Kind 2 is a download,
     * kind 3 is a JSON list request, kind 5 is an `ExecutorQueue`, and any other value falls to
     * the default branches.
     */
    public final int kind;

    public ChromeClient(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void handleFailure(Call call, IOException e) {
    }

    /**
     * Keeps only the text after the last forward slash or backslash, so "a/b\c.txt" gives "c.txt".
     * A name with no separator comes back whole, because -1 + 1 starts the substring at 0.
     */
    private static String baseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // A bare "." or ".." would name the current or parent directory once joined to the cache
        // directory, so each dot is replaced by an underscore and ".." becomes "__".
        if (base.equals(".") || base.equals("..")) {
            return base.replace('.', '_');
        }
        return base;
    }

    /**
     * Runs one menu command against the current page, with `item.type` picking the action. Types 0
     * and 1 hand their work to `globalQueue`, and the other types act directly through the
     * fragment and `MainActivity`.
     */
    public void handleMenuAction(MenuItem item) {
        if (item == null) return;
        WebFragment fragment = (WebFragment) target;
        String webUrl = fragment.getCurrentUrl();
        // A null URL stops only enabled items. For a disabled item `webUrl` may stay null below,
        // which is why type 10 checks it again.
        if (webUrl == null && item.enabled) {
            AppUtil.showInfoToast("未获取到当前的网址");
            return;
        }
        switch (item.type) {
            // The background task receives the inverted checked state, but the item itself is not
            // changed here, unlike type 1.
            case 0: {
                String pageTitle = fragment.getPageTitle();
                boolean checked = !item.checked;
                QueueBase.globalQueue.post(new CollectionTask(checked, pageTitle, webUrl, item));
            }
            break;
            case 8:
                // 复制链接
                AppUtil.copyToClipboard(webUrl);
                break;
            case 2:
                // 分享链接
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, webUrl);
                MainActivity.instance.startActivity(
                        Intent.createChooser(shareIntent, "分享链接")
                );
                break;
            case 3:
                // 外部打开
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.setData(Uri.parse(webUrl));
                MainActivity.instance.startActivity(openIntent);
                break;
            case 1: {
                String pageTitle = fragment.getPageTitle();
                // The checked flag is flipped right away, before the background task runs. A
                // checked item is removed through ActionTask 28; an unchecked one is saved as a
                // collection.
                if (item.checked) {
                    item.checked = false;
                    QueueBase.globalQueue.post(new ActionTask(webUrl, new SettingsTask(29), 28));
                } else {
                    item.checked = true;
                    QueueBase.globalQueue.post(new DeferredTask(webUrl, pageTitle, null, new SettingsTask(28)));
                }
            }
            break;
            case 9:
                // Renders the whole page into a PDF by drawing the captured picture once per page,
                // each time shifted up by one container height.
                if (fragment.webView != null) {
                    String name = fragment.getPageTitle();
                    if (name == null) name = "未命名";
                    name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
                    PdfDocument document = new PdfDocument();
                    // 创建Picture记录整个页面内容
                    Picture picture = fragment.webView.capturePicture();
                    int pageWidth = picture.getWidth();
                    int pageHeight = picture.getHeight();
                    int screenHeight = fragment.webContainer.getHeight();
                    // If the container has no measured height yet, one page as tall as the page
                    // content is used, so the division below never divides by zero.
                    if (screenHeight <= 0) {
                        screenHeight = pageHeight;
                    }

                    // 按容器高度计算需要多少页
                    int pageCount = (int) Math.ceil((double) pageHeight / screenHeight);
                    // 分页绘制
                    for (int i = 0; i < pageCount; i++) {
                        int startY = i * screenHeight;
                        int endY = Math.min((i + 1) * screenHeight, pageHeight);
                        // Every page, the last one included, gets the full container height, so a
                        // short final slice leaves empty space at the bottom.
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, screenHeight, i + 1).create();
                        PdfDocument.Page pdfPage = document.startPage(pageInfo);
                        Canvas canvas = pdfPage.getCanvas();
                        canvas.save();
                        canvas.translate(0, -startY); // 偏移到当前截取区域
                        picture.draw(canvas);
                        canvas.restore();
                        document.finishPage(pdfPage);
                    }
                    // 保存文件
                    File file = new File(MainActivity.instance.getExternalFilesDir(null), ViewUtils.withExtension(name, ".pdf"));
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        document.writeTo(fos);
                        AppUtil.shareFile(file);
                    } catch (Exception e) {
                        ViewUtils.logError(e, new StringBuilder("PDF保存失败: "), "WebFragment", e);
                    }
                    // The document is closed after the write whether or not saving or sharing
                    // threw, since the catch does not return.
                    document.close();
                }
                break;
            case 6: {
                if (fragment.webView != null) {
                    // Archives go into an "offline" folder under internal storage, which `mkdirs`
                    // creates on first use.
                    File file = new File(YSApplication.instance.getFilesDir(), "offline");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String title = fragment.webView.getTitle();
                    if (title == null) title = "未命名";
                    String name = title.replaceAll("[\\\\/:*?\"<>|]", "_");
                    // A second page with the same title gets the same path as an earlier one.
                    File targetFile = new File(file, ViewUtils.withExtension(name, ".mht"));
                    String path = targetFile.getAbsolutePath();
                    fragment.webView.saveWebArchive(path, false, new ToastResult());
                } else {
                    AppUtil.showInfoToast("保存失败");
                }
            }
            break;
            case 4:
                // 过滤图片
                if (fragment.webView != null && fragment.webContainer != null && fragment.webContainer.getVisibility() != View.GONE) {
                    BrowserWebView webView = fragment.webView;
                    // The script gathers image URLs in two ways and merges them through a `Set`.
                    // One pass scans quoted http strings in the HTML source and keeps those ending
                    // in a known image extension once any query part is cut off. The other takes
                    // `img` sources and CSS background images that start with http or data and do
                    // not contain ".svg". The resulting array is passed to `FaviconCallback`.
                    webView.evaluateJavascript("(function() {\n" +
                            "    function getType(url) {\n" +
                            "        let index = url.lastIndexOf(\"?\")\n" +
                            "        let baseUrl = url;\n" +
                            "        if (index !== -1) {\n" +
                            "            baseUrl = url.substring(0, index);\n" +
                            "        }\n" +
                            "        const index1 = baseUrl.lastIndexOf(\".\");\n" +
                            "        const index2 = baseUrl.length;\n" +
                            "        const type = baseUrl.substring(index1, index2);\n" +
                            "        return type.toLowerCase();\n" +
                            "    }\n" +
                            "    function queryImgsFromHtmlStr() {\n" +
                            "        let arr = [];\n" +
                            "        try {\n" +
                            "            const html = document.getElementsByTagName('html')[0].innerHTML.replaceAll('&quot;', '\"');\n" +
                            "            const matchs = html.match(/\"http(.*?)\"/g);\n" +
                            "            for (let i = 0; i < matchs.length; i++) {\n" +
                            "                const match = matchs[i].replace(/\\\\\\\\/g, \"\");\n" +
                            "                const url = match.substring(1, match.length - 1)\n" +
                            "                const type = getType(url);\n" +
                            "                const types = [\".png\", \".jpg\", \".jpeg\", \".gif\", \".webp\", \".heif\", \".heic\"]\n" +
                            "                if (types.indexOf(type) !== -1 && arr.indexOf(url) === -1) {\n" +
                            "                    arr.push(url);\n" +
                            "                }\n" +
                            "            }\n" +
                            "        } catch(error) {\n" +
                            "        }\n" +
                            "        console.log(\"enterImgMode1:\" + arr);\n" +
                            "        return arr;\n" +
                            "    }\n" +
                            "\n" +
                            "\n" +
                            "    function queryImgsFromNode() {\n" +
                            "        const arr = []; // 存储图片的详细信息\n" +
                            "        // 获取 <img> 标签的图片\n" +
                            "        const images = document.getElementsByTagName('img');\n" +
                            "        for (let i = 0; i < images.length; i++) {\n" +
                            "            const element = images[i];\n" +
                            "            const src = element.src;\n" +
                            "            if (src !== undefined && (src.substring(0, 4) === \"http\" || src.substring(0, 4) === \"data\") && src.indexOf(\".svg\") === -1) {\n" +
                            "                if (arr.indexOf(src) === -1) {\n" +
                            "                    arr.push(src);\n" +
                            "                }\n" +
                            "            }\n" +
                            "        }\n" +
                            "        // 获取通过 CSS 背景加载的图片\n" +
                            "        const elementsWithBg = document.querySelectorAll('*'); // 查询所有元素\n" +
                            "        elementsWithBg.forEach(function(element) {\n" +
                            "            const bgImage = window.getComputedStyle(element).backgroundImage;\n" +
                            "            if (bgImage && bgImage !== 'none') {\n" +
                            "                const src = bgImage.replace(/^url\\([\"']?/, '').replace(/[\"']?\\)$/, '');\n" +
                            "                if (src !== undefined && (src.substring(0, 4) === \"http\" || src.substring(0, 4) === \"data\") && src.indexOf(\".svg\") === -1) {\n" +
                            "                    if (arr.indexOf(src) === -1) {\n" +
                            "                        arr.push(src);\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "        });\n" +
                            "        console.log(\"enterImgMode2:\" + arr);\n" +
                            "        return arr;\n" +
                            "    }\n" +
                            "    const urls = Array.from(new Set([\n" +
                            "        ...queryImgsFromHtmlStr(),\n" +
                            "        ...queryImgsFromNode()\n" +
                            "    ]));\n" +
                            "\n" +
                            "    return urls;\n" +
                            "})();\n", new FaviconCallback(webView));
                }
                break;
            case 11: {
                // 广告过滤开关
                PrefsStore prefs = PrefsStore.instance;
                // The stored flag defaults to false when unset. It is written before the
                // AdBlockerEvent is created and passed to EventBus.
                prefs.putBoolean2("IsEnableAdBlocker", !prefs.getBoolean("IsEnableAdBlocker", false));
                EventBus.getDefault().post(new AdBlockerEvent());
            }
            break;
            case 12:
                // The flag is flipped even when nothing is loaded, and a reload happens only when
                // the container is visible.
                fragment.showVideoAtWebView = !fragment.showVideoAtWebView;
                if (fragment.webView != null && fragment.webContainer.getVisibility() == View.VISIBLE) {
                    fragment.webView.reload();
                }
                break;
            case 101:
                MainActivity.instance.replaceFragment(new CollectionFragment());
                break;
            case 104:
                MainActivity.instance.pauseAllMedia();
                break;
            case 105: {
                if (fragment.webView == null) return;
                WebClient webViewClient = fragment.webViewClient;
                // The same item acts as stop or reload depending on whether the client reports a
                // page still loading.
                if (webViewClient != null && webViewClient.pageLoading) {
                    // 去停止
                    fragment.webView.stopLoading();
                } else { // 去刷新
                    fragment.webView.reload();
                }
                break;
            }
            case 103:
                fragment.showMenu(fragment.naviBar.backButton);
                break;
            case 102:
                MainActivity.instance.replaceFragment(new TaskTabFragment());
                break;
            case 106:
                MainActivity.instance.replaceFragment(new HistoryFragment());
                break;
            case 10: {
                // 查询当前网址的黑名单状态
                WebBlackDatabase.getInstance();
                SettingsTask callback = new SettingsTask(27);
                // A missing URL or host answers `false` on the calling thread at once. Only a
                // parsed host is looked up through `DispatchTask` 21 on the global queue.
                if (webUrl == null) {
                    callback.onResult(Boolean.FALSE);
                    break;
                }
                Uri uri = Uri.parse(webUrl);
                if (uri != null && uri.getHost() != null) {
                    QueueBase.globalQueue.post(new DispatchTask(uri, callback, 21));
                    break;
                }
                callback.onResult(Boolean.FALSE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Removes a tracked runnable from the pending collection of the queue in `target`. Kind 5
     * means an `ExecutorQueue`, and any other kind is treated as a `HandlerQueue`.
     */
    public void removeListener(TrackedRunnable trackedRunnable) {
        switch (kind) {
            case 5:
                ExecutorQueue queue = (ExecutorQueue) target;
                // The removal holds the queue object's own monitor, so other code touching the
                // same pending collection must lock that object too.
                synchronized (queue) {
                    queue.pendingFutures.remove(trackedRunnable);
                }
            return;
            default:
                HandlerQueue queue1 = (HandlerQueue) target;
                synchronized (queue1) {
                    queue1.pendingTasks.remove(trackedRunnable);
                }
            return;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a network failure a download restarts through `startDownload`, a kind 3 request is
        // dropped silently, and any other kind reports result code 0 to its callback on the main
        // queue.
        switch (kind) {
            case 2 -> {
                ((FileDownloadTask) target).startDownload();
            }
            case 3 -> {
            }
            default -> QueueBase.mainQueue.post(new CallbackRunnable((ResultCallback) target, 0));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Every branch reads the body once. Kind 2 closes it itself, and kinds 3 and default
        // consume it fully with `string()`.
        switch (kind) {
            case 2 -> {
                FileDownloadTask downloadTask = (FileDownloadTask) target;
                // 只处理该任务当前的call
                if (call == downloadTask.call) {
                    if (downloadTask.status == 1) {
                        // A non-2xx reply records a null hit on the fetcher and starts the
                        // download again.
                        if (!response.isSuccessful()) {
                            ((FileDownloadTask) target).fetcher.recordHit(null);
                            ((FileDownloadTask) target).startDownload();
                        } else {
                            String cacheFileName = ((FileDownloadTask) target).cacheFileName;
                            // Walks by code point and stops at the first non-whitespace character,
                            // so a null name, an empty name or a name like "  " all count as
                            // blank.
                            boolean isBlankFileName = true;
                            if (cacheFileName != null) {
                                for (int i = 0, codePoint, length = cacheFileName.length();
                                     i < length; i += Character.charCount(codePoint)) {
                                    codePoint = cacheFileName.codePointAt(i);
                                    if (!Character.isWhitespace(codePoint)) {
                                        isBlankFileName = false;
                                        break;
                                    }
                                }
                            }
                            // 利用响应头获得文件名
                            if (isBlankFileName) {
                                // Example: a header `attachment; filename="report.pdf"; size=10`
                                // is cut after "filename=", split at ";" and stripped of quotes
                                // and spaces, giving report.pdf. The "fileName=" spelling is tried
                                // only when the lowercase form is absent.
                                String contentDisposition = response.header("Content-Disposition");
                                String filename = null;
                                if (contentDisposition != null) {
                                    if (contentDisposition.contains("filename=")) {
                                        filename = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9).split(";")[0].trim().replace("\"", "");
                                    } else if (contentDisposition.contains("fileName=")) {
                                        filename = contentDisposition.substring(contentDisposition.indexOf("fileName=") + 9).split(";")[0].trim().replace("\"", "");
                                    }
                                }
                                // Without a usable header, the name falls back to the text after
                                // the last slash of the request URL, query string included.
                                if (filename == null) {
                                    String url = response.request().url().toString();
                                    filename = url.substring(url.lastIndexOf("/") + 1);
                                }
                                ((FileDownloadTask) target).cacheFileName = baseName(filename);
                                ((FileDownloadTask) target).saveRecord();
                                ((FileDownloadTask) target).notifyError();
                            }
                            ResponseBody body = response.body();
                            // Only 200, a full body, and 206, a partial body, are written. Other
                            // success codes and a null body are handled like a failed reply and
                            // retried.
                            if (response.code() == 200 || response.code() == 206) {
                                if (body != null) {
                                    // 收到服务器响应后，开始写入本地文件
                                    ((FileDownloadTask) target).fetcher.saveRule(null);
                                    try (InputStream is = body.byteStream()) {
                                        ((FileDownloadTask) target).randomFile
                                                = new RandomAccessFile(((FileDownloadTask) target).downloadingFile, "rw");
                                        // A 200 reply sends the whole file, so earlier progress is
                                        // dropped and the file is truncated. A 206 reply keeps the
                                        // existing bytes so that writing resumes after them.
                                        if (response.code() == 200) {
                                            ((FileDownloadTask) target).downloadedCount = 0;
                                            ((FileDownloadTask) target).randomFile.setLength(0);
                                        }
                                        // 设置当前文件的写入位置为已下载的内容后，开始顺序写入
                                        ((FileDownloadTask) target).randomFile.seek(((FileDownloadTask) target).downloadedCount);
                                        byte[] readBuf = new byte[8192];
                                        int len;
                                        ((FileDownloadTask) target).totalCount = ((FileDownloadTask) target).downloadedCount + response.body().contentLength();
                                        if (response.code() == 200) {
                                            ((FileDownloadTask) target).saveRecord();
                                        }
                                        long downloadedCount = ((FileDownloadTask) target).downloadedCount;
                                        // Progress is stored and `notifyReady` is called after
                                        // every chunk of up to 8192 bytes, so the UI can follow
                                        // each write.
                                        while ((len = is.read(readBuf)) != -1) {
                                            ((FileDownloadTask) target).randomFile.write(readBuf, 0, len);
                                            downloadedCount += len;
                                            ((FileDownloadTask) target).downloadedCount = downloadedCount;
                                            ((FileDownloadTask) target).notifyReady();
                                        }
                                        ((FileDownloadTask) target).randomFile.close();
                                        // 利用文件长度修正总长度
                                        if (((FileDownloadTask) target).totalCount <= 0) {
                                            ((FileDownloadTask) target).totalCount = AppUtil.getFileSize(((FileDownloadTask) target).downloadingFile);
                                        }
                                        String cacheFileName1 = ((FileDownloadTask) target).cacheFileName;
                                        boolean isBlankFileName1 = true;
                                        if (cacheFileName1 != null) {
                                            for (int i = 0, codePoint, length = cacheFileName1.length();
                                                 i < length; i += Character.charCount(codePoint)) {
                                                codePoint = cacheFileName1.codePointAt(i);
                                                if (!Character.isWhitespace(codePoint)) {
                                                    isBlankFileName1 = false;
                                                    break;
                                                }
                                            }
                                        }
                                        // The partial file is renamed to its final name only when
                                        // a non-blank name is known at this point.
                                        if (!isBlankFileName1) {
                                            ((FileDownloadTask) target).downloadingFile.renameTo(new File(((FileDownloadTask) target).cacheDir, ((FileDownloadTask) target).cacheFileName));
                                        }
                                        ((FileDownloadTask) target).status = 6;
                                        File downloaded = ((FileDownloadTask) target).getCacheFile();
                                        ((FileDownloadTask) target).renameDownloaded(downloaded);
                                        // 下载完成后再次保存记录
                                        ((FileDownloadTask) target).saveRecord();
                                        DownloadManager manager = DownloadManager.getInstance();
                                        manager.taskQueue.post(new QueueAction(manager, 3));
                                        ((FileDownloadTask) target).notifyError();
                                    } catch (Exception e) {
                                        ((FileDownloadTask) target).startDownload();
                                    }
                                } else {
                                    ((FileDownloadTask) target).fetcher.recordHit(null);
                                    ((FileDownloadTask) target).startDownload();
                                }
                            } else {
                                ((FileDownloadTask) target).fetcher.recordHit(null);
                                ((FileDownloadTask) target).startDownload();
                            }
                        }
                    }
                }
                // The body is closed for every kind 2 reply, including ignored and retried ones,
                // which releases the connection.
                if (response.body() != null) {
                    response.body().close();
                }
            }
            case 3 -> {
                String respStr = null;
                try {
                    respStr = response.body().string();
                    // The reply must be a JSON array whose element 1 is itself an array. If it is
                    // missing, `optJSONArray` returns null, the loop throws, and the catch only
                    // prints the stack trace.
                    JSONArray jsonArray = new JSONArray(respStr);
                    JSONArray jsonArray1 = jsonArray.optJSONArray(1);
                    ArrayList<String> optStrs = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        optStrs.add(jsonArray1.optString(i));
                    }
                    // Both the full array and the extracted strings go to `TaskRunnable` kind 10
                    // on the main queue, so any UI work happens off the network thread.
                    QueueBase.mainQueue.post(new TaskRunnable(this, 10, jsonArray, optStrs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            default -> {
                // An HTTP status other than 200 skips body parsing and reports result code 1 to
                // the callback.
                int code = response.code();
                ResultCallback callback = (ResultCallback) target;
                if (code == 200) {
                    String callResult = null;
                    JSONObject jsonObject;
                    String token = null;
                    String serverSaltId = null;
                    String deviceId = null;
                    String cdkey = null;
                    String timestamp = null;
                    int licenseCode = 0;
                    String msg = "";
                    try {
                        // `optString` returns an empty string for a missing key, so the fields
                        // stay null only if reading or parsing the body throws. In that case
                        // `licenseCode` stays 0 and the final else branch returns the empty `msg`.
                        String body = response.body().string();
                        jsonObject = new JSONObject(body);
                        token = jsonObject.optString("sign");
                        serverSaltId = jsonObject.optString("saltId");
                        deviceId = jsonObject.optString("deviceId");
                        cdkey = jsonObject.optString("cdkey");
                        licenseCode = jsonObject.optInt("code");
                        timestamp = jsonObject.optString("exp");
                        msg = jsonObject.optString("msg");
                    } catch (Exception e) {
                    }
                    // License codes 1000, 1001 and 1002 write empty strings for the three stored
                    // license keys, and the server's message becomes the result.
                    if (licenseCode == 1002
                            || licenseCode == 1001
                    || licenseCode == 1000) {
                        PrefsStore.instance.putString2("", "localProId");
                        PrefsStore.instance.putString2("", "SaltId");
                        PrefsStore.instance.putString2("", "exp_timestamp");
                        callResult = msg;
                    } else if (licenseCode == 200) { // 校验成功
                        // Stored values change only when all four fields were read and pass both
                        // token checks below. Otherwise code 200 leaves storage untouched and
                        // `callResult` stays null.
                        if (token != null && serverSaltId != null && deviceId != null && cdkey != null) { // 校验数据正常读取才写入
                            if (timestamp == null) {
                                timestamp = "";
                            }
                            String token1 = NativeLib.getServerToken(serverSaltId, deviceId, cdkey, timestamp);
                            // The reply is accepted only if its sign matches the token recomputed
                            // from the reply fields, and its deviceId matches the token derived
                            // from this device's Android id.
                            if (TextUtils.equals(token, token1) && TextUtils.equals(NativeLib.getToken(AppLicense.getAndroidId(), ""), deviceId)) { // 服务器token校验成功说明无误
                                PrefsStore.instance.putString2(timestamp, "exp_timestamp");
                                // Each successful check makes a fresh random salt and stores it
                                // together with the local token derived from it and the expiry, so
                                // the salt and the token are always written as a pair.
                                String saltId = UUID.randomUUID().toString();
                                PrefsStore.instance.putString2(NativeLib.getToken(AppLicense.getAndroidId(), saltId + timestamp), "localProId");
                                PrefsStore.instance.putString2(saltId, "SaltId");
                                EventBus.getDefault().post(new LicenseChangedEvent());
                            }
                        }
                    } else {
                        callResult = msg;
                    }
                    // The callback runs on the main queue with either the server message or null,
                    // where null comes from the code 200 path.
                    QueueBase.mainQueue.post(new ImageDownloadTask(callback, callResult));
                } else {
                    QueueBase.mainQueue.post(new CallbackRunnable(callback, 1));
                }
            }
        }
    }

    /**
     * Builds a kind 1 instance whose target is a new `FileChangeObserver` for the given task and
     * path, so the OkHttp branches treat it with their default handling.
     */
    public ChromeClient(FileTask task, String path) {
        kind = 1;
        target = new FileChangeObserver(task, path);
    }
}
