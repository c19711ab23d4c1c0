/*
 * Runs one browser tab, showing either a home panel of saved collections or a container holding a
 * BrowserWebView, and toggling their visibility as pages load and back is pressed. Pages come from
 * a SessionData at construction, from loadPage, or from a saved state bundle, and saveWebState
 * writes the web view state to a file named by sessionId. onViewCreated wires the navigation and
 * tool bar buttons to ActionClick codes, and updateToolbarState must run after navigation to
 * refresh buttons and titles. EventBus events, received between onCreate and onDestroy, update ad
 * blocking, video display, user agent and the collection list.
 */
package app.browser.web;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.YSApplication;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;
import com.ixnotro.browser.tool.LoadingHUD;
import com.ixnotro.browser.web.WebNaviBar;
import com.ixnotro.browser.web.WebToolBar;

import app.session.SessionData;
import app.browser.ui.CallbackRouter;
import app.browser.ui.TabViewHolder;
import app.browser.ui.ViewUtils;
import app.browser.ui.ChromeClient;
import app.collection.db.DispatchTask;
import app.sniffer.VideoSniffer;
import app.home.CollectionEvent;
import app.concurrent.QueueBase;
import app.home.collection.CollectionView;
import app.license.AdBlockerEvent;
import app.license.AppUtil;
import app.license.PrefsStore;
import app.license.VideoShowEvent;
import app.useragent.UserAgentEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tasks.ActionTask;

public class WebFragment extends Fragment {

    public BrowserWebView webView;
    public FrameLayout webContainer;
    public CallbackRouter callbackRouter;
    /**
     * Taken from the session when it has one, otherwise a random UUID; it names the saved state
     * file in restoreWebDir.
     */
    public final String sessionId;
    public WebClient webViewClient;
    public app.browser.web.ChromeClient webChromeClient;
    public CollectionView homePanel;
    public boolean adBlockerEnabled = false;
    public WebNaviBar naviBar;
    public WebToolBar toolBar;
    public ProgressBar progressBar;
    public View.OnClickListener clickListener;
    public boolean showVideoAtWebView = false;
    public final VideoSniffer videoSniffer = new VideoSniffer(this);
    /**
     * When set and not a root page, going back past the start of history closes this tab instead
     * of showing the home panel.
     */
    public final WebFragment parentFragment;
    /**
     * Pending page for a fragment whose views do not exist yet; onViewCreated loads it, and
     * getPageTitle falls back to its title.
     */
    public SessionData restoreData;
    public boolean isRootPage = false;

    public final ChromeClient webActionCallback = new ChromeClient(this, 7);
    public final boolean isPrivate;

    /**
     * The web and chrome clients are built up front so they outlive view recreation and can be
     * attached to any new BrowserWebView.
     */
    public WebFragment(SessionData sessionData, WebFragment parentFragment, boolean isPrivate) {
        super();
        this.isPrivate = isPrivate;
        webViewClient = new WebClient(this);
        webChromeClient = new app.browser.web.ChromeClient(this);
        if (sessionData != null && sessionData.getSessionId() != null) {
            this.sessionId = sessionData.getSessionId();
        } else {
            this.sessionId = UUID.randomUUID().toString();
        }
        this.parentFragment = parentFragment;
        restoreData = sessionData;
    }

    /**
     * Leaves both clients null, which updateToolbarState checks before reading pageLoading.
     */
    public WebFragment() {
        super();
        sessionId = "";
        parentFragment = null;
        restoreData = null;
        this.isPrivate = false;
    }

    /**
     * True when the web view has history, when the web container is showing instead of the home
     * panel so back can return home, or when a non-root parent exists so back closes the tab;
     * goBack handles the same three cases.
     */
    public final boolean canGoBack() {
        return (webView != null && webView.canGoBack()) || (homePanel != null && homePanel.getVisibility() == View.GONE) || (parentFragment != null && !parentFragment.isRootPage);
    }

    /**
     * Order of preference: a fixed home label while the home panel shows, then the visible page's
     * title or its URL if there is no title, then the stored session title, then a fixed unknown
     * label.
     */
    public final String getPageTitle() {
        if (homePanel != null && homePanel.getVisibility() == View.VISIBLE) {
            return "首页";
        }
        if (webView != null && webContainer.getVisibility() == View.VISIBLE) {
            String title = webView.getTitle();
            if (title == null) {
                title = webView.getUrl();
            }
            return title;
        } else if (restoreData != null && restoreData.getTitle() != null) {
            return restoreData.getTitle();
        } else {
            return "未知";
        }
    }

    /**
     * Null while the home panel is visible or before a web view exists; MenuPopup relies on this
     * to skip its URL task.
     */
    public final String getCurrentUrl() {
        if (homePanel != null && homePanel.getVisibility() == View.VISIBLE) {
            return null;
        } else if (webView != null) {
            return webView.getUrl();
        } else {
            return null;
        }
    }

    public final void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (parentFragment == null || parentFragment.isRootPage) {
            // Switches only when the home panel is hidden, so a second back at home does nothing.
            if (homePanel.getVisibility() == View.GONE) {
                homePanel.setVisibility(View.VISIBLE);
                webContainer.setVisibility(View.GONE);
            }
        } else {
            MainActivity mainActivity = MainActivity.instance;
            // -1 means the tab is no longer in the list, so nothing is removed.
            int index = mainActivity.tabAdapter.tabs.indexOf(this);
            if (index != -1) {
                mainActivity.removeTab(index);
            }
        }
        updateToolbarState();
    }

    public final void loadPage(SessionData data) {
        // Before onViewCreated the views are null, so the request is stored in restoreData and
        // loaded when the view is built.
        if (homePanel != null && webView != null) {
            // Coming from the home panel, the old web view is destroyed and a fresh one is added
            // at index 0, beneath the video badge, so the new page starts with empty history.
            if (homePanel.getVisibility() == View.VISIBLE) {
                if (webView != null) {
                    webContainer.removeView(webView);
                    webView.stopLoading();
                    webView.destroy();
                }
                webView = new BrowserWebView(MainActivity.instance, isPrivate);
                webView.setWebChromeClient(webChromeClient);
                webView.setWebViewClient(webViewClient);
                webContainer.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
            }
            webContainer.setVisibility(View.VISIBLE);
            // Re-applies the saved badge position now that the container is visible.
            updateVideoContainerPosition();
            homePanel.setVisibility(View.GONE);
            naviBar.titleView.setText(data.getUrl());
            webView.loadUrl(data.getUrl());
        } else {
            restoreData = data;
        }
    }

    /**
     * Example: at density 3 the margin is (int)(60 + 0.5) = 60px. Measuring with a zero
     * (unspecified) spec gives the content width before showing. An x offset of minus that width
     * plus the margin puts the popup's right edge 60px right of the anchor's left edge, and the
     * popup is raised by 60px.
     */
    public final void showMenu(View anchorView) {
        MenuPopup menuPopup = new MenuPopup(this);
        int margin = (int) (20f * anchorView.getContext().getResources().getDisplayMetrics().density + 0.5f);
        menuPopup.popupWindow.getContentView().measure(0, 0);
        menuPopup.popupWindow.showAsDropDown(
            anchorView,
            -menuPopup.popupWindow.getContentView().getMeasuredWidth() + margin,
            -margin
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below only run in
        // between.
        EventBus.getDefault().register(this);
    }

    /**
     * Saves only while a page is visible. The web view state Bundle is flattened through a Parcel
     * to bytes and written to restoreWebDir under the session id, replacing any earlier save; any
     * failure is logged and swallowed.
     */
    public final void saveWebState() {
        if (webView != null && webContainer.getVisibility() == View.VISIBLE) {
            try {
                // save web state
                Bundle webState = new Bundle();
                webView.saveState(webState);
                Parcel parcel = Parcel.obtain();
                webState.writeToParcel(parcel, 0);
                byte[] bytes = parcel.marshall();
                // The bytes are taken before recycling, since the parcel must not be used after
                // recycle.
                parcel.recycle();
                File cacheDir = new File(YSApplication.instance.getFilesDir(), "restoreWebDir");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                File tmpFile = new File(cacheDir, this.sessionId);
                // try-with-resources closes the stream even if the write throws.
                try (FileOutputStream out = new FileOutputStream(tmpFile)) {
                    out.write(bytes);
                }
            } catch (Exception e) {
                ViewUtils.logException(e, new StringBuilder("捕获异常: "), "WebFragment", e);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_web_fragment, container, false);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; the web view is destroyed afterwards to release it.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Reads the stored "x/y" fractions written by NaviBarDragListener and posts them to the main
     * queue. Before the view exists it returns early, and a value that does not split into exactly
     * two parts leaves the badge at its bottom-end layout default.
     */
    public final void updateVideoContainerPosition() {
        if (webContainer == null) {
            return;
        }
        String xy = PrefsStore.instance.getString("webVideoContainerXY", "");
        String[] xyStr = xy.split("/");
        if (xyStr.length == 2) {
            QueueBase.mainQueue.post(new DispatchTask(this, xyStr, 28));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout corePanel = view.findViewById(R.id.home_panel);
        webContainer = view.findViewById(R.id.web_container);
        // The home collection list is created in code, with an ActionCallback as its data source,
        // and fills the home panel.
        homePanel = new CollectionView(view.getContext());
        homePanel.dataSource = new ActionCallback(this, 2);
        corePanel.addView(homePanel, new FrameLayout.LayoutParams(-1, -1));
        // Read each time the view is built, so a recreated view picks up the current setting.
        adBlockerEnabled = PrefsStore.instance.getBoolean("IsEnableAdBlocker", false);

        LoadingHUD loadingHUD = view.findViewById(R.id.loading_hud);

        naviBar = view.findViewById(R.id.web_navi_bar);
        toolBar = view.findViewById(R.id.web_tool_bar);
        progressBar = view.findViewById(R.id.progressBar);

        // Private tabs swap the window and badge icons to mark incognito.
        if (isPrivate) {
            toolBar.windowIcon.setImageResource(R.drawable.ic_incognito);
            naviBar.badgeIcon.setImageResource(R.drawable.ic_mask);
        }

        // On first creation a new web view is added at index 0, then one of three starts applies:
        // a non-empty session URL is loaded, session extras are restored as saved web state, or
        // the home panel is shown with a search hint.
        if (webView == null) {
            webView = new BrowserWebView(view.getContext(), isPrivate);
            webContainer.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));

            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            if (restoreData != null && restoreData.getUrl() != null && !restoreData.getUrl().isEmpty()) {
                webContainer.setVisibility(View.VISIBLE);
                homePanel.setVisibility(View.GONE);
                naviBar.titleView.setText(restoreData.getUrl());
                webView.loadUrl(restoreData.getUrl());
            } else if (restoreData != null) {
                if (restoreData.getExtras() == null) {

                    homePanel.setVisibility(View.VISIBLE);
                    webContainer.setVisibility(View.GONE);
                    naviBar.titleView.setText("搜索或输入网址");
                } else {
                    webContainer.setVisibility(View.VISIBLE);
                    homePanel.setVisibility(View.GONE);
                    naviBar.titleView.setText(restoreData.getUrl());
                    webView.restoreState(restoreData.getExtras());
                }
            } else {
                homePanel.setVisibility(View.VISIBLE);
                webContainer.setVisibility(View.GONE);
                naviBar.titleView.setText("搜索或输入网址");
            }
        } else {
            // On a recreated view the existing web view keeps its history, but it must leave its
            // old parent first, since addView throws IllegalStateException for a child that
            // already has a parent.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webContainer.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
            webContainer.setVisibility(View.VISIBLE);
            homePanel.setVisibility(View.GONE);
        }
        // 添加视频浮动容器
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            AppUtil.dpToPx(44.0f), AppUtil.dpToPx(44.0f));
        // The badge is 44dp square at the bottom end with a 10dp margin, the same inset
        // NaviBarDragListener clamps to, and the saved position is applied right after it is
        // added.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        int margin = AppUtil.dpToPx(10.0f);
        layoutParams.setMargins(margin, margin, margin, margin);
        // The badge view belongs to the navigation bar but is placed in the web container, so
        // drags are bounded by the web area.
        webContainer.addView(naviBar.videoBadgeContainer, layoutParams);
        updateVideoContainerPosition();

        // The panel and the badge share code 2, so both clicks do the same thing.
        naviBar.miniWindowPanel.setOnClickListener(new ActionClick(this, 2));
        naviBar.videoBadgeContainer.setOnClickListener(new ActionClick(this, 2));
        naviBar.forwardButton.setOnClickListener(new ActionClick(this, 3));
        naviBar.backButton.setOnClickListener(new ActionClick(this, 4));
        naviBar.titleView.setOnClickListener(new ActionClick(this, 5));

        toolBar.backButton.setOnClickListener(new ActionClick(this, 6));
        toolBar.forwardButton.setOnClickListener(new ActionClick(this, 7));
        toolBar.windowsContainer.setOnClickListener(new ActionClick(this, 8));
        toolBar.homeButton.setOnClickListener(new ActionClick(this, 1));
        toolBar.menuButton.setOnClickListener(new ActionClick(this, 0));

        updateToolbarState();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The parent size changes on rotation, so the stored fractions are re-applied to the new
        // size.
        updateVideoContainerPosition();
    }

    public final void updateToolbarState() {
        // Returns early until the tool bar exists.
        if (toolBar == null) {
            return;
        }
        // A disabled button is dimmed to alpha 100 out of 255.
        if (canGoBack()) {
            toolBar.backButton.setEnabled(true);
            toolBar.backButton.setImageAlpha(255);
        } else {
            toolBar.backButton.setEnabled(false);
            toolBar.backButton.setImageAlpha(100);
        }
        boolean isLoading = webViewClient != null && webViewClient.pageLoading;
        // While a page loads, the forward buttons show a cross; otherwise they show a reload icon.
        if (isLoading) {
            toolBar.forwardButton.setImageResource(R.drawable.ic_gnav_cross);
            naviBar.forwardButton.setImageResource(R.drawable.ic_gnav_cross);
        } else {
            toolBar.forwardButton.setImageResource(R.drawable.ic_gnav_reload);
            naviBar.forwardButton.setImageResource(2131231162);
        }
        // Forward stays enabled when history allows it, while a page loads, or when the home panel
        // covers a page that has a URL, so the user can return to it.
        if ((webView != null && webView.canGoForward()) || isLoading) {
            toolBar.forwardButton.setEnabled(true);
            toolBar.forwardButton.setImageAlpha(255);
        } else if (webContainer.getVisibility() == View.GONE && webView != null && webView.getUrl() != null) {
            toolBar.forwardButton.setEnabled(true);
            toolBar.forwardButton.setImageAlpha(255);
        } else {
            toolBar.forwardButton.setEnabled(false);
            toolBar.forwardButton.setImageAlpha(100);
        }
        // The tab list row reached through callbackRouter gets the same title as the bar.
        if (callbackRouter != null) {
            ((TabViewHolder) callbackRouter.target).title.setText(getPageTitle());
        }
        naviBar.titleView.setText(getPageTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectionEvent event) {
        // Reloads the home collection from HomeCollectionDatabase on the global background queue,
        // with a CallbackRouter on homePanel as the result callback.
        HomeCollectionDatabase database = HomeCollectionDatabase.getInstance();
        CallbackRouter reloadCallback = new CallbackRouter(homePanel, 9);
        QueueBase.globalQueue.post(new ActionTask(database, reloadCallback, 27));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnableAdBlockerEvent(AdBlockerEvent event) {
        // Every tab updates its flag, but only the current tab reloads its visible page.
        adBlockerEnabled = PrefsStore.instance
            .getBoolean("IsEnableAdBlocker", false);
        if (this == MainActivity.instance.currentTab) {
            if (webView != null && webContainer.getVisibility() == View.VISIBLE) {
                webView.reload();
            }
        } // 如果不是当前窗口，则忽略该更新
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVideoAtWebViewEvent(VideoShowEvent event) {
        if (naviBar != null) {
            // Handing the bar its own items makes it re-apply them after the show-video setting
            // has changed.
            naviBar.setItems(naviBar.items);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAgentChanged(UserAgentEvent event) {
        // Only an existing web view is updated, using the user agent currently selected in
        // UADatabase.
        if (webView != null) {
            webView.getSettings().setUserAgentString(UADatabase.getInstance().getCurrentUserAgent().value);
        }
    }
}
