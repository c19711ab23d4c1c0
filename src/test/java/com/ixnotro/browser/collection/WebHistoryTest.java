/*
 * Tests the history tab. Visits reported to the tab's WebViewClient and rows seeded with
 * CollectionTesting.addHistory are listed under day headers, searched, paged in by scrolling,
 * acted on through a long-press menu and cleared by time range. Each test boots with empty
 * databases and seeds timestamps relative to now. It opens the tab through openHistory, then waits
 * for the asynchronous loads before asserting on both the visible list and the rows read back
 * through history().
 */
package com.ixnotro.browser.collection;

import static com.ixnotro.browser.collection.CollectionTesting.click;
import static com.ixnotro.browser.collection.CollectionTesting.history;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.history.HistoryItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class WebHistoryTest {
    /**
     * One hour in milliseconds, 3,600,000, for building timestamps relative to now.
     */
    static final long HOUR = 3600_000L;

    static String day(long t) {
        // Formats a timestamp as yyyy-MM-dd in the default locale and time zone, giving the day
        // text expected in the list headers.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(t));
    }

    static MainActivity openHistory(MainActivity activity) {
        CollectionTesting.webMenu(activity, "收藏/历史");
        click(activity, "历史");
        return activity;
    }

    @Test
    public void visitsAreListedByDaySearchedAndOpened() {
        MainActivity activity = CollectionTesting.boot();
        click(activity, "home_panel", "百度");
        activity.currentTab.webViewClient.doUpdateVisitedHistory(activity.currentTab.webView, "https://m.baidu.com/s?wd=1", false);
        // The second call reports the same link as a reload. The expected total of two rows, this
        // link plus the seeded old one, shows the repeat did not add a row.
        activity.currentTab.webViewClient.doUpdateVisitedHistory(activity.currentTab.webView, "https://m.baidu.com/s?wd=1", true);
        // Three days back (72 × HOUR) puts the old row under a different day header than today's.
        long old = System.currentTimeMillis() - 3 * 24 * HOUR;
        CollectionTesting.addHistory("旧页面", "http://old.test/", old);
        CollectionTesting.waitFor(() -> history().size() == 2);
        assertEquals("https://m.baidu.com/s?wd=1", history().get(0).url);
        assertEquals(2, history().size());

        openHistory(activity);
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "list_view", "旧页面"));
        assertTrue(CollectionTesting.shown(activity, "list_view", day(System.currentTimeMillis())));
        assertTrue(CollectionTesting.shown(activity, "list_view", day(old)));
        assertTrue(CollectionTesting.shown(activity, "list_view", "https://m.baidu.com/s?wd=1"));
        // The first row's day stays pinned above the list.
        RecyclerView list = (RecyclerView) CollectionTesting.find(activity, "list_view");
        // Drawing the list onto a bitmap of its own size makes its item decorations draw, which
        // fills in the pinned header; the cast shows decoration 1 is the section header.
        list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.getWidth(), list.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(day(System.currentTimeMillis()), ((history.ui.SectionHeaderDecoration) list.getItemDecorationAt(1)).headerHolder.titleView.getText().toString());

        ((EditText) CollectionTesting.find(activity, "et_search")).setText("old");
        CollectionTesting.waitFor(() -> !CollectionTesting.shown(activity, "list_view", "https://m.baidu.com/s?wd=1"));
        assertTrue(CollectionTesting.shown(activity, "list_view", "旧页面"));

        click(activity, "list_view", "旧页面");
        // Opening a row closes the history screen and loads the link in the current tab.
        assertNull(AppStart.find(activity, "tabHistory"));
        assertEquals("http://old.test/", activity.currentTab.getCurrentUrl());
    }

    @Test
    public void pagesOfFiftyLoadOnScroll() {
        MainActivity activity = CollectionTesting.boot();
        long now = System.currentTimeMillis();
        // 120 rows one second apart, with 页0 newest and 页119 oldest.
        for (int i = 0; i < 120; i++) CollectionTesting.addHistory("页" + i, "http://p" + i + ".test/", now - i * 1000L);
        openHistory(activity);
        RecyclerView list = (RecyclerView) CollectionTesting.find(activity, "list_view");
        CollectionTesting.waitFor(() -> list.getAdapter().getItemCount() > 50);
        // The first load brings 50 rows, and the adapter reports one item more than that; after
        // all pages (50, 50, 20) it reports 121 for the 120 rows.
        assertEquals(51, list.getAdapter().getItemCount());
        // Each scroll to the end can start the next page load. Five rounds cover the two further
        // loads needed, and the loop stops as soon as 121 items are present.
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() < 121; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppStart.settle();
        }
        assertEquals(121, list.getAdapter().getItemCount());
        list.scrollToPosition(120);
        AppStart.settle();
        assertTrue(CollectionTesting.shown(activity, "list_view", "页119"));
    }

    @Test
    public void itemMenuCopiesOpensAddsHomeAndDeletes() {
        MainActivity activity = CollectionTesting.boot();
        CollectionTesting.addHistory("新闻", "http://news.test/", System.currentTimeMillis());
        CollectionTesting.addHistory("天气", "http://weather.test/", System.currentTimeMillis() - 1000);
        openHistory(activity);
        // Tabs are counted before the menu actions, so the background open shows as exactly one
        // extra tab.
        int tabs = activity.tabAdapter.tabs.size();
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "list_view", "新闻"));

        CollectionTesting.longClick(activity, "list_view", "新闻");
        click(activity, "拷贝链接");
        // The copy items put the row's link, then its title, on the system clipboard, read back
        // through ClipboardManager.
        assertEquals("http://news.test/", CollectionTesting.clipboard());
        CollectionTesting.longClick(activity, "list_view", "新闻");
        click(activity, "拷贝标题");
        assertEquals("新闻", CollectionTesting.clipboard());
        CollectionTesting.longClick(activity, "list_view", "新闻");
        click(activity, "后台窗口打开");
        assertEquals(tabs + 1, activity.tabAdapter.tabs.size());
        CollectionTesting.longClick(activity, "list_view", "新闻");
        click(activity, "添加到首页");
        // Adding to the home grid is asynchronous, so the test waits for a home row with this
        // link, then checks it took the history title.
        CollectionTesting.waitFor(() -> CollectionTesting.homeItems().stream().anyMatch(h -> "http://news.test/".equals(h.url)));
        assertEquals("新闻", CollectionTesting.homeItems().stream().filter(h -> "http://news.test/".equals(h.url)).findFirst().get().title);

        CollectionTesting.longClick(activity, "list_view", "新闻");
        click(activity, "删除");
        CollectionTesting.waitFor(() -> !CollectionTesting.shown(activity, "list_view", "新闻"));
        // Only the weather row remains in the database after the deletion.
        assertEquals(1, history().size());
        assertEquals("http://weather.test/", history().get(0).url);
    }

    @Test
    public void clearsWithinAnHourTodayAndAll() {
        MainActivity activity = CollectionTesting.boot();
        long now = System.currentTimeMillis();
        // Rows at 10 minutes, 2 hours and 50 hours ago: one inside the last hour, one that may or
        // may not fall today, and one always before today's midnight.
        CollectionTesting.addHistory("刚才", "http://now.test/", now - 10 * 60_000L);
        CollectionTesting.addHistory("早些", "http://earlier.test/", now - 2 * HOUR);
        CollectionTesting.addHistory("前天", "http://old.test/", now - 50 * HOUR);
        openHistory(activity);
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "list_view", "刚才"));

        AppStart.find(activity, "refreshButton").performClick();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "清除网页历史记录"));
        // Clearing the last hour removes only the 10-minute row, leaving 2 of 3.
        click(activity, "一小时内");
        CollectionTesting.waitFor(() -> !CollectionTesting.shown(activity, "list_view", "刚才"));
        assertEquals(2, history().size());
        assertTrue(CollectionTesting.shown(activity, "list_view", "早些"));

        // Local midnight today is the bound the 今天 choice is checked against.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        AppStart.find(activity, "refreshButton").performClick();
        AppStart.settle();
        click(activity, "今天");
        // The test checks that every remaining row predates midnight rather than a fixed count,
        // because the 2-hour row falls on yesterday when it runs before 02:00.
        CollectionTesting.waitFor(() -> history().stream().allMatch(h -> h.timestamp < midnight.getTimeInMillis()));
        for (HistoryItem h : history()) assertTrue(h.url, h.timestamp < midnight.getTimeInMillis());
        // The 50-hour row is before midnight at any time of day, so it survives as the oldest,
        // last row.
        assertEquals("http://old.test/", history().get(history().size() - 1).url);

        AppStart.find(activity, "refreshButton").performClick();
        AppStart.settle();
        click(activity, "所有");
        CollectionTesting.waitFor(() -> history().isEmpty());
        assertTrue(history().isEmpty());
        // Once the rows are gone the empty view appears; waitFor lets the list catch up after the
        // database is empty.
        CollectionTesting.waitFor(() -> AppStart.find(activity, "empty_view") != null);
        assertFalse(CollectionTesting.shown(activity, "list_view", "前天"));
        assertNotNull(AppStart.find(activity, "empty_view"));
    }
}
