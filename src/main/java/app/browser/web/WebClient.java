/*
 * Connects one WebFragment's WebView to the rest of the app. Every callback reads or updates
 * fields on the fragment (isPrivate, naviBar, videoSniffer, webView, adBlockerEnabled) and posts
 * longer work to QueueBase queues instead of doing it inline. Page start and finish toggle
 * pageLoading and refresh the toolbar. Resource requests go first through the ad-host lookup, then
 * through URL patterns that decide which ones are queued as media. Navigations are checked against
 * a blacklist before the scheme decides where they go. Any request not answered with an empty body
 * is handed to the default WebViewClient behaviour.
 */
package app.browser.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.room.util.DBUtil;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.adblocker.db.AdHostDatabase;
import com.ixnotro.browser.adblocker.db.AdHostDatabase_Impl;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase_Impl;
import com.ixnotro.browser.web.WebNaviBar;

import adblock.AdRuleCache;
import adblock.QueryTask;
import app.collection.ConfirmClickListener;
import app.concurrent.HandlerQueue;
import app.concurrent.QueueBase;
import app.browser.ui.ActionRunnable;
import app.browser.ui.DeferredTask;
import app.browser.ui.ScanAction;
import app.browser.ui.ViewUtils;
import app.license.AppUtil;
import app.license.PrefsStore;
import app.license.SnackbarUtil;
import app.sniffer.VideoSniffer;
import app.webblack.ScrollListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.Stream;

/**
 * WebViewClient for one WebFragment. It records history, answers ad hosts with an empty body,
 * hands media URLs to DeferredTask kind 5 and routes non-web schemes outside the WebView.
 */
public final class WebClient extends WebViewClient {

    /**
     * Compared with the request path through StringMatchPredicate kind 1, while watermarkUrls and
     * blockedHosts are compared with the full URL and the host through kind 0.
     */
    public final String[] videoExtensions = {".mp4", ".m3u8", ".mp3", ".wav", ".flac", ".m4a",};
    public final String[] watermarkUrls = {"iesdouyin.com/aweme/v1/playwm",};

    public final String[] blockedHosts = {"saawsedge.com",};
    /**
     * True from onPageStarted until onPageFinished; each sets the flag before calling
     * updateToolbarState.
     */
    public boolean pageLoading = false;

    public final WebFragment fragment;

    public WebClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String source, boolean isReload) {
        super.doUpdateVisitedHistory(webView, source, isReload);

        // Records only non-reload navigations in non-private tabs whose URL starts with "http",
        // and leaves out about:blank and about:srcdoc.
        if (!isReload && !fragment.isPrivate && source != null
                && !TextUtils.equals(source, "about:blank") && !TextUtils.equals(source, "about:srcdoc")
                && source.startsWith("http")) {
            // The title is read from the WebView at this moment, so it can still be the previous
            // page's title or null. The record goes to the global queue as WebTask kind 0.
            String title = webView.getTitle();
            QueueBase.globalQueue.post(new WebTask(source, title, 0));
        }
    }


    @Override
    public final void onPageFinished(WebView v, String url) {

        super.onPageFinished(v, url);
        pageLoading = false;

        fragment.updateToolbarState();

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        pageLoading = true;

        fragment.updateToolbarState();

        WebNaviBar bar = fragment.naviBar;
        VideoSniffer videoSniffer = fragment.videoSniffer;
        ArrayList items;
        // videosByPage maps a page URL to the media list sniffed for it. A null URL, or a page
        // with no entry, gives null, and that null is passed to setItems.
        if (url == null) {
            items = null;
        } else {
            items = (ArrayList) ((HashMap) videoSniffer.videosByPage).get(url);
        }
        bar.setItems(items);

        // Forces a desktop viewport and exposes a blob download helper to the page
        if (fragment.showVideoAtWebView) {
            // The viewport meta is added once per document, guarded by the ys_desktop_meta id, and
            // waits for DOMContentLoaded while the document is still loading. __downloadBlob
            // fetches a blob URL, reads it as a data URL and passes it with its name and size to a
            // page-side AndroidBridge object.
            view.evaluateJavascript("        (function(){\n" +
                    "            function run() {\n" +
                    "                if (document && !document.getElementById('ys_desktop_meta')) {\n" +
                    "                    var meta = document.createElement('meta');\n" +
                    "                    meta.id = 'ys_desktop_meta';\n" +
                    "                    meta.setAttribute('name', 'viewport');\n" +
                    "                    meta.content = \"width=980\";\n" +
                    "                    document.head.appendChild(meta);\n" +
                    "                    document.body.style.zoom = 1;\n" +
                    "                }\n" +
                    "            }\n" +
                    "            if (document.readyState === 'loading') {\n" +
                    "                document.addEventListener('DOMContentLoaded', run);\n" +
                    "            } else {\n" +
                    "                run();\n" +
                    "            }\n" +
                    "        })();\n" +
                    "        (function() {\n" +
                    "          window.__downloadBlob = function(url, fileName, size) {\n" +
                    "            fetch(url).then(r => r.blob()).then(b => {\n" +
                    "              const reader = new FileReader();\n" +
                    "              reader.onloadend = function() {\n" +
                    "                AndroidBridge.onBlobData(reader.result, url, fileName, size);\n" +
                    "              };\n" +
                    "              reader.readAsDataURL(b);\n" +
                    "            });\n" +
                    "          };\n" +
                    "        })();\n", null);
        }

    }


    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {

        View v = fragment.getLayoutInflater().inflate(R.layout.auth_dialog, null);

        EditText u = v.findViewById(R.id.username);
        EditText p = v.findViewById(R.id.password);

        // The OK listener gets both fields and the handler, so the credentials are read when OK is
        // pressed. Cancel goes to ConfirmClickListener kind 6 with the same handler. The dialog is
        // built on MainActivity.instance, not on the fragment's context.
        new AlertDialog.Builder(MainActivity.instance).setTitle("Authentication Required").setView(v).setPositiveButton("OK", new HttpAuthClickListener(u, p, handler)).setNegativeButton("Cancel", new ConfirmClickListener(handler, 6)).show();

    }

    @Override
    public final void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {

        // Every certificate error cancels the load, with no prompt and no per-host exception.
        handler.cancel();

    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

        // The dead web view can't be used again: it is taken out and destroyed, and the tab gets a
        // fresh one in its place. Returning true then tells WebView the app has handled the lost
        // renderer, so the app process is not killed.
        fragment.webContainer.removeView(view);
        view.destroy();
        // The replacement keeps the tab's private flag and both clients, this one included. Index
        // 0 with -1 (MATCH_PARENT) in both directions puts it under any other children of
        // webContainer, at full size.
        fragment.webView = new BrowserWebView(MainActivity.instance, fragment.isPrivate);
        fragment.webView.setWebChromeClient(fragment.webChromeClient);
        fragment.webView.setWebViewClient(this);
        fragment.webContainer.addView(fragment.webView, 0, new FrameLayout.LayoutParams(-1, -1));
        return true;

    }

    @Override
    public final void onSafeBrowsingHit(WebView v, WebResourceRequest request, int threatType, SafeBrowsingResponse response) {

        // backToSafety(true) leaves the flagged page and sends a report; this call is made only on
        // API 27 and up.
        if (Build.VERSION.SDK_INT >= 27) {

            response.backToSafety(true);

        }

    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        String string = request.getUrl().toString();
        String path = request.getUrl().getPath();
        String host = request.getUrl().getHost();
        // timeStart is read only by the ad-block timing log.
        long timeStart = System.currentTimeMillis();

        // Ad hosts get an empty response
        if(host != null && fragment.adBlockerEnabled) {
            QueryTask task = new QueryTask(host, 0);
            AdRuleCache dao = AdHostDatabase.getInstance().getAdHostDao();
            // The host lookup blocks this request until the database answers, so each request that
            // has a host waits on it whenever blocking is on.
            boolean isMatch = (Boolean) DBUtil.performBlocking((AdHostDatabase_Impl) dao.rules, true, false, task);
            if (isMatch) {
                Log.e("YSWebViewClient", "广告拦截耗时1: " + (System.currentTimeMillis() - timeStart) + "ms");
                // An empty text/plain body is returned in place of the network load, so the page
                // gets a finished but empty response.
                ByteArrayInputStream dataStream = new ByteArrayInputStream("".getBytes());
                return new WebResourceResponse("text/plain", "utf-8", dataStream);
            }
        }

        // These hosts are passed through without media sniffing
        if (host != null && Stream.of(blockedHosts).anyMatch(new StringMatchPredicate(host,0))) {
            return super.shouldInterceptRequest(view, request);
        }
        if (path != null && !path.isEmpty()) {
            // A URL that has the HLS path marker and either .mp4 or an _HLS_part= query returns
            // here, so segment requests from that source are never queued as media.
            boolean isDoppioStream = string.contains(".doppiocdn.live/hls") && (string.contains(".mp4") || string.contains("_HLS_part="));
            if (isDoppioStream) {
                return super.shouldInterceptRequest(view, request);
            }
            boolean isKnownVideo = string.contains("thisav") && string.contains("get_file");
            boolean hasVideoExt = Stream.of(videoExtensions).anyMatch(new StringMatchPredicate(path,1));
            boolean isWatermark = Stream.of(watermarkUrls).anyMatch(new StringMatchPredicate(string,0)) ;

            boolean isTelegramCdn = string.contains("njc-download.ftn.") && string.contains(".mp4");
            boolean isImgchest = string.contains("/api/v1/video?");

            // Any one of the five tests is enough. The DeferredTask is posted to the main queue,
            // away from WebView's background request thread, and the request itself still loads
            // normally below.
            if (isKnownVideo || hasVideoExt || isWatermark||isTelegramCdn||isImgchest) {
                Log.e("YSWebViewClient", "shouldInterceptRequest: ✅ " + string + request.getRequestHeaders());
                String url = string;
                WebResourceRequest req = request;
                WebView web = view;
                QueueBase.mainQueue.post(new DeferredTask(this, web, url, req));
            } else {
                Log.e("YSWebViewClient", "shouldInterceptRequest: ⚠️ " + string);
            }
        }

        return super.shouldInterceptRequest(view, request);
    }



    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        Uri uri = request.getUrl();

        try {
            WebBlackDatabase db = WebBlackDatabase.getInstance();
            ScrollListener blackDao = db.getBlackDao();
            // A null host still reaches QueryTask kind 14. Any exception from the lookup is
            // swallowed below, and the URL then goes through the scheme checks as if it were not
            // blacklisted.
            String host = uri.getHost();
            QueryTask task = new QueryTask(host, 14);
            // The lookup returns an Integer, and any value above zero counts as a blacklist hit.
            boolean isBackURL = ((Integer) DBUtil.performBlocking((WebBlackDatabase_Impl) blackDao.database, true, false, task)).intValue() > 0;
            // For a blacklisted host the load is cancelled and the back button shows disabled.
            // updater is cancelled before being reposted one second later, so repeated hits
            // leave only one pending.
            if(isBackURL ){
                WebNaviBar bar = fragment.naviBar;
                if (bar != null) {
                    ImageView backBtn = bar.backButton;

                    if (backBtn != null) {
                        backBtn.setImageResource(R.drawable.ic_arrow_back_disable);
                        HandlerQueue handler = QueueBase.mainQueue;
                        ActionRunnable back = bar.updater;
                        handler.cancel(back);
                        handler.postDelayed(DateUtils.SECOND_IN_MILLIS, back);
                    }
                }
                return true;
            }



        }catch (Exception ignored){

        }

        // sms:, mailto: and tel: each open with their own intent action (VIEW, SENDTO, DIAL). They
        // return true whether or not an app takes them, because a missing handler is ignored.
        String url = request.getUrl().toString();
        String protocol = uri.getScheme();

        if (url.startsWith("sms:")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                MainActivity.instance.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }
        if (url.startsWith("mailto:")) {
            Intent live = new Intent("android.intent.action.SENDTO", Uri.parse(url));
            try {
                MainActivity.instance.startActivity(live);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }

        if (url.startsWith("tel:")) {

            Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));
            try {
                MainActivity.instance.startActivity(dialIntent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;

        }

        // Any other scheme that is not http or https, a null scheme included, is kept out of the
        // WebView. With AllOpenThirdApp set (it defaults to false) the URL goes to
        // AppUtil.openUrlInBrowser. Otherwise a snackbar offers an action built from ScanAction
        // kind 9 with the URL.
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {

            if (PrefsStore.instance.getBoolean("AllOpenThirdApp", false)) {

                AppUtil.openUrlInBrowser(url);

            } else {

                String message = ViewUtils.buildMessage("已阻止网页打开第三方App(", protocol, ")");
                SnackbarUtil.showSnackbar(message, "打开", new ScanAction(url, 9));

            }

            return true;

        }

        // Returning false lets the WebView load http and https URLs itself.
        return false;

    }

}
