/*
 * Calls the current tab's WebChromeClient callbacks directly, standing in for the page engine, and
 * checks what the browser does with each one. The callbacks cover JavaScript dialogs, the file
 * chooser, fullscreen video, windows that scripts open and close, and permission prompts. Each
 * test opens a page through WebMenuTest.open. It answers any dialog by clicking its buttons and
 * settling, and only then asserts on the values the callbacks recorded.
 */
package app.browser.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChromeClientTest {

    /**
     * Receives a JsResult once it is confirmed or cancelled. It keeps the confirm flag and, for a
     * prompt, the text entered; both stay null until the dialog is answered.
     */
    static final class Answer implements JsResult.ResultReceiver {
        Boolean confirmed;
        String text;

        @Override
        public void onJsResultComplete(JsResult result) {
            confirmed = result.getResult();
            if (result instanceof JsPromptResult) text = ((JsPromptResult) result).getStringResult();
        }
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void javascriptAlertConfirmAndPrompt() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;

        Answer alert = new Answer();
        // A true return tells the engine that the client has taken over the alert, so the result
        // must be completed later by the dialog's button.
        assertTrue(tab.webChromeClient.onJsAlert(tab.webView, "https://example.org/", "hello", new JsResult(alert)));
        assertNotNull(AppStart.findText(activity, "hello"));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertTrue(alert.confirmed);

        JsResult confirmResult = new JsResult(new Answer());
        tab.webChromeClient.onJsConfirm(tab.webView, "https://example.org/", "sure?", confirmResult);
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.settle();
        // The negative button should cancel rather than confirm. The JsResult's shadow records the
        // cancellation, since this Answer is not kept in a variable.
        assertTrue(shadowOf(confirmResult).wasCancelled());

        Answer prompt = new Answer();
        tab.webChromeClient.onJsPrompt(tab.webView, "https://example.org/", "name?", "anon", new JsPromptResult(prompt));
        AlertDialog dialog = latestDialog();
        // The prompt's input field is found by its default value, which the dialog is expected to
        // prefill.
        EditText input = (EditText) AppStart.findText(activity, "anon");
        input.setText("Li Lei");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertTrue(prompt.confirmed);
        assertEquals("Li Lei", prompt.text);
    }

    @Test
    public void fileChooserAnswersThePage() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        // One-element arrays let the lambdas and anonymous classes below store results that the
        // test reads later.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };

        assertTrue(tab.webChromeClient.onShowFileChooser(tab.webView, callback, params));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent chooser = started.intent;
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("*/*", get.getType());

        Uri file = Uri.parse("content://docs/1");
        // The picked file comes back as the result Intent's data, and the client should pass it to
        // the page as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        AppStart.settle();
        assertEquals(file, picked[0][0]);
    }

    @Test
    public void fullscreenVideoView() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View video = new View(activity);
        boolean[] hidden = {false};

        // The custom view is expected to be attached straight to the window's decor view with the
        // fullscreen system UI flag set. Hiding it should detach the view, call the callback given
        // here, and clear the flag.
        tab.webChromeClient.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(decor, video.getParent());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        tab.webChromeClient.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void newWindowOpensAChildTabAndCloseWindowClosesIt() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        WebView[] opened = new WebView[1];
        // When the client sends the message, this handler takes out the WebView placed in the
        // transport, so the test can check which view the new window got.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                opened[0] = ((WebView.WebViewTransport) msg.obj).getWebView();
            }
        };
        Message msg = handler.obtainMessage(0, tab.webView.new WebViewTransport());

        // A true return means the client accepts the new window. After settling, a second tab is
        // expected to be current, linked to its opener through parentFragment, and showing its web
        // container.
        assertTrue(tab.webChromeClient.onCreateWindow(tab.webView, false, true, msg));
        AppStart.settle();
        WebFragment child = activity.currentTab;
        assertEquals(2, activity.tabAdapter.tabs.size());
        assertSame(tab, child.parentFragment);
        assertSame(child.webView, opened[0]);
        assertEquals(View.VISIBLE, child.webContainer.getVisibility());

        // Closing the child's window should remove that tab and make its opener current again.
        child.webChromeClient.onCloseWindow(child.webView);
        AppStart.settle();
        assertEquals(1, activity.tabAdapter.tabs.size());
        assertSame(tab, activity.currentTab);
    }

    @Test
    public void permissionsAreGrantedAndLocationIsAsked() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        String[][] granted = new String[1][];
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://example.org/"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        };
        // The camera request is expected to be granted with exactly the resources it asked for,
        // without any dialog being answered.
        tab.webChromeClient.onPermissionRequest(request);
        AppStart.settle();
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0][0]);

        boolean[] allowed = {false};
        GeolocationPermissions.Callback geo = (origin, allow, retain) -> allowed[0] = allow;
        tab.webChromeClient.onGeolocationPermissionsShowPrompt("https://example.org", geo);
        // Location, unlike camera access, waits for the user: nothing is allowed until the
        // dialog's positive button is clicked.
        assertFalse(allowed[0]);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertTrue(allowed[0]);
    }
}
