/*
 * Fetches an image from a web URL or decodes an inline base64 data URL, writes it to a uniquely
 * named file in the app cache, hands that file to the gallery saver and reports a Boolean through
 * the stored callback. The same class also just relays a string to the callback, chosen by kind.
 * download and extensionOf are static and usable alone; download blocks on the network.
 */
package app.license;

import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ixnotro.browser.YSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Kind 0 (url, callback), run on a worker queue: downloads one image (http(s) or a base64 data:
 * URL) into the cache and saves it to the gallery; the callback then gets Boolean true when it is
 * saved, false otherwise. Kind 1 (callback, message), run on the main queue: hands the message
 * (the licence server's answer, or null) to the callback.
 */
public final class ImageDownloadTask implements Runnable {
    public final int kind;
    public final String text;
    public final ResultCallback callback;

    public ImageDownloadTask(String url, ResultCallback callback) {
        this.kind = 0;
        this.text = url;
        this.callback = callback;
    }

    public ImageDownloadTask(ResultCallback callback, String message) {
        this.kind = 1;
        this.text = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            if (callback != null) {
                callback.onResult(text);
            }
            return;
        }
        File file = null;
        try {
            // Any exception from the network, decoding or file write is logged and counts as a
            // failure, so the callback still receives false.
            file = download(text);
        } catch (Exception e) {
            Log.e("ImageDownloadTask", "捕获异常: " + e.getMessage(), e);
        }
        if (file == null) {
            report(false);
            return;
        }
        final File saved = file;
        // The cache copy is deleted once the gallery saver answers, whatever the outcome; ok is
        // read as an Integer count and any value above zero reports true.
        AppUtil.saveFileToGallery(saved, new BiResultCallback() {
            @Override
            public void onResult(Object ok, Object failed) {
                saved.delete();
                report(((Integer) ok) > 0);
            }
        });
    }

    public final void report(boolean ok) {
        if (callback != null) {
            callback.onResult(ok);
        }
    }

    /** The image as a file in cacheDir/imageDownload, named with its extension; null on failure. */
    public static File download(String url) throws Exception {
        if (url == null || url.isEmpty()) {
            return null;
        }
        File dir = new File(YSApplication.instance.getCacheDir(), "imageDownload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Timestamp plus the URL's hash keeps names apart when several images download at the same
        // time.
        String base = "img_" + System.currentTimeMillis() + "_" + Math.abs(url.hashCode());
        if (url.startsWith("data:")) {
            // data:image/png;base64,....
            int comma = url.indexOf(',');
            // Only base64 data URLs are accepted; for data:image/png;base64,AAAA the text before
            // the comma ends in ;base64, mime becomes image/png and the file gets .png.
            if (comma < 0 || !url.substring(0, comma).endsWith(";base64")) {
                return null;
            }
            String mime = url.substring(5, url.indexOf(';'));
            byte[] bytes = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
            File file = new File(dir, base + "." + extensionOf(mime));
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            return file;
        }
        Request request = new Request.Builder().url(url).build();
        // execute blocks until the response arrives, so this must not run on the main thread.
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String mime = response.header("Content-Type");
            // Drops parameters, so image/jpeg; charset=binary becomes image/jpeg before the
            // extension lookup.
            if (mime != null && mime.contains(";")) {
                mime = mime.substring(0, mime.indexOf(';'));
            }
            File file = new File(dir, base + "." + extensionOf(mime));
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            in.close();
            return file;
        } finally {
            // Closes the response on every path, including the unsuccessful one that returns null.
            response.close();
        }
    }

    public static String extensionOf(String mime) {
        // A missing or unknown type falls back to jpg, so the file always gets an extension.
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime.trim());
        return ext == null ? "jpg" : ext;
    }
}
