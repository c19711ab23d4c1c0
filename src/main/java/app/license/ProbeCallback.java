package app.license;

import java.util.Map;

import app.collection.MultiCallback;

/**
 * Result of the first duration probe of a sniffed video URL, made as HLS. A positive duration is
 * cached for the URL as an "m3u8" MediaRequest and handed to the callback; otherwise the URL is
 * probed again as a progressive stream, whose result MultiCallback kind 9 caches as "mp4".
 */
public final class ProbeCallback implements ResultCallback {
    public final DurationProbe probe;
    public final String url;
    public final ResultCallback callback;
    public final Map headers;

    public ProbeCallback(DurationProbe probe, String url, ResultCallback callback, Map headers) {
        this.probe = probe;
        this.url = url;
        this.callback = callback;
        this.headers = headers;
    }

    @Override
    public final void onResult(Object result) {
        Long duration = (Long) result;
        if (duration != null && duration > 0L) {
            MediaRequest request = new MediaRequest();
            request.duration = duration;
            request.url = "m3u8";
            synchronized (probe) {
                probe.cache.put(url, request);
                probe.pending.remove(url);
            }
            callback.onResult(request);
            return;
        }
        // url stays pending until the second probe ends.
        DurationProbe.probeDuration(false, url, headers, new MultiCallback(probe, url, callback, 9));
    }
}
