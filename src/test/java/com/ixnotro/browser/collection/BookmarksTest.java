/*
 * Covers the bookmark screen, opened from the web menu's "收藏/历史" item and its "书签" tab, seeded
 * with "甲站" (no group) and "乙站" in "工作". Tests act through menus found by their text. They check
 * both the rows in recycler_view and the stored state read through CollectionTesting, waiting
 * wherever the list updates after an action. Group headers read name plus count, as "工作(1)", and a
 * bookmark with no group is listed under "个人收藏".
 */
package com.ixnotro.browser.collection;

import static com.ixnotro.browser.collection.CollectionTesting.bookmark;
import static com.ixnotro.browser.collection.CollectionTesting.click;
import static com.ixnotro.browser.collection.CollectionTesting.longClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class BookmarksTest {

    /**
     * Bookmarks are stored before the screen opens, so its first listing holds them; a null group
     * places 甲站 under the default group.
     */
    static MainActivity openBookmarks() {
        MainActivity activity = CollectionTesting.boot();
        CollectionTesting.addBookmark("甲站", "http://a.test/", null);
        CollectionTesting.addBookmark("乙站", "http://b.test/", "工作");
        CollectionTesting.webMenu(activity, "收藏/历史");
        click(activity, "书签");
        return activity;
    }

    @Test
    public void listsByGroupSearchesAndOpensInATab() {
        MainActivity activity = openBookmarks();
        assertNotNull(AppStart.findText(activity, "个人收藏(1)"));
        assertNotNull(AppStart.findText(activity, "工作(1)"));

        ((EditText) AppStart.find(activity, "et_search")).setText("乙");
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "搜索结果(1)"));
        assertNull(AppStart.findText(activity, "甲站"));

        // Tapping a bookmark closes the bookmark screen (tabBookmark gone) and loads its URL in
        // the current tab.
        click(activity, "乙站");
        assertNull(AppStart.find(activity, "tabBookmark"));
        assertEquals("http://b.test/", activity.currentTab.webView.getUrl());
    }

    @Test
    public void itemMenuEditsCopiesOpensAddsHomeMovesAndDeletes() {
        MainActivity activity = openBookmarks();
        // Tab count beforehand, to check that a background open adds exactly one.
        int tabs = activity.tabAdapter.tabs.size();

        // The edit dialog shows the current group; changing only the title keeps the group.
        longClick(activity, "recycler_view", "乙站");
        click(activity, "编辑");
        assertEquals("工作", ((android.widget.TextView) AppStart.find(activity, "group_name")).getText().toString());
        CollectionTesting.type(activity, "title_field", "乙站新");
        click(activity, "确定");
        // The row refreshes after the save, so it waits for the new title before reading storage.
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler_view", "乙站新"));
        assertEquals("乙站新", bookmark("http://b.test/").title);
        assertEquals("工作", bookmark("http://b.test/").groupName);

        longClick(activity, "recycler_view", "甲站");
        click(activity, "拷贝链接");
        // "拷贝链接" and "拷贝标题" each put one field of the bookmark on the clipboard.
        assertEquals("http://a.test/", CollectionTesting.clipboard());
        longClick(activity, "recycler_view", "甲站");
        click(activity, "拷贝标题");
        assertEquals("甲站", CollectionTesting.clipboard());
        longClick(activity, "recycler_view", "甲站");
        // "后台窗口打开" adds a tab but leaves the bookmark screen on top.
        click(activity, "后台窗口打开");
        assertEquals(tabs + 1, activity.tabAdapter.tabs.size());
        assertNotNull(AppStart.find(activity, "tabBookmark"));

        longClick(activity, "recycler_view", "甲站");
        click(activity, "添加到首页");
        // The home item is found by URL and takes the bookmark's title.
        CollectionTesting.waitFor(() -> CollectionTesting.homeItems().stream().anyMatch(h -> "http://a.test/".equals(h.url)));
        app.collection.db.HomeCollectionItem home = CollectionTesting.homeItems().stream()
                .filter(h -> "http://a.test/".equals(h.url)).findFirst().orElse(null);
        assertNotNull(home);
        assertEquals("甲站", home.title);

        longClick(activity, "recycler_view", "甲站");
        click(activity, "移动到...");
        click(activity, "工作");
        // After the move, "工作" holds two bookmarks, and the emptied default group is still shown
        // as "个人收藏(0)".
        CollectionTesting.waitFor(() -> AppStart.findText(activity, "工作(2)") != null);
        assertEquals("工作", bookmark("http://a.test/").groupName);
        assertNotNull(AppStart.findText(activity, "个人收藏(0)"));

        longClick(activity, "recycler_view", "甲站");
        click(activity, "删除");
        // Deleting removes the bookmark from storage, and "工作" drops back to one.
        CollectionTesting.waitFor(() -> !CollectionTesting.shown(activity, "recycler_view", "甲站"));
        assertNull(bookmark("http://a.test/"));
        assertTrue(AppStart.findText(activity, "工作(1)") != null);
    }

    static java.util.List<String> groupNames() {
        // Reads the group order from MivaVexDatabase unless PrefsStore yields null for
        // collectionGroupNames, looked up with "" as fallback.
        return app.license.PrefsStore.instance.getString("collectionGroupNames", "") == null ? null
                : com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase.getCollectionGroupNames();
    }

    @Test
    public void selectionModeMovesAndDeletesInBatch() {
        MainActivity activity = openBookmarks();
        // 丙站 is stored after the screen opened; clearing the search field reloads the list so it
        // appears.
        CollectionTesting.addBookmark("丙站", "http://c.test/", null);
        ((EditText) AppStart.find(activity, "et_search")).setText("");
        AppStart.settle();
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler_view", "丙站"));

        // more_button enters selection mode, where a tap selects a row instead of opening it, and
        // the title counts the selection.
        AppStart.find(activity, "more_button").performClick();
        AppStart.settle();
        click(activity, "recycler_view", "甲站");
        click(activity, "recycler_view", "丙站");
        assertEquals("批量操作(2)", ((android.widget.TextView) AppStart.find(activity, "tv_title")).getText().toString());
        // btn_left moves the selection; the target group is then picked by name.
        AppStart.find(activity, "btn_left").performClick();
        AppStart.settle();
        click(activity, "工作");
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler_view", "工作(3)"));
        assertEquals("工作", bookmark("http://a.test/").groupName);
        assertEquals("工作", bookmark("http://c.test/").groupName);

        // The group header's box selects the whole group; the right button deletes after a confirm.
        CollectionTesting.row(activity, "recycler_view", "工作(3)")
                .findViewById(activity.getResources().getIdentifier("more_button", "id", activity.getPackageName())).performClick();
        AppStart.settle();
        // The header box of "工作(3)" selects all three bookmarks in that group.
        assertEquals("批量操作(3)", ((android.widget.TextView) AppStart.find(activity, "tv_title")).getText().toString());
        AppStart.find(activity, "btn_right").performClick();
        AppStart.settle();
        // btn_right asks for confirmation, naming the count to delete.
        assertNotNull(AppStart.findText(activity, "批量删除3条收藏"));
        click(activity, "确定");
        CollectionTesting.waitFor(() -> CollectionTesting.bookmarks().isEmpty());
        assertTrue(CollectionTesting.bookmarks().isEmpty());
    }

    @Test
    public void groupsAreCreatedRenamedMovedCollapsedAndDeleted() {
        MainActivity activity = openBookmarks();
        AppStart.find(activity, "add_button").performClick();
        AppStart.settle();
        // topEdit is the text field of the dialog on top.
        CollectionTesting.topEdit(activity).setText("旅行");
        click(activity, "确定");
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler_view", "旅行(0)"));
        // Group order is stored: the default group first, new groups appended.
        assertEquals(java.util.Arrays.asList("个人收藏", "工作", "旅行"), groupNames());

        // A second group of the same name is refused.
        AppStart.find(activity, "add_button").performClick();
        AppStart.settle();
        CollectionTesting.topEdit(activity).setText("工作");
        click(activity, "确定");
        // A duplicate name is refused and the stored order is unchanged.
        assertEquals(java.util.Arrays.asList("个人收藏", "工作", "旅行"), groupNames());

        // The default group has no menu.
        longClick(activity, "recycler_view", "个人收藏(1)");
        // A long press on the default group shows no menu.
        assertNull(AppStart.findText(activity, "重命名"));

        longClick(activity, "recycler_view", "旅行(0)");
        click(activity, "向上移动");
        // Moving up swaps with the group above but never passes the default group, so the second
        // move changes nothing.
        assertEquals(java.util.Arrays.asList("个人收藏", "旅行", "工作"), groupNames());
        longClick(activity, "recycler_view", "旅行(0)");
        click(activity, "向上移动");
        assertEquals(java.util.Arrays.asList("个人收藏", "旅行", "工作"), groupNames());

        longClick(activity, "recycler_view", "工作(1)");
        click(activity, "重命名");
        CollectionTesting.topEdit(activity).setText("公司");
        click(activity, "确定");
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler_view", "公司(1)"));
        // Renaming a group also renames it on each of its bookmarks.
        assertEquals("公司", bookmark("http://b.test/").groupName);

        // Tapping a header collapses it, hides its rows and stores false under "group_" plus the
        // name; the true fallback makes a missing key fail. A second tap expands it.
        click(activity, "recycler_view", "公司(1)");
        assertTrue(!CollectionTesting.shown(activity, "recycler_view", "乙站"));
        assertEquals(false, app.license.PrefsStore.instance.getBoolean("group_公司", true));
        click(activity, "recycler_view", "公司(1)");
        assertTrue(CollectionTesting.shown(activity, "recycler_view", "乙站"));

        longClick(activity, "recycler_view", "公司(1)");
        // Deleting the group, after the confirm, moves its bookmark to the default group, which
        // now reads "个人收藏(2)".
        click(activity, "删除组");
        click(activity, "确定");
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler_view", "个人收藏(2)"));
        assertEquals(java.util.Arrays.asList("个人收藏", "旅行"), groupNames());
        // Holds only when 乙站's stored group name is null, since replace returns a string and never
        // null.
        assertNull(bookmark("http://b.test/").groupName == null ? null : bookmark("http://b.test/").groupName.replace("个人收藏", ""));
    }
}
