/*
 * Walks the settings pages of a booted MainActivity, reached through the web menu. The SettingsUi
 * helpers tap rows, flip switches, read titles and summaries, and go back. Each test then checks
 * what a page stores in PrefsStore, hands to the system, or passes to other parts of the app such
 * as the DownloadManager singleton and new tabs. The hub is a HistoryFragment at the top of the
 * stack, and each page opens over it. SettingsUi.forget runs after every test.
 */
package com.ixnotro.browser;

import static com.ixnotro.browser.SettingsUi.back;
import static com.ixnotro.browser.SettingsUi.summary;
import static com.ixnotro.browser.SettingsUi.tap;
import static com.ixnotro.browser.SettingsUi.title;
import static com.ixnotro.browser.SettingsUi.toggle;
import static com.ixnotro.browser.SettingsUi.top;
import static com.ixnotro.browser.SettingsUi.webMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.browser.web.WebFragment;
import app.download.DownloadManager;
import app.license.PrefsStore;
import app.settings.IconPickerFragment;
import app.setting.HistoryFragment;

/** The settings hub and its pages, reached from the web menu's 设置 as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SettingsTest {

    @After
    public void forget() {
        SettingsUi.forget();
    }

    @Test
    public void hubListsThePagesAndEachRowOpensIts() {
        MainActivity activity = SettingsUi.boot();
        webMenu(activity, "设置");

        // The hub is shown by HistoryFragment; with no licence, the Pro row's summary reads 未解锁.
        assertTrue(top(activity) instanceof HistoryFragment);
        assertEquals("设置", title(activity));
        assertEquals("未解锁", summary(activity, "Pro高级版"));
        // Each row opens a page titled like the row, and going back returns to the hub.
        for (String page : new String[]{"Pro高级版", "通用设置", "网页设置", "播放设置", "下载设置", "关于"}) {
            tap(activity, page);
            assertEquals(page, title(activity));
            back(activity);
            assertTrue(top(activity) instanceof HistoryFragment);
        }
        // The page's own back arrow closes it as well.
        tap(activity, "关于");
        AppStart.find(activity, "btnBack").performClick();
        AppStart.settle();
        assertTrue(top(activity) instanceof HistoryFragment);
    }

    @Test
    public void generalPageOpensIconsAndDefaultAppsAndStoresTheClipboardSwitch() {
        MainActivity activity = SettingsUi.boot();
        webMenu(activity, "设置");
        tap(activity, "通用设置");

        // The App icon row opens IconPickerFragment on top, and back leaves it.
        tap(activity, "App图标");
        assertTrue(top(activity) instanceof IconPickerFragment);
        back(activity);

        tap(activity, "默认浏览器设置");
        // The default browser row hands off to the system's default apps settings screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, started.getAction());

        // The clipboard switch reads as on while unset, and one toggle stores false.
        assertTrue(PrefsStore.instance.getBoolean("AutoParseClipboard", true));
        toggle(activity, "自动解析剪切板中的网址");
        assertFalse(PrefsStore.instance.getBoolean("AutoParseClipboard", true));
    }

    @Test
    public void iconPickerEnablesOnlyTheChosenLauncherEntry() {
        MainActivity activity = SettingsUi.boot();
        webMenu(activity, "设置");
        tap(activity, "通用设置");
        tap(activity, "App图标");

        IconPickerFragment picker = (IconPickerFragment) top(activity);
        androidx.recyclerview.widget.RecyclerView grid = picker.recyclerView;
        // Twelve icon choices, each asserted to carry a drawable, with the alias named in the
        // failure message.
        assertEquals(12, grid.getAdapter().getItemCount());
        for (app.settings.AppIcon icon : picker.icons) assertTrue(icon.alias, icon.iconRes != 0);

        PackageManager pm = activity.getPackageManager();
        ComponentName main = new ComponentName(activity, "com.ixnotro.browser.MainActivity");
        ComponentName third = new ComponentName(activity, "com.ixnotro.browser.aliasicon3");
        ComponentName first = new ComponentName(activity, "com.ixnotro.browser.aliasicon1");

        // Adapter position 3 maps to aliasicon3: choosing it enables that alias and disables both
        // the main entry and the first alias.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppStart.settle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(third));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(first));
        // The launcher now lists the app once, under the chosen alias.
        java.util.List<ResolveInfo> launcher = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName()), 0);
        // A single launcher entry resolves, under the chosen alias, so the app is not listed
        // twice.
        assertEquals(1, launcher.size());
        assertEquals(third.getClassName(), launcher.get(0).activityInfo.name);
        // Links and shares still reach the app, through the chosen alias.
        for (Intent intent : new Intent[]{new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.org/")),
                new Intent(Intent.ACTION_SEND).setType("text/plain")}) {
            // MATCH_DEFAULT_ONLY keeps activities that declare the DEFAULT category, as implicit
            // intents need; both intents resolve to the chosen alias.
            ResolveInfo handler = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            assertNotNull(intent.getAction(), handler);
            assertEquals(third.getClassName(), handler.activityInfo.name);
        }

        // Back to the app's own icon.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.settle();
        // Position 0 is the app's own MainActivity entry: choosing it enables that entry again and
        // disables the alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(main));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(third));
    }

    @Test
    public void webPageShowsCurrentChoicesAndStoresItsSwitches() {
        MainActivity activity = SettingsUi.boot();
        webMenu(activity, "设置");
        tap(activity, "网页设置");

        // On first run the summaries show the default choices for user agent, search engine and
        // blacklist.
        assertEquals("默认", summary(activity, "浏览器标识(UA)"));
        assertEquals("百度", summary(activity, "搜索引擎"));
        assertEquals("拦截跳转", summary(activity, "网页黑名单"));

        // The blacklist screen itself is the site-blacklist issue's; its row leads there.
        assertEquals(View.VISIBLE, SettingsUi.inRow(activity, "网页黑名单", "arrow").getVisibility());
        // The search engine row opens the engine list fragment, and back returns to this page.
        tap(activity, "搜索引擎");
        assertTrue(top(activity) instanceof searchengine.SearchEngineListFragment);
        back(activity);

        // Each switch flips from its default: restoring the last page goes from on to off, while
        // private mode and jumps to outside apps go from off to on.
        toggle(activity, "启动时打开上次页面");
        toggle(activity, "无痕模式");
        toggle(activity, "允许网页跳转外部APP");
        PrefsStore prefs = PrefsStore.instance;
        assertFalse(prefs.getBoolean("OpenLastWebPage", true));
        assertTrue(prefs.getBoolean("isIncognitoMode", false));
        assertTrue(prefs.getBoolean("AllOpenThirdApp", false));

        // A tab opened now is private.
        activity.addTab(new app.search2.SessionInfo("https://example.org/"), false, true, false);
        AppStart.settle();
        assertTrue(((WebFragment) activity.currentTab).isPrivate);
    }

    @Test
    public void playbackPageRefusesMultiPlayerWithoutLicenceAndStoresTheOthers() {
        MainActivity activity = SettingsUi.boot();
        webMenu(activity, "设置");
        tap(activity, "播放设置");

        // Without a licence the multi-player switch shows a VIP-only toast and writes no
        // preference at all.
        toggle(activity, "播放器多开,边看边找");
        assertEquals("此功能仅对VIP用户开放", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.instance.prefs.contains("AllowMultiPlayer"));
        // The row is redrawn from the licence: off again.
        assertFalse(((com.ixnotro.browser.tool.view.SwitchButton) SettingsUi.inRow(activity, "播放器多开,边看边找", "switchView")).isOn());

        // These three flip from their defaults: background play and position memory go off, and
        // muted start goes on.
        toggle(activity, "允许后台播放");
        toggle(activity, "记忆播放");
        toggle(activity, "默认静音播放");
        PrefsStore prefs = PrefsStore.instance;
        assertFalse(prefs.getBoolean("AllowBackgroundPlay", true));
        assertFalse(prefs.getBoolean("PlayerPositionRecord", true));
        assertTrue(prefs.getBoolean("PlayerMutePlay", false));
    }

    @Test
    public void downloadPageSetsConcurrencyAndMobileNetworkAndTellsTheManager() {
        MainActivity activity = SettingsUi.boot();
        webMenu(activity, "设置");
        tap(activity, "下载设置");
        // The concurrency row shows 3 before any choice is stored.
        assertEquals("3", summary(activity, "下载并发数"));

        // The row opens a menu of counts from 1 to 5.
        tap(activity, "下载并发数");
        View five = AppStart.findText(activity, "5");
        assertNotNull("menu 1..5", five);
        assertNotNull(AppStart.findText(activity, "1"));
        five.performClick();
        AppStart.settle();
        // Choosing 5 stores DownloadMaxCount, redraws the row's summary, and sets maxConcurrent on
        // the DownloadManager singleton straight away.
        assertEquals(5, PrefsStore.instance.prefs.getInt("DownloadMaxCount", 0));
        assertEquals("5", summary(activity, "下载并发数"));
        assertEquals(5, DownloadManager.getInstance().maxConcurrent);

        // The mobile network switch stores false under Allow4GDownload and clears allow4G on the
        // manager.
        toggle(activity, "允许移动网络下载");
        assertFalse(PrefsStore.instance.getBoolean("Allow4GDownload", true));
        assertFalse(DownloadManager.getInstance().allow4G);
    }

    @Test
    public void aboutPageShowsVersionCopiesDeviceCodeOpensLinksAndShares() {
        // ANDROID_ID is set before boot so the device code row shows this value.
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity activity = SettingsUi.boot();
        // An app on the device that opens the short-video links.
        Intent douyin = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1128://user/profile/10000000000"));
        // Registering a handler for the short-video link gives the about page an app that can open
        // it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.video";
        info.activityInfo.name = "com.example.video.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(douyin, info);

        webMenu(activity, "设置");
        tap(activity, "关于");
        // The version row shows the version name, 1.0.
        assertEquals("1.0", summary(activity, "当前版本"));
        assertEquals("a1b2c3d4", summary(activity, "我的设备码"));

        // Tapping the device code copies it as the first item of the primary clip.
        tap(activity, "我的设备码");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1b2c3d4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A handler exists, so the link is started as an activity with its data unchanged.
        tap(activity, "关注群主抖音");
        assertEquals("snssdk1128://user/profile/10000000000", shadowOf(activity).getNextStartedActivity().getDataString());

        // No app takes fleamarket:, so the shop opens as a web page (this browser handles https).
        tap(activity, "闲鱼店铺");
        // The shop is started as a web link.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shop);
        assertTrue(shop.getDataString(), shop.getDataString().startsWith("https://www.goofish.com/"));

        // Sharing empties the fragment back stack and loads a page in the current tab, and the
        // tab's title bar shows its address.
        tap(activity, "分享App");
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("https://browser-home.example", ((WebFragment) activity.currentTab).naviBar.titleView.getText().toString());
    }
}
