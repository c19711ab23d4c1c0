/*
 * Serves either as the holder of the video collection database and adapters, or as an OkHttp
 * callback that decides whether a URL is an HLS playlist. As a callback it takes a URL and a flag
 * from the response or the failure, then posts them with the listener to the main queue, so the
 * listener runs there.
 */
package videocollection;

import app.browser.ui.ActionCallback;
import app.concurrent.QueueBase;
import app.download.ui.BooleanRunnable;

import adblock.InsertAdapter;

import androidx.room.EntityUpsertAdapter;

import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.HttpUrl;

/**
 * The constructor decides the role. The fields hold the database and adapters, or URL strings and
 * a listener. onFailure and onResponse cast them to the second set, so they need the
 * three-argument constructor.
 */
public final class StreamSniffCallback implements okhttp3.Callback {
    // 作为 DAO 时依次为数据库、更新适配器、upsert 适配器；作为回调时依次为 URL、监听器、备用 URL
    public final Object url;
    public final Object listener;
    public final Object fallbackUrl;
    
    // 单参数构造函数 - VideoCollectionDatabase_Impl
    public StreamSniffCallback(VideoCollectionDatabase_Impl database) {
        this.url = database;
        this.listener = new EntityUpdateAdapter(0);
        // Upsert tries insert adapter 1 first and falls back to update kind 1 when the insert hits
        // a unique-key conflict.
        this.fallbackUrl = new EntityUpsertAdapter<>(new InsertAdapter(1), new EntityUpdateAdapter(1));
    }
    
    // 三参数构造函数 - url, listener, fallbackUrl (String, ActionCallback, String)
    public StreamSniffCallback(String url, ActionCallback listener, String fallbackUrl) {
        this.url = url;
        this.listener = listener;
        this.fallbackUrl = fallbackUrl;
    }
    
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        String urlString = (String) url;
        // Matching is case-sensitive on the raw URL, so "M3U8" is not detected.
        boolean isM3u8 = urlString.contains("m3u") || urlString.contains("hls");
        String fallback = (String) fallbackUrl;
        // onFailure passes 0 and onResponse passes 1 as the last argument.
        QueueBase.mainQueue.post(new BooleanRunnable((ActionCallback) listener, fallback, isM3u8, 0));
    }
    
    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        String urlString = (String) url;
        boolean isM3u8 = false;
        String finalUrl = (String) fallbackUrl;
        
        // Only status 200 or 206 with a body is inspected; any other status falls back to URL
        // matching below.
        if ((response.code() == 200 || response.code() == 206) && response.body() != null) {
            HttpUrl httpUrl = response.request().url();
            // request() is the request that produced this response, so after redirects finalUrl
            // becomes the redirected address.
            if (httpUrl != null && httpUrl.toString().startsWith("http")) {
                finalUrl = httpUrl.toString();
            }
            
            // Lowercasing lets the lowercase patterns match, and a missing header becomes an empty
            // string that matches nothing.
            String contentType = response.header("Content-Type", "").toLowerCase(Locale.ROOT);
            String[] types = {"vnd.apple.mpegurl", "vnd.apple.mpeg url", "x-mpegurl", "x-mpeg url", "m3u", "hls"};
            boolean found = false;
            for (String type : types) {
                if (contentType.contains(type)) {
                    found = true;
                    break;
                }
            }
            
            if (found) {
                isM3u8 = true;
            } else if (contentType.contains("text") || contentType.contains("json") || contentType.contains("html")) {
                if (urlString.contains("m3u")) {
                    isM3u8 = true;
                }
            }
            
            String contentDisposition = response.header("Content-Disposition", "").toLowerCase(Locale.ROOT);
            if (contentDisposition.contains(".m3u")) {
                isM3u8 = true;
            }
            
            long contentLength = response.body().contentLength();
            // contentLength is -1 when unknown, which the first test excludes; the limit is
            // 5,242,880 bytes, so a 1,000-byte body at a URL containing "m3u" sets the flag.
            if (contentLength > 0 && contentLength < 5 * 1024 * 1024 && urlString.contains("m3u")) {
                isM3u8 = true;
            }
        } else if (urlString.contains("m3u") || urlString.contains("hls")) {
            isM3u8 = true;
        }
        
        // The body is never read; closing it releases the connection before control passes to the
        // main queue.
        response.close();
        QueueBase.mainQueue.post(new BooleanRunnable((ActionCallback) listener, finalUrl, isM3u8, 1));
    }
}
