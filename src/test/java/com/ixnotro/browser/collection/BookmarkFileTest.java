/*
 * Checks bookmark export to, and import from, Netscape bookmark HTML, starting from the two
 * bookmarks BookmarksTest.openBookmarks stores: "甲站" with no group and "乙站" in "工作". Export is
 * followed to the share chooser, then to the file in the cache dir that its stream URI names.
 * Import writes a prepared file, then returns it as the result of the document picker, and reads
 * the stored bookmarks and the list.
 */
package com.ixnotro.browser.collection;

import static com.ixnotro.browser.collection.CollectionTesting.bookmark;
import static com.ixnotro.browser.collection.CollectionTesting.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
public class BookmarkFileTest {

    @Test
    public void exportsNetscapeHtmlAndSharesIt() throws Exception {
        MainActivity activity = BookmarksTest.openBookmarks();
        AppStart.find(activity, "bookmarkMenuButton").performClick();
        AppStart.settle();
        click(activity, "导出书签");
        Intent chooser = null;
        // The chooser may start only after the file is written, so the test settles and polls the
        // next started activity up to 20 times.
        for (int i = 0; i < 20 && chooser == null; i++) {
            AppStart.settle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; the last segment of its stream
        // URI is the file name in the cache dir.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(activity.getCacheDir(), uri.getLastPathSegment());
        assertTrue(file.getName(), file.getName().startsWith("蓝鲸收藏列表") && file.getName().endsWith(".html"));
        String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<!DOCTYPE NETSCAPE-Bookmark-file-1>"));
        // Each group is an H3 heading followed by a nested DL of its links, indented four spaces
        // per level.
        assertTrue(html, html.contains("<DT><H3>工作</H3>\n    <DL><p>\n        <DT><A HREF=\"http://b.test/\">乙站</A>"));
        // The ungrouped bookmark is exported under the default group name "个人收藏".
        assertTrue(html, html.contains("<DT><H3>个人收藏</H3>\n    <DL><p>\n        <DT><A HREF=\"http://a.test/\">甲站</A>"));
    }

    @Test
    public void importsFoldersAndLinksIntoGroups() throws Exception {
        MainActivity activity = BookmarksTest.openBookmarks();
        File file = new File(activity.getCacheDir(), "bookmarks.html");
        // Two folders, the second with a FOLDED attribute; the last link has no title or closing
        // tag. The expected count of 2 shows that this link is not imported.
        Files.write(file.toPath(), String.join("\n",
                "<!DOCTYPE NETSCAPE-Bookmark-file-1>",
                "<DL><p>",
                "    <DT><H3>旅行</H3>",
                "    <DL><p>",
                "        <DT><A HREF=\"http://trip.test/\" ADD_DATE=\"1\">去哪儿</A>",
                "    </DL><p>",
                "    <DT><H3 FOLDED>读书</H3>",
                "    <DL><p>",
                "        <DT><A HREF=\"http://book.test/\">书店</A>",
                "        <DT><A HREF=\"http://bad.test/\">",
                "    </DL><p>",
                "</DL><p>").getBytes(StandardCharsets.UTF_8));

        AppStart.find(activity, "bookmarkMenuButton").performClick();
        AppStart.settle();
        click(activity, "导入书签");
        // Import asks for a text/html document; receiveResult answers as the picker would, with
        // the file's URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("text/html", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits until the imported "书店" row appears in the list.
        CollectionTesting.waitFor(() -> CollectionTesting.shown(activity, "recycler_view", "书店"));

        // Folder names become group names and link text becomes titles.
        assertEquals("旅行", bookmark("http://trip.test/").groupName);
        assertEquals("去哪儿", bookmark("http://trip.test/").title);
        assertEquals("读书", bookmark("http://book.test/").groupName);
        // Four bookmarks: the two from setup plus the two imported.
        assertEquals(4, CollectionTesting.bookmarks().size());
        assertEquals("成功导入2条书签", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The new folder shows as a group header with its count in parentheses.
        assertTrue(CollectionTesting.shown(activity, "recycler_view", "旅行(1)"));
    }
}
