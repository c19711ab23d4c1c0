/*
 * Routes WebView downloads by URL. URLs that do not start with "http", such as blob: or data:, are
 * posted to the view as a ThumbnailTask. HTTP URLs become download tasks that carry the page's
 * user agent and a file name guessed from the URL, Content-Disposition and MIME type.
 */
package app.browser.web;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import app.download.DownloadManager;
import app.download.ui.ThumbnailTask;
import app.player.VideoItem;

public final class DownloadHandler implements DownloadListener {
    public final BrowserWebView webView;

    public DownloadHandler(BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        if (!url.startsWith("http")) {
            webView.post(new ThumbnailTask(webView, url, fileName, contentLength, 3));
        } else {
            VideoItem task = new VideoItem(url);
            task.userAgent = userAgent;
            task.title = fileName;
            DownloadManager.getInstance().addTask(task);
        }
    }
}
