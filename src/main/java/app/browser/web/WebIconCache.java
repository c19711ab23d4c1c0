/*
 * Looks up a site icon bitmap by the URL's host, first in a shared in-memory map and then in a PNG
 * under filesDir/webIcon built from the sanitized host. Decoded files are added to the map, but
 * misses are not, so each later miss reads the disk again.
 */
package app.browser.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixnotro.browser.YSApplication;

import app.browser.ui.ViewUtils;

import java.io.File;
import java.util.HashMap;

public final class WebIconCache {
    public static final WebIconCache INSTANCE = new WebIconCache();
    public final HashMap<String, Bitmap> iconCache = new HashMap<>();

    public final Bitmap getIcon(String url) {
        String host = null;
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                host = uri.getHost();
            } catch (Exception e) {
                // ignore
            }
        }
        if (host == null || host.isEmpty()) {
            return null;
        }
        // The lock covers only map access; decoding runs unlocked, so two threads may decode the
        // same file, and the later put wins.
        synchronized (this) {
            Bitmap bitmap = iconCache.get(host);
            if (bitmap != null) {
                return bitmap;
            }
        }
        File iconDir = new File(YSApplication.instance.getFilesDir(), "webIcon");
        // Characters other than letters, digits, dot, underscore and hyphen become underscores, so
        // "a b.com" becomes "a_b.com".
        String fileName = host.replaceAll("[^a-zA-Z0-9._-]", "_");
        File iconFile = new File(iconDir, ViewUtils.withSuffix(fileName, ".png"));
        if (iconFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
            if (bitmap != null) {
                synchronized (this) {
                    iconCache.put(host, bitmap);
                    return bitmap;
                }
            }
        }
        return null;
    }
}
