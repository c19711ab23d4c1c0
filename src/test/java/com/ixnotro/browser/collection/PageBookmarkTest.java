/*
 * Saves the current page as a bookmark through the web menu's add dialog, creating a new group on
 * the way, then removes it again through the same menu. The page is first opened from the seeded
 * home grid so the dialog has a link to prefill. The stored row is read back after waitFor, since
 * the save completes asynchronously.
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

import app.mivavex.db.CollectionEntry;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PageBookmarkTest {

    @Test
    public void webMenuSavesThePageInAGroupAndMarksItSaved() {
        MainActivity activity = CollectionTesting.boot();
        click(activity, "home_panel", "百度");
        assertEquals("https://m.baidu.com", activity.currentTab.getCurrentUrl());

        CollectionTesting.webMenu(activity, "添加到收藏");
        // The failure message carries the latest toast and the view dump, to show why the dialog
        // did not appear.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + CollectionTesting.dump(activity), AppStart.findText(activity, "添加收藏"));
        assertEquals("https://m.baidu.com", ((com.ixnotro.browser.tool.view.UITextField) AppStart.find(activity, "pUrlEditText")).getText());
        CollectionTesting.type(activity, "pNameEditText", "百度首页");
        AppStart.find(activity, "btnGroup").performClick();
        AppStart.settle();
        click(activity, "新建组");
        // The new-group dialog's input is taken as the first EditText of the newest window.
        CollectionTesting.topEdit(activity).setText("搜索");
        click(activity, "确定");
        // Confirming the new group selects it in the add dialog; tvConfirm then saves the bookmark
        // with that group.
        assertEquals("搜索", ((android.widget.TextView) AppStart.find(activity, "tvGroup")).getText().toString());
        AppStart.find(activity, "tvConfirm").performClick();
        CollectionTesting.waitFor(() -> bookmark("https://m.baidu.com") != null);
        CollectionEntry saved = bookmark("https://m.baidu.com");
        assertEquals("百度首页", saved.title);
        assertEquals("搜索", saved.groupName);

        // The menu now offers to remove it, and the toolbox marks the page as on the home grid.
        CollectionTesting.webMenu(activity, "取消收藏");
        CollectionTesting.waitFor(() -> bookmark("https://m.baidu.com") == null);
        assertNull(bookmark("https://m.baidu.com"));
        CollectionTesting.webMenu(activity, "工具箱");
        assertNotNull(AppStart.findText(activity, "从首页移除"));
    }
}
