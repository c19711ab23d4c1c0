/*
 * Starts MainActivity with, or sends it, the intents other apps use to share with a browser. Each
 * test checks the tab list, the loaded URL and the files copied under external files. url() reads
 * a tab's WebView URL, shared() lists copies whose names start with shared_, and settleUntilToast
 * keeps settling until a toast appears because copying finishes later. Text and VIEW intents open
 * tabs, uri-list text opens one tab per line, streams are copied and announced without opening a
 * page, and an unreadable stream or a SEND with no text changes nothing.
 */
package com.ixnotro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.browser.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Links and files that other apps hand to the browser: VIEW, SEND text, SEND uri-list, SEND stream, SEND_MULTIPLE. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    static String url(WebFragment tab) {
        // A tab with no WebView yet, such as a home tab, gives null instead of throwing.
        return tab.webView == null ? null : tab.webView.getUrl();
    }

    static File[] shared(MainActivity a) {
        // listFiles returns null when the directory cannot be listed; an empty array lets callers
        // read length directly.
        File[] files = a.getExternalFilesDir(null).listFiles((d, n) -> n.startsWith("shared_"));
        return files == null ? new File[0] : files;
    }

    /** Runs the app's queues until the toast shows (bounded). */
    static void settleUntilToast(String text) {
        // Stops after 50 rounds. String.valueOf turns a missing toast into the text "null", so
        // equals never receives null. If the toast never appears, the caller's assertion is what
        // fails.
        for (int i = 0; i < 50 && !text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            AppStart.settle();
        }
    }

    @Test
    public void viewAndSendTextOpenATabAndANewIntentOpensAnother() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))).setup();
        MainActivity a = c.get();
        AppStart.settle();
        assertEquals(1, a.tabAdapter.tabs.size());
        assertEquals("https://example.org/a", url(a.currentTab));
        // A VIEW link loads a page directly, so the start tab shows no home panel.
        assertEquals(View.GONE, a.currentTab.homePanel.getVisibility());

        // the page shows: a shared text opens in a new tab
        c.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/b"));
        AppStart.settle();
        // The second intent reaches the running activity and adds a tab instead of replacing the
        // first one.
        assertEquals(2, a.tabAdapter.tabs.size());
        assertEquals("https://example.org/b", url(a.currentTab));
        assertTrue(a.currentTab.isVisible());
    }

    @Test
    public void uriListOpensOneTabPerLine() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("text/uri-list")
                .putExtra(Intent.EXTRA_TEXT, "https://example.org/1\r\nhttps://example.org/2\n")).setup().get();
        AppStart.settle();
        assertEquals(2, a.tabAdapter.tabs.size());
        assertEquals("https://example.org/1", url((WebFragment) a.tabAdapter.tabs.get(0)));
        assertEquals("https://example.org/2", url((WebFragment) a.tabAdapter.tabs.get(1)));
        // The tab for the last URL in the list becomes the current one.
        assertSame(a.tabAdapter.tabs.get(1), a.currentTab);
    }

    @Test
    public void sharedFilesAreCopiedUnderExternalFiles() throws Exception {
        File in = File.createTempFile("photo", ".jpg");
        Files.write(in.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(in))).setup();
        MainActivity a = c.get();
        settleUntilToast("已保存到文件");
        assertEquals("已保存到文件", String.valueOf(ShadowToast.getTextOfLatestToast()));
        File[] copies = shared(a);
        assertEquals(1, copies.length);
        // The copy keeps the source file's .jpg extension.
        assertTrue(copies[0].getName().endsWith(".jpg"));
        assertEquals("picture bytes", new String(Files.readAllBytes(copies[0].toPath()), StandardCharsets.UTF_8));
        // The loading HUD is hidden again once the copy has finished.
        assertEquals(View.GONE, a.loadingHud.getVisibility());
        // a file share opens no page: the start tab is a home tab
        assertEquals(1, a.tabAdapter.tabs.size());
        assertEquals(View.VISIBLE, a.currentTab.homePanel.getVisibility());

        File in2 = File.createTempFile("doc", ".txt");
        Files.write(in2.toPath(), "two".getBytes(StandardCharsets.UTF_8));
        ShadowToast.reset();
        c.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new ArrayList<>(Arrays.asList(Uri.fromFile(in), Uri.fromFile(in2)))));
        settleUntilToast("已保存到文件");
        assertEquals("已保存到文件", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The two new streams add two copies to the earlier one, 1 + 2 = 3; sharing the same
        // source file again makes a new copy instead of reusing the old one.
        assertEquals(3, shared(a).length);
    }

    /** A stream that cannot be read saves nothing and reports nothing; a SEND without text opens nothing. */
    @Test
    public void unreadableStreamAndEmptyTextAreIgnored() {
        // The nanoTime suffix names a path that does not exist, so opening the stream fails.
        File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-file-" + System.nanoTime() + ".bin");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(missing))).setup();
        MainActivity a = c.get();
        // Settling twice gives any work posted by the failed copy a chance to run before the test
        // asserts that nothing happened.
        AppStart.settle();
        AppStart.settle();
        assertEquals(0, shared(a).length);
        assertNull(ShadowToast.getTextOfLatestToast());

        // A SEND without EXTRA_TEXT must not add a tab or load a page.
        c.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        AppStart.settle();
        assertEquals(1, a.tabAdapter.tabs.size());
        assertEquals(View.VISIBLE, a.currentTab.homePanel.getVisibility());
    }
}
