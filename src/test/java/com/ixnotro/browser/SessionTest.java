/*
 * Checks that MainActivity writes its open tabs to files under restoreWebDir when it leaves, and
 * rebuilds them on the next start according to the OpenLastWebPage preference. runAndLeave builds
 * one session with a page tab and a home tab and closes it; each test then reads what was saved or
 * starts a new activity. Preferences outlive a single test, so restorePref turns the preference
 * back on after every test.
 */
package com.ixnotro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.browser.web.WebFragment;
import app.license.PrefsStore;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Tabs are saved on pause and come back on the next start when OpenLastWebPage is on. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * One test turns OpenLastWebPage off, so it is set back on here to keep later tests starting
     * from the same state.
     */
    @After
    public void restorePref() {
        PrefsStore.instance.putBoolean2("OpenLastWebPage", true);
    }

    /**
     * Launches as the launcher would, with no link, so any tabs beyond a home tab come from the
     * restored session.
     */
    static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        return a;
    }

    /** A page tab and a home tab, the page tab current, then the app goes to the background and is closed. */
    static void runAndLeave() {
        // A VIEW intent carrying a link makes the first tab load that page.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/saved"))).setup();
        MainActivity a = c.get();
        AppStart.settle();
        WebFragment page = a.currentTab;
        // the host's WebView keeps the loaded page in its history, which saveState writes
        shadowOf(page.webView).pushEntryToHistory("https://example.org/saved");
        // Opens the window list, adds a tab, returns and confirms the new tab is current, then
        // picks the first row so the page tab is current when the app leaves.
        TabsTest.click(a, "windowsContainer");
        TabsTest.click(a, "newTabButton");
        TabsTest.click(a, "windowsContainer");
        TabsTest.click(a, "returnButton");
        assertSame(a.tabAdapter.tabs.get(1), a.currentTab);
        TabsTest.click(a, "windowsContainer");
        TabsTest.row(a, 0).itemView.performClick();
        AppStart.settle();
        assertSame(page, a.currentTab);
        // Pause, stop and destroy run in that order, as when the user leaves the app; the saved
        // files must exist before the next launch reads them.
        c.pause().stop().destroy();
        AppStart.settle();
    }

    @Test
    public void tabsAreSavedOnPauseAndRestoredOnStart() throws Exception {
        runAndLeave();
        File dir = new File(YSApplication.instance.getFilesDir(), "restoreWebDir");
        // restoreSession holds one JSON object per tab, in tab order, with isCurrent, title and
        // sessionId; each sessionId names its own file in the same folder.
        JSONArray saved = new JSONArray(new String(Files.readAllBytes(new File(dir, "restoreSession").toPath()), StandardCharsets.UTF_8));
        assertEquals(2, saved.length());
        assertTrue(saved.getJSONObject(0).getBoolean("isCurrent"));
        assertFalse(saved.getJSONObject(1).getBoolean("isCurrent"));
        assertEquals("首页", saved.getJSONObject(1).getString("title"));
        assertTrue(new File(dir, saved.getJSONObject(0).getString("sessionId")).isFile());

        MainActivity a = launch();
        assertEquals(2, a.tabAdapter.tabs.size());
        WebFragment page = (WebFragment) a.tabAdapter.tabs.get(0);
        WebFragment home = (WebFragment) a.tabAdapter.tabs.get(1);
        assertSame(page, a.currentTab);
        assertTrue(page.isVisible());
        assertEquals(saved.getJSONObject(0).getString("sessionId"), page.sessionId);
        // The restored page loads its saved address and hides the home panel, while the second tab
        // keeps the home title.
        assertEquals("https://example.org/saved", page.webView.getUrl());
        assertEquals(View.GONE, page.homePanel.getVisibility());
        assertEquals("首页", home.getPageTitle());
        // windowCount reads the count shown on the tabs button.
        assertEquals("2", TabsTest.windowCount(a));

        TabsTest.click(a, "windowsContainer");
        TabsTest.row(a, 1).itemView.performClick();
        AppStart.settle();
        assertSame(home, a.currentTab);
        // A home tab shows its home panel once it becomes current.
        assertEquals(View.VISIBLE, home.homePanel.getVisibility());
    }

    /** With OpenLastWebPage off the saved tabs stay closed; a link from outside still opens with a restore. */
    @Test
    public void restoreFollowsThePrefAndALinkOpensBesideIt() {
        runAndLeave();
        PrefsStore.instance.putBoolean2("OpenLastWebPage", false);
        MainActivity a = launch();
        // With restore off, the start opens a single home tab and the saved tabs stay closed.
        assertEquals(1, a.tabAdapter.tabs.size());
        assertEquals(View.VISIBLE, a.currentTab.homePanel.getVisibility());
        a.finish();

        PrefsStore.instance.putBoolean2("OpenLastWebPage", true);
        MainActivity b = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/new"))).setup().get();
        AppStart.settle();
        // Two restored tabs plus the linked one make three: the linked tab is current, and the
        // saved page stays first.
        assertEquals(3, b.tabAdapter.tabs.size());
        assertEquals("https://example.org/new", b.currentTab.webView.getUrl());
        assertNotEquals(b.tabAdapter.tabs.get(0), b.currentTab);
        assertEquals("https://example.org/saved", ((WebFragment) b.tabAdapter.tabs.get(0)).webView.getUrl());
    }
}
