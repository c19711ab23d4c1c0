/*
 * Exercises the page-image picker end to end against a local HttpServer. The server returns fixed
 * PNG bytes, with a gif content type for .gif paths and a 404 for paths under /missing. openPicker
 * loads a page, triggers the menu item, and answers the evaluated script with a JSON array of
 * image URLs, as the WebView would. gallery registers output streams for MediaStore image ids so
 * saved bytes can be inspected. The first test covers the gif badge, the selection count, preview
 * paging and toggling, and a save of one good and one missing image; the second sends an empty
 * array.
 */
package com.ixnotro.browser;

import static com.ixnotro.browser.SettingsUi.await;
import static com.ixnotro.browser.SettingsUi.top;
import static com.ixnotro.browser.SettingsUi.webMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.browser.web.WebFragment;
import app.imagepicker.ImagePickerFragment;
import app.search2.SessionInfo;

/** 看图模式: the page menu collects the page's images into the picker, which saves the chosen ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ImagePickerTest {
    /**
     * The same bytes are served for every image URL and later compared with what the gallery
     * received, so a saved copy can be checked byte for byte.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the chosen port back, so no fixed
        // port is needed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/missing")) {
                // A length of -1 sends headers with no body, so any image under /missing cannot be
                // downloaded and becomes the failed save.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Only the Content-Type differs for .gif paths; the body is always the PNG bytes.
                exchange.getResponseHeaders().add("Content-Type", path.endsWith(".gif") ? "image/gif" : "image/png");
                exchange.sendResponseHeaders(200, PNG.length);
                exchange.getResponseBody().write(PNG);
            }
            // Closing the exchange completes the response; otherwise the client keeps waiting for
            // it.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        SettingsUi.forget();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Opens a page, picks 看图模式 from its menu, and hands back the script's answer as the WebView would. */
    androidx.fragment.app.Fragment openPicker(MainActivity activity, String... images) {
        WebFragment tab = activity.currentTab;
        tab.loadPage(new SessionInfo(url("/page.html")));
        AppStart.settle();
        webMenu(activity, "工具箱");
        View item = AppStart.findText(activity, "看图模式");
        assertNotNull("page menu 看图模式", item);
        item.performClick();
        AppStart.settle();
        // This is the callback of the last evaluateJavascript call, which here is the image script
        // that the menu item started.
        ValueCallback<String> result = shadowOf(tab.webView).getLastEvaluatedJavascriptCallback();
        assertNotNull("image script ran", result);
        StringBuilder json = new StringBuilder("[");
        // Builds a JSON string array by hand: a comma goes before each element after the first,
        // because only then is the builder longer than the opening bracket. With a and b the
        // result is ["a","b"], and with no images it is [].
        for (String image : images) json.append(json.length() > 1 ? "," : "").append('"').append(image).append('"');
        result.onReceiveValue(json.append(']').toString());
        AppStart.settle();
        // Returns whatever fragment is on top, so the caller's cast fails if no picker opened.
        return top(activity);
    }

    /**
     * The device's gallery: each picture inserted into MediaStore gets a stream here (Robolectric
     * has no media provider, and its file-descriptor path needs JVM flags this build does not set).
     */
    static List<java.io.ByteArrayOutputStream> gallery() {
        List<java.io.ByteArrayOutputStream> saved = new CopyOnWriteArrayList<>();
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // Ids 1 to 20 cover more saves than either test makes; a save to any higher id would find
        // no stream registered here.
        for (int id = 1; id <= 20; id++) {
            shadowOf(resolver).registerOutputStreamSupplier(
                    android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                    () -> {
                        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                        // The save completes asynchronously (the test awaits the loading view), so
                        // this list may be written off the test thread; a copy-on-write list
                        // tolerates that.
                        saved.add(out);
                        return out;
                    });
        }
        return saved;
    }

    @Test
    public void pageImagesAreShownSelectedPreviewedAndTheChosenOnesSaved() {
        MainActivity activity = SettingsUi.boot();
        List<java.io.ByteArrayOutputStream> gallery = gallery();
        ImagePickerFragment picker = (ImagePickerFragment) openPicker(activity, url("/a.png"), url("/b.gif"), url("/missing.png"));

        RecyclerView grid = picker.gridView;
        // All three URLs are listed, including the one that will return 404.
        assertEquals(3, grid.getAdapter().getItemCount());
        View gifCell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, gifCell.findViewById(R.id.gif_badge).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gif_badge).getVisibility());

        // Choosing positions 0 and 2 selects a.png and the missing image, so one save will succeed
        // and one will fail.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_button).performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_button).performClick();
        AppStart.settle();
        assertEquals("保存(2)", picker.saveButton.getText().toString());

        // A tap on a cell opens the preview at that image.
        gifCell.performClick();
        AppStart.settle();
        assertEquals(View.VISIBLE, picker.previewLayout.getVisibility());
        assertEquals(1, picker.pager.getCurrentItem());
        assertEquals("2/3", picker.pageIndicator.getText().toString());
        // Its toggle selects the image shown.
        picker.toggleButton.performClick();
        AppStart.settle();
        assertEquals("保存(3)", picker.saveButton.getText().toString());
        picker.toggleButton.performClick();
        picker.previewLayout.findViewById(R.id.imgDismis).performClick();
        AppStart.settle();
        assertEquals(View.GONE, picker.previewLayout.getVisibility());
        assertEquals("保存(2)", picker.saveButton.getText().toString());

        picker.saveButton.performClick();
        assertEquals(View.VISIBLE, picker.loadingView.getVisibility());
        // await polls until the loading view hides, which marks the end of the save.
        assertTrue(await(() -> picker.loadingView.getVisibility() == View.GONE));
        // Of the two chosen images, a.png saves and missing.png gets a 404, hence one saved and
        // one failed in the toast and exactly one stream in the gallery.
        assertEquals("已保存1张图片，1张保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gallery.size());
        assertTrue(java.util.Arrays.equals(PNG, gallery.get(0).toByteArray()));
    }

    @Test
    public void aPageWithoutImagesOpensNoPicker() {
        MainActivity activity = SettingsUi.boot();
        // With no image arguments the script's answer is [], which must produce the toast and no
        // picker.
        openPicker(activity);
        assertEquals("未获取到网页中的图标资源", ShadowToast.getTextOfLatestToast());
        assertTrue(!(top(activity) instanceof ImagePickerFragment));
    }
}
