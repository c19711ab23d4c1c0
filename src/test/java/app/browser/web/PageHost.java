package app.browser.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;

/**
 * The page engine's side that Robolectric's WebView lacks, for tests: the load progress the engine
 * reports, the page title, and saveWebArchive writing the archive and answering with its path.
 */
@Implements(WebView.class)
public class PageHost extends ShadowWebView {
    public int progress;
    public String title;
    public int stops;

    @Implementation
    protected void stopLoading() {
        stops++;
    }

    @Implementation
    protected int getProgress() {
        return progress;
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title != null ? title : super.getTitle();
    }

    @Implementation
    protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        try (FileWriter out = new FileWriter(new File(basename))) {
            out.write("MIME-Version: 1.0\r\n");
            callback.onReceiveValue(basename);
        } catch (Exception e) {
            callback.onReceiveValue(null);
        }
    }
}
