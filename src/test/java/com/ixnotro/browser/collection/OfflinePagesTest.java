/*
 * Exercises the offline tab against files written straight into the app's offline directory. Only
 * the .mht files are listed, and the search box filters them by name. A long press opens a page in
 * a background tab, shares it through a chooser or deletes the file, while a plain tap opens the
 * page in the current tab and closes the screen.
 */
package com.ixnotro.browser.collection;

import static com.ixnotro.browser.collection.CollectionTesting.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class OfflinePagesTest {

    static File page(MainActivity activity, String name) throws Exception {
        // mkdirs also succeeds harmlessly when the directory already exists, so several pages can
        // be written in a row.
        File dir = new File(activity.getFilesDir(), "offline");
        dir.mkdirs();
        File f = new File(dir, name);
        // A single MIME header line is enough for the file to exist with content; the File is
        // returned so the test can check its path or existence later.
        Files.write(f.toPath(), "MIME-Version: 1.0\r\n".getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void listsSearchesOpensSharesAndDeletesSavedPages() throws Exception {
        MainActivity activity = CollectionTesting.boot();
        File news = page(activity, "新闻页.mht");
        File weather = page(activity, "天气页.mht");
        page(activity, "说明.txt");
        CollectionTesting.webMenu(activity, "收藏/历史");
        click(activity, "离线");
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler", "新闻页.mht"));
        assertTrue(CollectionTesting.shown(activity, "recycler", "天气页.mht"));
        // A .txt file in the same directory must not be listed.
        assertFalse(CollectionTesting.shown(activity, "recycler", "说明.txt"));

        ((EditText) CollectionTesting.find(activity, "et_search")).setText("天气");
        // Typing 天气 filters out the news page; clearing the box brings it back.
        CollectionTesting.waitFor(() -> !CollectionTesting.shown(activity, "recycler", "新闻页.mht"));
        assertTrue(CollectionTesting.shown(activity, "recycler", "天气页.mht"));
        ((EditText) CollectionTesting.find(activity, "et_search")).setText("");
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler", "新闻页.mht"));

        // Tabs are counted first, so the background open shows as exactly one more tab while the
        // collection screen stays up.
        int tabs = activity.tabAdapter.tabs.size();
        CollectionTesting.longClick(activity, "recycler", "新闻页.mht");
        click(activity, "后台窗口打开");
        assertEquals(tabs + 1, activity.tabAdapter.tabs.size());
        assertNotNull(AppStart.find(activity, "tabOffline"));

        CollectionTesting.longClick(activity, "recycler", "新闻页.mht");
        click(activity, "分享");
        // Sharing starts a chooser whose EXTRA_INTENT is an ACTION_SEND. Its stream Uri ends with
        // the file name, percent-encoded as Uri.encode produces it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(android.net.Uri.encode("新闻页.mht")));

        CollectionTesting.longClick(activity, "recycler", "新闻页.mht");
        click(activity, "删除");
        // Delete removes the file on disk as well as its row.
        assertFalse(news.exists());
        assertFalse(CollectionTesting.shown(activity, "recycler", "新闻页.mht"));

        click(activity, "recycler", "天气页.mht");
        assertNull(AppStart.find(activity, "tabOffline"));
        assertEquals("file://" + weather.getAbsolutePath(), activity.currentTab.getCurrentUrl());
    }
}
