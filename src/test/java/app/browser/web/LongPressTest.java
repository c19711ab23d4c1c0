/*
 * Exercises the menu that a long press on a page opens, for links and for images, by faking the
 * engine's hit test and firing the view's long-click listener. The link test checks copying the
 * link, opening it in the system browser, and opening it in a background or foreground tab. The
 * image test serves a PNG from a local HTTP server. It checks copying the image address and saving
 * the picture to the media store, including a download that fails.
 */
package app.browser.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {

    /**
     * The user presses on the page and holds: the engine reports what lies under the finger and,
     * as its view delegate does, hands the long press to the view's long-click listener.
     */
    static void longPress(WebFragment tab, int type, String extra) {
        // The hit test result decides which menu appears: an anchor gives the link menu and an
        // image anchor gives the image menu. The extra is the address the menu shows and acts on.
        shadowOf(tab.webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        long now = SystemClock.uptimeMillis();
        // A real press begins with ACTION_DOWN, so one is dispatched first at a fixed point,
        // giving the view a press position before the long click.
        tab.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
        shadowOf(tab.webView).getOnLongClickListener().onLongClick(tab.webView);
        AppStart.settle();
    }

    static void tap(String label) {
        View item = AppStart.findText(MainActivity.instance, label);
        assertNotNull(label, item);
        item.performClick();
        AppStart.settle();
    }

    /**
     * Reads the text of the primary clip's first item; it assumes a clip has already been set.
     */
    static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void linkMenu() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        String link = "https://example.com/story";

        longPress(tab, WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
        assertNotNull(AppStart.findText(activity, "链接：" + link));
        tap("拷贝网页链接");
        assertEquals(link, clip(activity));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Registers an app that can handle the link's VIEW intent, so the link can be opened
        // outside the app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
        longPress(tab, WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
        tap("系统浏览器打开");
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());

        longPress(tab, WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
        tap("后台窗口打开");
        assertEquals(2, activity.tabAdapter.tabs.size());
        // The background item adds the tab at index 1 and loads the link in it, but leaves that
        // tab hidden and keeps the current page in front.
        assertSame("the page stays in front", tab, activity.currentTab);
        assertTrue(tab.isVisible());
        WebFragment background = (WebFragment) activity.tabAdapter.tabs.get(1);
        assertTrue(background.isHidden());
        assertEquals(link, shadowOf(background.webView).getLastLoadedUrl());

        longPress(tab, WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
        tap("新窗口打开");
        // The new-window item instead makes a third tab current and visible, and hides the
        // original.
        assertEquals(3, activity.tabAdapter.tabs.size());
        assertEquals(link, shadowOf(activity.currentTab.webView).getLastLoadedUrl());
        assertTrue(activity.currentTab.isVisible());
        assertFalse(tab.isVisible());
    }

    @Test
    public void imageMenuSavesToTheGalleryAndCopies() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port on the loopback address; the image URL is then
        // built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            MainActivity activity = WebMenuTest.open("https://example.org/");
            WebFragment tab = activity.currentTab;
            String image = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";

            longPress(tab, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, image);
            assertNotNull(AppStart.findText(activity, "图片：" + image));
            tap("拷贝图片链接");
            assertEquals(image, clip(activity));

            // the media store's side: the first row inserted takes the picture's bytes
            ByteArrayOutputStream gallery = new ByteArrayOutputStream();
            // Registers the output stream for the first image row's URI, so the bytes the app
            // writes after its insert land in gallery for comparison.
            shadowOf(activity.getContentResolver()).registerOutputStream(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
            longPress(tab, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, image);
            tap("保存到系统相册");
            // The save takes more than one settle, so the test settles up to twenty times until
            // the success toast shows. The assertion that follows makes the test fail clearly if
            // the toast never appears.
            for (int i = 0; i < 20 && !"图片保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
                AppStart.settle();
            }
            assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
            ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
            // The inserted row must carry the PNG MIME type, and the stored bytes must match
            // exactly what the server sent.
            ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
            assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertTrue(java.util.Arrays.equals(png.toByteArray(), gallery.toByteArray()));

            // an image the server does not have
            longPress(tab, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, image.replace("cat", "dog"));
            tap("保存到系统相册");
            for (int i = 0; i < 20 && !"图片保存失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
                AppStart.settle();
            }
            assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
