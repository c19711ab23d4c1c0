/*
 * Takes a script result that is expected as a JSON array string of icon URLs and opens an image
 * picker with one item per entry. An empty array or a JSON parse failure shows the same toast, so
 * the picker opens only when there is at least one entry.
 */
package app.browser.web;

import android.webkit.ValueCallback;

import com.ixnotro.browser.MainActivity;

import app.imagepicker.ImageItem;
import app.imagepicker.ImagePickerFragment;
import app.license.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public final class FaviconCallback implements ValueCallback {
    public final BrowserWebView webView;

    public FaviconCallback(BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(Object o) {
        String json = (String) o;
        try {
            // The string is parsed as a JSON array, so a quoted single value or a non-array result
            // goes to the catch.
            JSONArray array = new JSONArray(json);
            if (array.length() == 0) {
                AppUtil.showInfoToast("未获取到网页中的图标资源");
            } else {
                ArrayList<ImageItem> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    ImageItem item = new ImageItem();
                    item.url = url;
                    webView.getUrl();
                    list.add(item);
                }
                ImagePickerFragment fragment = new ImagePickerFragment();
                fragment.items = list;
                MainActivity.instance.replaceFragment(fragment);
            }
        } catch (Exception e) {
            AppUtil.showInfoToast("未获取到网页中的图标资源");
        }
    }
}
