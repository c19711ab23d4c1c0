/*
 * Hosts the browser's tabs: each tab is a WebFragment kept in tabAdapter.tabs and shown in
 * fragmentContainer, and currentTab names the visible one. addTab, selectTab and removeTab keep
 * the fragment transactions, the list and currentTab in step. pauseAllMedia hides every tab and
 * shows alertLayout with fullscreenMode set. Incoming VIEW and SEND intents either open URLs or
 * queue file imports on globalQueue. onPause writes the tab list as JSON to
 * restoreWebDir/restoreSession, and onCreate reads that file to rebuild the tabs before it handles
 * the launch intent.
 */
package com.ixnotro.browser;

import app.browser.ui.ActionDispatcher;
import app.browser.ui.BackPressHandler;
import app.browser.ui.FragmentConsumer;
import app.browser.ui.LongPressListener;
import app.browser.ui.ScanResultHandler;
import app.browser.ui.SwipeDeleteCallback;
import app.browser.ui.TabAdapter;
import app.browser.ui.ToolbarActionClickListener;
import app.browser.ui.UiTask;
import app.browser.ui.ActionRunnable;
import app.browser.ui.ViewUtils;
import app.browser.web.WebFragment;
import app.collection.RefreshEvent;
import app.collection.db.SessionState;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.license.PrefsStore;
import app.session.SessionData;
import app.search2.SessionInfo;
import app.mivavex.db.AddColumnMigration;
import tasks.ActionTask;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.ScanContract;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.tool.LoadingHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the most recently created activity; setFullscreen finds its views through
     * this field rather than through this.
     */
    public static MainActivity instance;
    public FrameLayout webContainer;
    public FrameLayout fragmentContainer;
    /**
     * Registered in the constructor because AndroidX only accepts result registration before the
     * activity starts; scan results go to ScanResultHandler.
     */
    public final ActivityResultLauncher fileChooserLauncher;
    public ProgressBar progressBar;
    public com.ixnotro.browser.tool.LoadingHUD loadingHud;
    /**
     * True while every tab is hidden and alertLayout is shown, as set by pauseAllMedia. Adding a
     * foreground tab or calling selectTab resets it, and removeTab does not reselect a tab while
     * it is true.
     */
    public boolean fullscreenMode = false;
    public LinearLayout alertLayout;


    public TabAdapter tabAdapter;
    /**
     * Can be null before the first tab is added and inside removeTab after the shown tab is
     * removed and no neighbour exists.
     */
    public WebFragment currentTab = null;
    public long lastPressTime = 0L;
    public String pendingUrl;

    public MainActivity() {
        fileChooserLauncher = registerForActivityResult(new ScanContract(), new ScanResultHandler(this));
    }

    /**
     * Loads into the current tab when its homePanel is visible (visibility 0 is View.VISIBLE),
     * rather than adding a tab; otherwise it opens a new foreground tab.
     */
    public final void showTab(SessionData sessionData) {
        WebFragment tab = currentTab;
        if (tab != null && tab.homePanel != null && tab.homePanel.getVisibility() == 0) {
            currentTab.loadPage(sessionData);
        } else {
            addTab(sessionData, false, true, false);
        }
    }

    /**
     * With isNewOrigin false the old current tab is hidden, the new one is added and shown, and it
     * becomes currentTab. With isNewOrigin true, currentTab stays unchanged and the tab is only
     * attached (hidden) when isCurrent is set. The tab is private if either the argument or the
     * isIncognitoMode preference says so. Example from the restore in onCreate: a saved entry with
     * isCurrent false arrives as (true, false), so it is only appended to the list. The entry with
     * isCurrent true arrives as (false, true), so it is shown and becomes current.
     */
    public final void addTab(SessionData sessionData, boolean isNewOrigin, boolean isCurrent, boolean isPrivate) {
        WebFragment tab = new WebFragment(sessionData, null, isPrivate || PrefsStore.instance.getBoolean("isIncognitoMode", false));
        tab.clickListener = new ToolbarActionClickListener(this, 2);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        // A background tab not marked current stays detached from the fragment manager; selectTab
        // adds it the first time it is shown.
        if (isNewOrigin) {
            if (isCurrent) {
                manager.add(R.id.fragmentContainer, tab);
                manager.hide(tab);
            }
        } else {
            WebFragment current = currentTab;
            if (current != null) {
                manager.hide(current);
            }
            manager.add(R.id.fragmentContainer, tab);
            fullscreenMode = false;
            alertLayout.setVisibility(View.GONE);
        }
        // Unlike commit, this does not throw when the activity state has already been saved; the
        // change may then be lost on recreation.
        manager.commitAllowingStateLoss();
        tabAdapter.tabs.add(tab);
        if (!isNewOrigin) currentTab = tab;
        // The whole list is redrawn because both the new row and the current-tab marker change.
        refreshTabs(true);
    }

    /**
     * Hides every tab in one transaction. In each loaded WebView it runs a script that pauses
     * video and audio elements in the page and in readable iframes; cross-origin iframes throw and
     * are skipped. currentTab is left unchanged, so a later selectTab hides it again before it
     * shows the chosen tab.
     */
    public final void pauseAllMedia() {
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        for (WebFragment tab : (ArrayList<WebFragment>) tabAdapter.tabs) {
            manager.hide(tab);
            WebView webView = tab.webView;
            if (webView != null) {
                webView.evaluateJavascript("(function() {\n" +
                        "    function pauseMedia(doc) {\n" +
                        "      try {\n" +
                        "        var videos = doc.querySelectorAll('video');\n" +
                        "        var audios = doc.querySelectorAll('audio');\n" +
                        "        for (var i = 0; i < videos.length; i++) { videos[i].pause(); }\n" +
                        "        for (var i = 0; i < audios.length; i++) { audios[i].pause(); }\n" +
                        "      } catch(e) {}\n" +
                        "    }\n" +
                        "    pauseMedia(document);\n" +
                        "    var iframes = document.querySelectorAll('iframe');\n" +
                        "    for (var i = 0; i < iframes.length; i++) {\n" +
                        "      try {\n" +
                        "        pauseMedia(iframes[i].contentWindow.document);\n" +
                        "      } catch(e) {\n" +
                        "        // 跨域 iframe 无法访问\"\n" +
                        "      }\n" +
                        "    }\n" +
                        "})();\n", null);
            }
        }
        manager.commit();
        fullscreenMode = true;
        alertLayout.setVisibility(View.VISIBLE);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * position has to be a valid index, because tabs.get throws otherwise. When the removed tab
     * was current, the replacement is its parentFragment if that is still listed, else the tab
     * before it, else the tab after it. Example: with tabs [A, B, C], removing current A at 0 with
     * no parent gives prevIndex -1 and nextIndex 1, so B becomes current.
     */
    public final void removeTab(int position) {
        if (position >= 0) {
            tabAdapter.tabs.size();
        }
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        WebFragment tab = (WebFragment) tabAdapter.tabs.get(position);
        manager.remove(tab).commit();
        if (tab == currentTab) {
            currentTab = null;
            if (tab.parentFragment != null && tabAdapter.tabs.contains(tab.parentFragment)) {
                currentTab = tab.parentFragment;
            } else {
                // The neighbours are read before the removal below, so position - 1 and position +
                // 1 still index the old list.
                int prevIndex = position - 1;
                if (prevIndex >= 0) {
                    currentTab = (WebFragment) tabAdapter.tabs.get(prevIndex);
                } else {
                    int nextIndex = position + 1;
                    if (nextIndex < tabAdapter.tabs.size()) {
                        currentTab = (WebFragment) tabAdapter.tabs.get(nextIndex);
                    }
                }
            }
        }
        tab.isRootPage = true;
        tabAdapter.tabs.remove(position);
        // An empty list is never left behind: a blank foreground tab replaces the last one
        // removed.
        if (tabAdapter.tabs.isEmpty()) {
            addTab(null, false, true, false);
        } else {
            // While fullscreenMode is set, no tab is brought back on screen here.
            if (!fullscreenMode && currentTab != null) selectTab(tabAdapter.tabs.indexOf(currentTab));
            tabAdapter.notifyItemRemoved(position);
            if (currentTab != null) {
                // The index is looked up after the removal, since a current tab that sat after the
                // removed one has shifted down by one.
                int index = tabAdapter.tabs.indexOf(currentTab);
                if (index != -1) {
                    tabAdapter.notifyItemChanged(index);
                }
            }
            refreshTabs(false);
        }
    }

    /**
     * Returns true once showTab has been called for the intent. The import paths and failures
     * return false, so onCreate still restores tabs or opens a blank one. For text/plain, the
     * whole EXTRA_TEXT opens as one page. For text/uri-list, each line opens. Any other type opens
     * its data Uri. Without a data Uri, the whole intent goes to ActionTask. Exceptions are
     * logged, and the flag reached so far is returned.
     */
    public final boolean handleIntent(Intent intent) {
        boolean hasExternalData = false;
        if (intent == null) return false;
        try {
            if ("android.intent.action.VIEW".equals(intent.getAction()) || "android.intent.action.SEND".equals(intent.getAction())) {
                String intentType = intent.getType();
                if ("text/plain".equals(intentType)) {
                    String str = intent.getStringExtra("android.intent.extra.TEXT");
                    if (str == null) return hasExternalData;
                    showTab(new SessionInfo(str));
                    hasExternalData = true;
                } else if ("text/uri-list".equals(intentType)) {
                    String str = intent.getStringExtra("android.intent.extra.TEXT");
                    if (str != null) {
                        String[] strArray = str.split("\n");
                        for (String s : strArray) {
                            // Each line is trimmed before parsing, so trailing carriage returns
                            // and spaces are dropped.
                            Uri uri = android.net.Uri.parse(s.trim());
                            showTab(new SessionInfo(uri.toString()));
                        }
                        hasExternalData = true;
                    }
                    return hasExternalData;
                } else {
                    android.net.Uri data = intent.getData();
                    if (data == null) {
                        if (loadingHud != null) {
                            loadingHud.setVisibility(View.VISIBLE);
                            loadingHud.label.setText("导入文件");
                        }
                        // The loading HUD is made visible first, and the import itself runs on
                        // globalQueue as ActionTask mode 2.
                        QueueBase.globalQueue.post(new ActionTask(this, intent, 2));
                        return hasExternalData;
                    }
                    showTab(new SessionInfo(data.toString()));
                    hasExternalData = true;
                }
            } else if ("android.intent.action.SEND_MULTIPLE".equals(intent.getAction())) {
                ArrayList<android.net.Uri> uriList = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                if (uriList != null && uriList.size() > 0) {
                    if (loadingHud != null) {
                        loadingHud.setVisibility(View.VISIBLE);
                        loadingHud.label.setText("导入文件");
                    }
                    // An empty or missing stream list queues nothing and leaves the HUD hidden.
                    QueueBase.globalQueue.post(new ActionTask(this, uriList, 3));
                }
            }
        } catch (Exception e) {
            ViewUtils.logException(e, new StringBuilder("捕获异常: "), "MainActivity", e);
        }
        return hasExternalData;
    }

    public final void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Adds the fragment over the tabs instead of replacing them. It also records the transaction
     * on the back stack, so popFragment removes it again and plays the last two animations.
     */
    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.setCustomAnimations(R.anim.fragment_slide_enter_up, R.anim.fragment_slide_exit_up, R.anim.fragment_slide_enter_down, R.anim.fragment_slide_exit_down);
        manager.add(R.id.fragmentContainer, fragment);
        manager.addToBackStack(null);
        manager.commit();
    }

    public final void refreshTabs(boolean isAll) {
        if (isAll) tabAdapter.notifyDataSetChanged();
        // Each tab is handed to FragmentConsumer mode 0 whether or not the adapter was redrawn.
        tabAdapter.tabs.forEach(new FragmentConsumer(0));
    }

    /**
     * Copies the uri's content into the app's external files dir as shared_<millis> plus an
     * extension. Returns false for a null uri, a null stream or any exception.
     */
    public final boolean copySharedUri(android.net.Uri uri) {
        if (uri == null) return false;
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            if (is == null) return false;
            String mimeType = getContentResolver().getType(uri);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String ext = null;
            if (mimeType != null) {
                ext = mime.getExtensionFromMimeType(mimeType);
            }
            // Without a MIME mapping, the extension is whatever follows the last dot, but only
            // when that dot comes after the last slash. Example: ".../files/report.pdf" gives
            // "pdf", while ".../a.b/c" gives none.
            if (ext == null) {
                String path = uri.toString();
                int lastDot = path.lastIndexOf('.');
                if (lastDot > path.lastIndexOf('/')) {
                    ext = path.substring(lastDot + 1);
                }
            }
            File shareDir = getExternalFilesDir(null);
            File outFile = new File(shareDir, "shared_" + System.currentTimeMillis() + (ext != null ? "." + ext : ""));
            try (FileOutputStream fos = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The parameter shadows the field, and fullscreenMode itself is not changed here. Turning it
     * on draws edge to edge, installs ActionDispatcher(0) as the insets listener on
     * root_container, and hides both bars in sticky immersive mode. Turning it off restores window
     * fitting, removes the listener, and reapplies the light-bar flags that onCreate sets.
     */
    public final void setFullscreen(boolean fullscreenMode) {
        View childAt = instance.findViewById(R.id.root_container);
        if (fullscreenMode) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(childAt, new ActionDispatcher(0));
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            int newFlags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(newFlags);
        } else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
            ViewCompat.setOnApplyWindowInsetsListener(childAt, null);
            View decorView = getWindow().getDecorView();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int appearance = Build.VERSION.SDK_INT >= 26 ? layoutFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : layoutFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(appearance);
        }
        // Requesting insets again makes the new listener and fitting take effect at once instead
        // of on the next layout change.
        ViewCompat.requestApplyInsets(childAt);
    }

    /**
     * An index outside the list is ignored. Choosing the current tab hides and shows it in the
     * same transaction, so it stays visible. Clearing fullscreenMode and alertLayout here undoes
     * pauseAllMedia.
     */
    public final void selectTab(int index) {
        if (index >= 0 && index < tabAdapter.tabs.size()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (this.currentTab != null) {
                transaction.hide(this.currentTab);
            }
            this.currentTab = (WebFragment) tabAdapter.tabs.get(index);
            // Background tabs from addTab may never have been attached, so they are added on first
            // selection.
            if (!this.currentTab.isAdded()) {
                transaction.add(R.id.fragmentContainer, this.currentTab);
            }

            transaction.show(this.currentTab);
            transaction.commit();
            this.fullscreenMode = false;
            this.alertLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1000, a returned Uri goes to ActionRunnable mode 4 on globalQueue. A
        // cancelled or empty result posts RefreshEvent(false) instead.
        if (requestCode == 1000) {
            AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                QueueBase.globalQueue.post(new ActionRunnable(uri, 4));
            } else {
                EventBus.getDefault().post(new RefreshEvent(false));
            }
        } else if (requestCode == 123456 && Build.VERSION.SDK_INT >= 26 && instance.getPackageManager().canRequestPackageInstalls()) {
            File pendingFile = AppUtil.pendingInstallFile;
            if (pendingFile != null) {
                AppUtil.installApk(pendingFile);
                AppUtil.pendingInstallFile = null;
            }
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light navigation-bar flag is only added from API 26, where it exists; older versions
        // get only the light status bar.
        window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= 26 ? layoutFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : layoutFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(0x123456);
        // instance is set before anything below that may reach the activity through it.
        instance = this;

        // 启动前台服务
        try {
            // A failure to start the foreground service is logged, and the activity still starts.
            ContextCompat.startForegroundService(this, new Intent(this, ForegroundService.class));
        } catch (Exception e) {
            ViewUtils.logException(e, new StringBuilder("捕获异常: "), "MainActivity", e);
        }


        setContentView(2131558428);
        this.webContainer = (FrameLayout) this.findViewById(2131362426);
        this.progressBar = (ProgressBar) this.findViewById(2131362260);
        this.fragmentContainer = (FrameLayout) this.findViewById(2131362251);
        this.alertLayout = (LinearLayout) this.findViewById(2131361905);
        this.loadingHud = (LoadingHUD) this.findViewById(2131362125);
        RecyclerView tabList = (RecyclerView) this.findViewById(2131362457);
        SwipeDeleteCallback swipeCallback = new SwipeDeleteCallback(this);
        (new ItemTouchHelper(swipeCallback)).attachToRecyclerView(tabList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the list anchored at its bottom.
        layoutManager.setStackFromEnd(true);
        tabList.setLayoutManager(layoutManager);
        // The adapter must exist before the restore and addTab calls below, since they read
        // tabAdapter.tabs.
        tabList.setAdapter(this.tabAdapter = new TabAdapter(this));

        //强制竖屏
        if (!AppUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //按钮
        findViewById(2131361892).setOnClickListener(new ToolbarActionClickListener(this, 3));
        findViewById(2131361892).setOnLongClickListener(new LongPressListener(this, 0));
        findViewById(2131361886).setOnClickListener(new ToolbarActionClickListener(this, 4));
        findViewById(2131361887).setOnClickListener(new ToolbarActionClickListener(this, 0));
        //执行回退事件
        BackPressHandler backPressHandler = new BackPressHandler(this);
        getOnBackPressedDispatcher().addCallback(this, backPressHandler);
        QueueBase.globalQueue.post(new UiTask(this, 3));

        /*
         * 从上次强制退出后，恢复退出前的页面
         * */
        boolean restored = false;
        File path = new File(YSApplication.instance.getFilesDir(), "restoreWebDir");
        if (!path.exists()) {
            path.mkdirs();
        }
        File sessionFile = new File(path, "restoreSession");
        // Tabs are restored only when the file exists and OpenLastWebPage is on, which is the
        // default. Each entry with a non-empty sessionId becomes a SessionState whose directory is
        // restoreWebDir/<sessionId>.
        if (sessionFile.exists() && PrefsStore.instance.getBoolean("OpenLastWebPage", true)) {
            try {
                String content = AppUtil.readTextFile(sessionFile);
                if (content != null) {
                    JSONArray sessions = new JSONArray(content);
                    if (sessions.length() > 0) {

                        for (int i = 0; i < sessions.length(); i++) {
                            JSONObject obj = sessions.getJSONObject(i);
                            boolean isCurrent = obj.optBoolean("isCurrent");
                            String title = obj.optString("title");
                            String sessionId = obj.optString("sessionId");
                            boolean isIncognito = obj.optBoolean("isIncognitoMode");
                            if (!sessionId.isEmpty()) {
                                File sessionDir = new File(path, sessionId);
                                this.addTab(new SessionState(title, sessionId, sessionDir), !isCurrent, isCurrent, isIncognito);
                            }
                        }
                        // restored is set once the array has entries.
                        restored = true;
                    }
                }
            } catch (Exception e) {
                ViewUtils.logException(e, new StringBuilder("捕获异常: "), "MainActivity", e);
            }
        }
        // 处理 Intent
        Intent intent = getIntent();
        // handleIntent runs after the restore, so a shared link is opened alongside the restored
        // tabs. A blank tab is added only when neither the intent nor the restore produced one.
        if (!handleIntent(intent) && !restored) {
            addTab(null, false, true, false);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result is ignored because the activity already has tabs.
        this.handleIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();

        /*
         * 退出时，记录退出前的页面
         * */
        try {
            // Runs on every pause, not only at exit, so the list on disk stays current if the
            // process is later killed. Each entry holds isCurrent, title, sessionId and
            // isIncognitoMode, the same keys onCreate reads back, and saveWebState is called for
            // each tab as its entry is built.
            JSONArray sessionArray = new JSONArray();

            for (WebFragment tab : (ArrayList<WebFragment>) tabAdapter.tabs) {
                tab.saveWebState();
                JSONObject sessionObj = new JSONObject();
                sessionObj.put("isCurrent", currentTab == tab);
                sessionObj.put("title", tab.getPageTitle());
                sessionObj.put("sessionId", tab.sessionId);
                sessionObj.put("isIncognitoMode", tab.isPrivate);
                sessionArray.put(sessionObj);
            }
            String content = sessionArray.toString();
            File path = new File(YSApplication.instance.getFilesDir(), "restoreWebDir");
            if (!path.exists()) {
                path.mkdirs();
            }
            File sessionFile = new File(path, "restoreSession");
            AppUtil.writeStringToFile(sessionFile, content);
        } catch (Exception e) {
            ViewUtils.logException(e, new StringBuilder("捕获异常: "), "MainActivity", e);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        //读取剪切板
        if (PrefsStore.instance.getBoolean("AutoParseClipboard", true)) {
            // Queued as UiTask mode 2 on mainQueue on each resume, as long as AutoParseClipboard
            // is on, which is the default.
            QueueBase.mainQueue.post(new UiTask(this, 2));
        }
    }
}
