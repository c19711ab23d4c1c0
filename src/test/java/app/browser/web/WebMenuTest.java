/*
 * Tests the two page menus: the grid menu opened from the view named menuButton, and the popup
 * menu opened by the navigation bar's back button. It checks what their items do with a loaded
 * page and without one. PageHost shadows the WebView, so a test can set the page title and receive
 * the saved web archive. Tests move between screens by clicking views found by text or name and
 * settling after each step. They undo each step with the back dispatcher or with a back key sent
 * to the popup window.
 */
package app.browser.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageHost.class)
public class WebMenuTest {

    /** Opens url from another app. The app's databases outlive a test, so each test uses its own URLs. */
    static MainActivity open(String url) {
        // The VIEW intent makes the activity open url in its current tab, as a link from another
        // app would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        AppStart.settle();
        return activity;
    }

    /**
     * The last fragment in the manager's list is taken to be the screen on top.
     */
    static Fragment topFragment(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Opens the grid menu, taps the cell with the given label, and fails with that label's name if
     * the cell is absent.
     */
    static void tapGrid(MainActivity activity, String label) {
        AppStart.find(activity, "menuButton").performClick();
        AppStart.settle();
        View cell = AppStart.findText(activity, label);
        assertNotNull(label, cell);
        cell.performClick();
        AppStart.settle();
    }

    @Test
    public void gridMenuOpensEachScreen() {
        MainActivity activity = open("https://example.net/grid");
        WebFragment tab = activity.currentTab;

        tapGrid(activity, "复制URL");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.net/grid", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // An item that acts closes the menu, so the next tapGrid opens it afresh.
        assertNull("the menu closes", AppStart.find(activity, "menuContainer"));

        tapGrid(activity, "刷新");
        assertEquals(1, shadowOf(tab.webView).getReloadInvocations());

        tapGrid(activity, "收藏/历史");
        assertTrue(topFragment(activity) instanceof ui.handler.CollectionFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();

        tapGrid(activity, "下载管理");
        assertTrue(topFragment(activity) instanceof app.download.ui.TaskTabFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();

        tapGrid(activity, "设置");
        assertTrue(topFragment(activity) instanceof app.setting.HistoryFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();

        tapGrid(activity, "工具箱");
        assertNotNull(AppStart.findText(activity, "看图模式"));
        // The toolbox is closed by a back key sent to the top window rather than through the back
        // dispatcher.
        backOnTopWindow(activity);
        assertNull(AppStart.findText(activity, "看图模式"));

        // 收藏 opens the bookmark dialog; once saved, the cell offers 取消收藏
        tapGrid(activity, "添加到收藏");
        assertNotNull(AppStart.findText(activity, "添加收藏"));
        AppStart.find(activity, "tvConfirm").performClick();
        AppStart.settle();
        AppStart.find(activity, "menuButton").performClick();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "取消收藏"));
        // a tap on the dim background closes the menu
        AppStart.find(activity, "background").performClick();
        AppStart.settle();
        assertNull(AppStart.find(activity, "menuContainer"));

        tapGrid(activity, "多窗口");
        assertEquals(View.VISIBLE, activity.alertLayout.getVisibility());
    }

    @Test
    public void onTheHomePanelPageItemsAreDisabled() {
        // Started from the launcher with no URL, the activity shows no page, so page items must do
        // nothing while items such as downloads still work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        AppStart.find(activity, "menuButton").performClick();
        AppStart.settle();
        AppStart.findText(activity, "复制URL").performClick();
        AppStart.settle();
        assertNotNull("a disabled cell leaves the menu open", AppStart.find(activity, "menuContainer"));
        // The clip stays null because the copy never ran.
        assertNull(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        AppStart.findText(activity, "下载管理").performClick();
        AppStart.settle();
        assertTrue(topFragment(activity) instanceof app.download.ui.TaskTabFragment);

        // page items of the popup menu need a page
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();
        tapPopup(activity.currentTab, "分享");
        // With no page, share only shows a toast saying the current address could not be obtained,
        // and starts no activity.
        assertEquals("未获取到当前的网址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static void tapPopup(WebFragment tab, String label) {
        // In these tests the navigation bar's back button is what opens the popup menu.
        tab.naviBar.backButton.performClick();
        AppStart.settle();
        View item = AppStart.findText(MainActivity.instance, label);
        assertNotNull(label, item);
        item.performClick();
        AppStart.settle();
    }

    static boolean popupShows(WebFragment tab, String label) {
        tab.naviBar.backButton.performClick();
        AppStart.settle();
        boolean shown = AppStart.findText(MainActivity.instance, label) != null;
        // The popup is closed again so that the next tapPopup starts from a closed menu.
        backOnTopWindow(MainActivity.instance);
        return shown;
    }

    /** The back key pressed while a popup holds the focus. */
    static void backOnTopWindow(MainActivity activity) {
        // The first root view returned by AppStart.windows is taken to be the popup; a down event
        // followed by an up event makes one full key press.
        View popup = AppStart.windows(activity).get(0);
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
    }

    @Test
    public void pageMenuItems() throws Exception {
        MainActivity activity = open("https://example.org/page");
        WebFragment tab = activity.currentTab;
        PageHost page = (PageHost) shadowOf(tab.webView);
        // The offline page is named after this title, so the archive below is expected as Example
        // Page.mht.
        page.title = "Example Page";

        tapPopup(tab, "添加到首页");
        assertEquals("已添加到首页", ShadowToast.getTextOfLatestToast());
        // After the page is added, the same popup is expected to offer removing it from the home
        // page instead.
        assertTrue(popupShows(tab, "从首页移除"));

        tapPopup(tab, "添加到收藏");
        assertNotNull(AppStart.findText(activity, "添加收藏"));
        AppStart.find(activity, "tvConfirm").performClick();
        AppStart.settle();
        assertTrue(popupShows(tab, "取消收藏"));

        tapPopup(tab, "添加到黑名单");
        assertEquals("添加黑名单成功", ShadowToast.getTextOfLatestToast());
        // Blacklisting the host makes the client stop further loads from it, which shows as a true
        // return.
        assertTrue("the host is blocked", tab.webViewClient.shouldOverrideUrlLoading(tab.webView, WebClientTest.request("https://example.org/next")));
        // The back button briefly shows the disabled arrow, then returns to the more icon once a
        // second of main-looper time has passed.
        assertEquals(R.drawable.ic_arrow_back_disable, shadowOf(tab.naviBar.backButton.getDrawable()).getCreatedFromResId());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("the flash ends", R.drawable.more, shadowOf(tab.naviBar.backButton.getDrawable()).getCreatedFromResId());

        tapPopup(tab, "复制URL");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapPopup(tab, "分享");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/page", share.getStringExtra(Intent.EXTRA_TEXT));

        tapPopup(tab, "系统浏览器打开");
        assertEquals(Uri.parse("https://example.org/page"), shadowOf(activity).getNextStartedActivity().getData());

        tapPopup(tab, "请求桌面网站");
        // Requesting the desktop site sets showVideoAtWebView and reloads. The next page start is
        // expected to run script containing width=980.
        assertTrue(tab.showVideoAtWebView);
        assertEquals(1, page.getReloadInvocations());
        tab.webViewClient.onPageStarted(tab.webView, "https://example.org/page", null);
        assertTrue(page.getLastEvaluatedJavascript().contains("width=980"));

        tapPopup(tab, "广告拦截");
        assertTrue(tab.adBlockerEnabled);
        // Ad blocking also reloads, so the shadow's reload count reaches two.
        assertEquals(2, page.getReloadInvocations());

        tapPopup(tab, "保存离线网页");
        // PageHost's saveWebArchive writes the file and answers with its path, and the app
        // confirms the save with a toast.
        assertTrue(new java.io.File(activity.getFilesDir(), "offline/Example Page.mht").exists());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        tapPopup(tab, "看图模式");
        // Image mode runs script on the page and waits for its answer. A JSON array of image URLs
        // is passed to that callback, after which the image picker screen is expected on top.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"http://127.0.0.1/a.png\"]");
        AppStart.settle();
        assertTrue(topFragment(activity) instanceof app.imagepicker.ImagePickerFragment);
    }
}
