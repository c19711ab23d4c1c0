/*
 * Drives the main screen under Robolectric to check two ways a URL can reach the browser: links
 * found in the clipboard when the activity resumes, and QR scan results handed back to the
 * activity. Each test builds a launcher-started activity and settles it, then asserts on views
 * found by their text and on the URL that the current tab's WebView was last asked to load.
 */
package app.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.zxing.client.android.Intents;
import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.journeyapps.barcodescanner.ScanOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.license.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ClipboardAndScanTest {

    static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Reads, through the WebView's shadow, the URL the current tab was last asked to load.
     */
    static String loaded(MainActivity activity) {
        return ((ShadowWebView) shadowOf(activity.currentTab.webView)).getLastLoadedUrl();
    }

    @Test
    public void clipboardLinksAreOfferedOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The clip is set before setup, so it is already there on the first resume. It holds two
        // links amid other text; both are expected to be offered, and only the one tapped is
        // loaded.
        clipboard(controller.get()).setPrimaryClip(ClipData.newPlainText("t", "看看 https://example.com/a?x=1 还有 http://example.net"));
        MainActivity activity = controller.setup().get();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "从剪切板中找到了一些链接"));
        assertNotNull(AppStart.findText(activity, "http://example.net"));
        AppStart.findText(activity, "https://example.com/a?x=1").performClick();
        AppStart.settle();
        assertEquals("https://example.com/a?x=1", loaded(activity));
        assertNull("the menu closes", AppStart.findText(activity, "从剪切板中找到了一些链接"));

        // the same clip is not offered again; a new one is, unless AutoParseClipboard is off
        controller.pause().resume();
        AppStart.settle();
        assertNull(AppStart.findText(activity, "从剪切板中找到了一些链接"));
        clipboard(activity).setPrimaryClip(ClipData.newPlainText("t", "https://example.org/b"));
        controller.pause().resume();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "https://example.org/b"));
        AppStart.findText(activity, "https://example.org/b").performClick();
        // The tap above already closed the menu for the second clip, so if the menu is absent
        // after the next resume, that can only come from the preference being off.
        PrefsStore.instance.putBoolean2("AutoParseClipboard", false);
        clipboard(activity).setPrimaryClip(ClipData.newPlainText("t", "https://example.org/c"));
        controller.pause().resume();
        AppStart.settle();
        assertNull(AppStart.findText(activity, "从剪切板中找到了一些链接"));
    }

    static void scanned(MainActivity activity, String contents) {
        // Starts a scan through the activity's launcher and takes the intent it started. It then
        // answers that intent with RESULT_OK and the scanned text under the scanner's result
        // extra, as the scanner would.
        activity.fileChooserLauncher.launch(new ScanOptions());
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        AppStart.settle();
    }

    @Test
    public void qrScanOpensLinksAndShowsText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();

        scanned(activity, "https://example.com/qr");
        assertEquals("https://example.com/qr", loaded(activity));
        scanned(activity, "example.org/path");
        assertEquals("http://example.org/path", loaded(activity));

        // Contents that are not a web address are not loaded; a result dialog shows the text, and
        // its copy button puts the exact text on the clipboard.
        scanned(activity, "WIFI:S:home;P:secret;;");
        assertNotNull(AppStart.findText(activity, "扫描结果"));
        assertNotNull(AppStart.findText(activity, "WIFI:S:home;P:secret;;"));
        AppStart.findText(activity, "拷贝").performClick();
        AppStart.settle();
        assertEquals("WIFI:S:home;P:secret;;", clipboard(activity).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
