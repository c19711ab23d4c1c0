package app.browser.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import app.browser.ui.ActionRunnable;
import app.browser.ui.TabViewHolder;
import app.browser.ui.ToolbarActionClickListener;
import app.concurrent.QueueBase;
import app.dialog.AlertDialogBuilder;
import app.license.AppUtil;
import app.settings.PromptClickListener;
import app.useragent.UaCallbackHandler;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.YSApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 标签页 WebView 的 WebChromeClient：新窗口、弹窗、全屏、图标、文件选择等
 */

public final class ChromeClient extends WebChromeClient {
    public final WebFragment tab; // 所属标签页
    // 记录 WebView 的 Fullscreen 状态
    public View customView; // 用来存储Video全屏View
    public WebChromeClient.CustomViewCallback customViewCallback;

    public int originalSystemUiVisibility; // 保存原状态栏状态
    /**
     * Pending file-chooser answer. A new request answers the old one with null before replacing
     * it, and the chooser error path clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * registerForActivityResult must be called before the fragment is started, so this client has
     * to be built early in the fragment's life.
     */
    public final ActivityResultLauncher fileChooserLauncher;

    public ChromeClient(WebFragment tab) {
        super();
        this.tab = tab;
        fileChooserLauncher = tab.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new UaCallbackHandler(this, 4) // this 仍是 ChromeClient
        );
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // The progress argument is replaced by the WebView's own progress, or 0 when the tab has
        // no WebView. The bar animates only when moving forward, so a new load at 10 after a
        // finished 100 jumps back without animation. The bar hides exactly at 100.
        progress = tab.webView != null ? tab.webView.getProgress() : 0;
        tab.progressBar.setProgress(progress, progress > tab.progressBar.getProgress());
        tab.progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // 定位申请
        new AlertDialogBuilder(MainActivity.instance)
                .setMessage(origin + " 请求获取您的位置")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A page-opened window becomes a new tab. Its WebView inherits the opener's private flag
        // and takes its clients from the new fragment.
        BrowserWebView ua = new BrowserWebView(view.getContext(), this.tab.isPrivate);
        MainActivity activity = MainActivity.instance;
        WebFragment tab1 = new WebFragment(null, this.tab, false);
        tab1.webView = ua;
        ua.setWebChromeClient(tab1.webChromeClient);
        ua.setWebViewClient(tab1.webViewClient);
        tab1.clickListener = new ToolbarActionClickListener(activity, 1);
        // The current tab is hidden and the new fragment is added on top, then the new fragment
        // becomes the current tab before the tab list refreshes.
        FragmentTransaction manager = activity.getSupportFragmentManager().beginTransaction();
        if (activity.currentTab != null)
            manager.hide(activity.currentTab);
        manager.add(R.id.fragmentContainer, tab1);
        activity.fullscreenMode = false;
        activity.alertLayout.setVisibility(View.GONE);
        // Allowing state loss keeps the commit from throwing if the activity has already saved its
        // state.
        manager.commitAllowingStateLoss();
        activity.tabAdapter.tabs.add(tab1);
        activity.currentTab = tab1;
        activity.refreshTabs(true);
        // The new WebView must be handed back through the message's transport and the message
        // sent, or the page's window gets no view. Returning true tells WebView that a window was
        // supplied.
        WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
        webViewTransport.setWebView(ua);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Both the list holder and the navigation bar show tab.getPageTitle() rather than the
        // received title.
        if (tab.callbackRouter != null)
            ((TabViewHolder) tab.callbackRouter.target).title.setText(tab.getPageTitle());
        title = tab.getPageTitle();
        tab.naviBar.titleView.setText(title);  // show title in navi bar
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // 缓存网站图标，并按域名保存为 PNG 文件
        WebIconCache cache = WebIconCache.INSTANCE;
        // Icons are keyed by the host of the current URL. A null URL, a parse failure, an empty
        // host or a null icon skips both the memory cache and the file.
        String url = view.getUrl();
        String host;
        if (url != null) {
            try {
                host = Uri.parse(url).getHost();
            } catch (Exception e) {
                host = null;
            }
        } else {
            host = null;
        }
        if (host == null || host.isEmpty() || icon == null) {
            return;
        }
        // Locks the shared singleton so other users of the same lock see a consistent map.
        synchronized (cache) {
            cache.iconCache.put(host, icon);
        }
        File dir = new File(YSApplication.instance.getFilesDir(), "webIcon");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Characters other than letters, digits, dot, underscore and hyphen become underscores, so
        // host "bücher.de" is saved as "b_cher.de.png".
        String fileName = host.replaceAll("[^a-zA-Z0-9._-]", "_");
        File file = new File(dir, fileName + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value is ignored.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            Log.e("WebIconManager", "捕获异常: " + e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e("WebIconManager", "捕获异常: " + e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // 进入全屏
        if (customView != null) {
            onHideCustomView();
            callback.onCustomViewHidden();
            return;
        }

        customView = view;
        // Saved before the flags change so that hiding can restore the exact previous bars.
        originalSystemUiVisibility = MainActivity.instance.getWindow().getDecorView().getSystemUiVisibility();

        customViewCallback = callback;
        ((FrameLayout) MainActivity.instance.getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Hides the status and navigation bars and lays content out beneath them. Immersive mode
        // keeps them hidden until the user swipes.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        MainActivity.instance.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onHideCustomView() {
        // 退出全屏
        ((FrameLayout) MainActivity.instance.getWindow().getDecorView()).removeView(customView);
        customView = null;

        // 恢复状态栏
        MainActivity.instance.getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);

        // Relies on onShowCustomView having stored a callback. With none stored, this dereference
        // throws NullPointerException.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    // 记录控制台信息
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        final String sourceID = consoleMessage.sourceId();
        final int line = consoleMessage.lineNumber();
        final String message = consoleMessage.message();

        if (sourceID.startsWith("http://") || sourceID.startsWith("https://")) {
            Log.e("WebToApk", "[" + sourceID.substring(sourceID.indexOf("://") + 3) + ":" + line + "] " + message);
        } else
            switch (consoleMessage.messageLevel()) {
                case ERROR -> Log.e("WebToApk", "\033[0;31m[" + sourceID + ":" + line + "] " + message + "\033[0m");
                case WARNING -> Log.w("WebToApk", "\033[1;33m[" + sourceID + ":" + line + "]\033[0m " + message);
                case TIP, LOG, DEBUG -> Log.d("WebToApk", "\033[0;34m[" + sourceID + ":" + line + "]\033[0m " + message);
            }

        // Returning true marks the message as handled, so WebView does not log it itself.
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The request is not answered here; it is posted to the main queue.
        QueueBase.mainQueue.post(new ActionRunnable(request, 27));
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Only closes the tab when the closing WebView is this tab's own view. An index of -1
        // means the tab is no longer in the list, so nothing is removed.
        if (window == tab.webView) {
            MainActivity activity = MainActivity.instance;
            int index = activity.tabAdapter.tabs.indexOf(tab);
            if (index != -1) {
                activity.removeTab(index);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // 警告框
        new AlertDialogBuilder(MainActivity.instance)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsDialogClickListener(result, 0))
                .setCancelable(false)
                .create()
                .show();

        // Returning true means this client owns the dialog, and the result must be settled by the
        // button listener.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // 确认框
        new AlertDialogBuilder(MainActivity.instance)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsDialogClickListener(result, 2))
                .setNegativeButton(android.R.string.cancel, new JsDialogClickListener(result, 1))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // 文本框
        final EditText input = new EditText(MainActivity.instance);
        // The prompt's input starts with the page's default value.
        input.setText(defaultValue);

        new AlertDialogBuilder(MainActivity.instance)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new PromptClickListener(result, input, 1))
                .setNegativeButton(android.R.string.cancel, new JsDialogClickListener(result, 3))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // WebView needs every file-chooser callback answered, so an unanswered earlier one gets
        // null before it is replaced.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes.length > 0) {
            if (acceptTypes[0] != null && !acceptTypes[0].isEmpty()) {
                if (acceptTypes[0].contains("image")) {
                    intent.setType("image/*");
                } else {
                    intent.setType("*/*");
                }
            }
        }

        if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        final String title = "Выберите файл";
        Intent fileIntent = Intent.createChooser(intent, title);

        try {
            // If no activity can handle the chooser, the callback is dropped without an answer and
            // false is returned, meaning this client will not invoke it.
            fileChooserLauncher.launch(fileIntent);
        } catch (ActivityNotFoundException e) {
            // 捕获异常，防止应用崩溃
            filePathCallback = null;
            AppUtil.showInfoToast("Невозможно открыть файловый менеджер");
            return false;
        }

        // The selection comes back through the handler registered with the launcher.
        return true;
    }
}
