/*
 * Checks the home grid of shortcuts. After boot it is seeded with eight entries led by Google, and
 * a long press offers editing and deletion that reach the database. A second activity start keeps
 * the edited grid rather than seeding it again, and a tap opens the edited link. titles and item
 * re-read the home rows from the database on each call, so they see writes made through the UI.
 */
package com.ixnotro.browser.collection;

import static com.ixnotro.browser.collection.CollectionTesting.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.tool.view.UITextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import app.collection.db.HomeCollectionItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class HomeShortcutTest {

    static List<String> titles() {
        return CollectionTesting.homeItems().stream().map(h -> h.title).collect(Collectors.toList());
    }

    static HomeCollectionItem item(String title) {
        return CollectionTesting.homeItems().stream().filter(h -> title.equals(h.title)).findFirst().orElse(null);
    }

    @Test
    public void seededGridOpensEditsAndDeletes() {
        MainActivity activity = CollectionTesting.boot();
        assertEquals("Google", titles().get(0));
        assertEquals(8, titles().size());
        assertEquals("https://m.baidu.com", item("百度").url);
        assertTrue(CollectionTesting.shown(activity, "home_panel", "139影视"));

        CollectionTesting.longClick(activity, "home_panel", "Google");
        click(activity, "编辑");
        assertEquals("https://google.com/ncr", ((UITextField) AppStart.find(activity, "URLEditText2")).getText());
        CollectionTesting.type(activity, "URLEditText", "谷歌");
        CollectionTesting.type(activity, "URLEditText2", "https://www.google.com/");
        click(activity, "确定");
        // The save is asynchronous, so the test waits for the grid to show the new title before
        // reading the row.
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "home_panel", "谷歌"));
        assertEquals("https://www.google.com/", item("谷歌").url);

        CollectionTesting.longClick(activity, "home_panel", "163");
        click(activity, "删除");
        // Deletion is asynchronous too; the row must leave both the grid and the database.
        CollectionTesting.waitFor(() -> !CollectionTesting.shown(activity, "home_panel", "163"));
        assertFalse(titles().contains("163"));

        // The seed runs once: a later start keeps the user's grid.
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        // Eight seeded entries minus the deleted one leaves seven; a second seed would have raised
        // the count again.
        assertEquals(7, titles().size());
        assertNotNull(CollectionTesting.row(again, "home_panel", "谷歌"));

        click(again, "home_panel", "谷歌");
        // Tapping the shortcut in the new activity loads the edited link in the current tab, not
        // the seeded one.
        assertEquals("https://www.google.com/", again.currentTab.getCurrentUrl());
    }
}
