/*
 * Drives the bookmarks/history screen in a Robolectric activity on a 400×1000 dp screen, using
 * CollectionTesting to boot with empty state, open the web menu and tap by visible text. One test
 * switches between the three tabs, leaves by btnBack and by system back, and checks that reopening
 * lands on the last tab used. The other checks that the bookmark edit dialog and the home shortcut
 * edit dialog refuse an empty field, stay open and leave the stored row unchanged.
 */
package com.ixnotro.browser.collection;

import static com.ixnotro.browser.collection.CollectionTesting.bookmark;
import static com.ixnotro.browser.collection.CollectionTesting.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CollectionScreenTest {

    @Test
    public void tabsSwitchAndTheLastTabIsRemembered() {
        MainActivity activity = CollectionTesting.boot();
        CollectionTesting.webMenu(activity, "收藏/历史");
        assertNotNull(CollectionTesting.find(activity, "no_content_view"));
        assertNotNull(CollectionTesting.find(activity, "bookmarkMenuButton"));

        click(activity, "历史");
        assertNotNull(CollectionTesting.find(activity, "empty_view"));
        assertNotNull(CollectionTesting.find(activity, "refreshButton"));
        // CollectionTesting.find returns only shown views, so null means the bookmark menu button
        // is hidden while the history tab is up.
        assertNull(CollectionTesting.find(activity, "bookmarkMenuButton"));
        click(activity, "离线");
        assertNotNull(AppStart.findText(activity, "暂无离线网页"));
        // Going back to the history tab before leaving makes it the tab to remember, not the
        // offline one.
        click(activity, "历史");

        AppStart.find(activity, "btnBack").performClick();
        AppStart.settle();
        // AppStart.find also matches hidden views, so null here means the screen is gone from
        // every window, not just covered.
        assertNull(AppStart.find(activity, "tabHistory"));

        CollectionTesting.webMenu(activity, "收藏/历史");
        assertNotNull(CollectionTesting.find(activity, "empty_view"));
        // Reopening shows the history tab's empty view and not the bookmark tab's, so the last tab
        // outlived closing the screen.
        assertNull(CollectionTesting.find(activity, "no_content_view"));
        // System back goes through the dispatcher rather than btnBack and must close the screen
        // the same way.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();
        assertNull(AppStart.find(activity, "tabHistory"));
    }

    @Test
    public void editDialogsKeepEmptyFieldsFromBeingSaved() {
        MainActivity activity = BookmarksTest.openBookmarks();
        CollectionTesting.longClick(activity, "recycler_view", "甲站");
        click(activity, "编辑");
        CollectionTesting.type(activity, "url_field", "");
        click(activity, "确定");
        assertEquals("请输入必要信息", ShadowToast.getTextOfLatestToast());
        // The dialog is still open and the stored link is unchanged, so the empty link was not
        // saved.
        assertNotNull(AppStart.findText(activity, "编辑收藏"));
        assertEquals("http://a.test/", bookmark("http://a.test/").url);
        click(activity, "取消");
        assertNull(AppStart.findText(activity, "编辑收藏"));

        AppStart.find(activity, "btnBack").performClick();
        AppStart.settle();
        CollectionTesting.longClick(activity, "home_panel", "百度");
        click(activity, "编辑");
        // URLEditText holds the shortcut title and URLEditText2 its link, as HomeShortcutTest's
        // edit shows, so this empties the title.
        CollectionTesting.type(activity, "URLEditText", "");
        click(activity, "确定");
        assertEquals("请输入必要信息", ShadowToast.getTextOfLatestToast());
        assertNotNull(CollectionTesting.find(activity, "URLEditText2"));
        assertEquals("百度", HomeShortcutTest.item("百度").title);
    }
}
