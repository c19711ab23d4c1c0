/*
 * Builds the WebView that each browser tab uses. The constructor applies a fixed set of
 * WebSettings and exposes a BlobSaver object to page scripts under the name AndroidBridge. When
 * the tab is private, it then tightens cache, storage and cookie settings. The touch, download and
 * long-press listeners are attached last, and each one is given this view.
 */
package app.browser.web;

import android.content.Context;
import android.graphics.Color;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.browser.ui.LongPressListener;
import touch.TouchListener;

public final class BrowserWebView extends WebView {
    /**
     * Public touch coordinates that nothing in this class assigns, so they are written and read
     * from outside.
     */
    public float touchX;
    public float touchY;

    public BrowserWebView (Context context, boolean isPrivate) {
        super(context);

        // 该webview 背景颜色
        setBackgroundColor(Color.WHITE);

        // WebSettings
        WebSettings settings = getSettings();
        // Local file access stays on, but pages loaded from file URLs may not read other files or
        // reach other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Compatibility mode lets WebView load some insecure content inside HTTPS pages under its
        // own rules.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Needed for pages that open windows to reach onCreateWindow in the chrome client.
        settings.setSupportMultipleWindows(true);

        //视口设置（适配移动设备）
        settings.setUseWideViewPort(true); //支持Viewport(<meta name="viewport" content="**">)解析
        settings.setLoadWithOverviewMode(true);  //页面自适应屏幕

        // JavaScript Interface
        addJavascriptInterface(new BlobSaver(), "AndroidBridge");

        // Private mode disables the cache and clears it, including disk files, and turns off DOM
        // storage, databases and form data. It also refuses third-party cookies, but only for this
        // view.
        if (isPrivate) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //private mode
            clearCache(true);

            // Overrides the earlier true setting, so this must stay after it.
            settings.setDomStorageEnabled(false);
            settings.setDatabaseEnabled(false);
            settings.setSaveFormData(false);

            // 关闭WebView中cookie相关
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, false);
        }

        //事件
        setOnTouchListener(new TouchListener(this, 4));
        setDownloadListener(new DownloadHandler(this));
        setOnLongClickListener(new LongPressListener(this, 13));
    }
}
