package app.download;

import adblock.AdRuleCache;
import app.collection.MultiCallback;
import app.download.ui.HttpHolder;
import app.license.AppUtil;
import app.license.ResultCallback;
import app.mivavex.db.M3u8Callback;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Loads an HLS playlist for a download: follows master playlists to the best variant, retries
 * with the "header" rules of the AdRuleCache, and leaves the media playlist in result.
 * <p>
 * result is a SegmentCallback used as a holder: url = index.m3u8 text (segments referred to by
 * their local file names), fileName = audio.m3u8 text, slot = video.m3u8 text, owner = ArrayList
 * of the absolute URLs to download. A null result after the callback means the load failed.
 */
public final class HlsPlaylistLoader {
    /** Upper bound of requests for one load, so a server that never answers a playlist ends. */
    private static final int MAX_ATTEMPTS = 40;

    public String url;
    public final AdRuleCache options;
    public final Map headers;
    public volatile boolean isCancelled;
    public volatile Call call;
    public SegmentCallback result;
    private int attempts;

    public HlsPlaylistLoader(String url, AdRuleCache options, Map headers) {
        this.url = url;
        this.options = options;
        this.headers = headers;
    }

    /**
     * Requests url; M3u8Callback parses the answer and calls fetch again or reports to callback.
     */
    public void fetch(ResultCallback callback) {
        if (isCancelled) {
            return;
        }
        attempts++;
        if (url == null || attempts > MAX_ATTEMPTS || rulesExhausted()) {
            callback.onResult(this);
            return;
        }
        if (url.startsWith("data:")) {
            // The playlist is in the URL itself.
            String text = decodeDataUri(url);
            if (text != null && text.contains("#EXT")) {
                if (parsePlaylist(this, text) != null) {
                    loadVariant(text, toUri(url), callback);
                    return;
                }
            }
            callback.onResult(this);
            return;
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            callback.onResult(this);
            return;
        }
        if (headers != null && !headers.isEmpty()) {
            addHeaders(builder, headers);
        } else if (options != null) {
            app.download.ui.ParamBundle rule = options.findRule("header");
            if (rule != null && rule.params != null) {
                addHeaders(builder, rule.params);
            }
        }
        Call newCall = HttpHolder.httpClient.newCall(builder.build());
        call = newCall;
        newCall.enqueue(new M3u8Callback(this, callback, toUri(url)));
    }

    /**
     * A master playlist with a separate audio rendition: the video variant and the audio playlist
     * are loaded one after the other (MultiCallback kinds 2 and 3) and combined into one result.
     */
    public void loadVariant(String text, URI baseUri, ResultCallback callback) {
        String[] lines = text.split("\r?\n");
        String audio = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-MEDIA") && line.contains("TYPE=AUDIO")) {
                audio = attribute(line, "URI");
                if (audio != null) {
                    break;
                }
            }
        }
        String video = bestVariant(lines);
        if (video == null) {
            callback.onResult(this);
            return;
        }
        if (audio == null) {
            // No separate audio: load the variant as usual.
            url = resolveUri(baseUri, video);
            fetch(callback);
            return;
        }
        HlsPlaylistLoader videoLoader = new HlsPlaylistLoader(resolveUri(baseUri, video), options, headers);
        videoLoader.fetch(new MultiCallback(this, resolveUri(baseUri, audio), callback, 2));
    }

    /**
     * Parses a playlist. For a master playlist returns the URI of the variant with the highest
     * bandwidth (unresolved); for a media playlist fills loader.result and returns null.
     */
    public static String parsePlaylist(HlsPlaylistLoader loader, String text) {
        String[] lines = text.split("\r?\n");
        if (text.contains("#EXT-X-STREAM-INF")) {
            return bestVariant(lines);
        }
        URI base = toUri(loader.url);
        StringBuilder index = new StringBuilder();
        ArrayList segments = new ArrayList();
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#")) {
                // Keys and init sections are downloaded with the segments and named locally.
                if (line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-MAP")) {
                    int start = line.indexOf("URI=\"");
                    int end = start < 0 ? -1 : line.indexOf('"', start + 5);
                    if (end > start + 5) {
                        String absolute = resolveUri(base, line.substring(start + 5, end));
                        if (!segments.contains(absolute)) {
                            segments.add(absolute);
                        }
                        line = line.substring(0, start + 5) + AppUtil.getFileNameFromUri(absolute) + line.substring(end);
                    }
                }
                index.append(line).append('\n');
                continue;
            }
            String absolute = resolveUri(base, line);
            segments.add(absolute);
            index.append(AppUtil.getFileNameFromUri(absolute)).append('\n');
        }
        SegmentCallback holder = new SegmentCallback();
        holder.url = index.toString();
        holder.owner = segments;
        loader.result = holder;
        return null;
    }

    /**
     * Resolves a playlist reference against the playlist's own URI; absolute references and
     * references that are not valid URIs come back as they are.
     */
    public static String resolveUri(URI base, String reference) {
        if (reference == null) {
            return null;
        }
        String ref = reference.trim();
        if (base == null || ref.startsWith("http://") || ref.startsWith("https://")) {
            return ref;
        }
        try {
            return base.resolve(ref).toString();
        } catch (Exception e) {
            String baseText = base.toString();
            if (ref.startsWith("/")) {
                String origin = AdRuleCache.originOf(baseText);
                return origin != null ? origin + ref : ref;
            }
            int slash = baseText.lastIndexOf('/');
            return slash >= 0 ? baseText.substring(0, slash + 1) + ref : ref;
        }
    }

    private static String bestVariant(String[] lines) {
        String best = null;
        long bestBandwidth = -1;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.startsWith("#EXT-X-STREAM-INF")) {
                continue;
            }
            long bandwidth = 0;
            String value = attribute(line, "BANDWIDTH");
            if (value != null) {
                bandwidth = AppUtil.parseLongOrZero(value);
            }
            for (int j = i + 1; j < lines.length; j++) {
                String uri = lines[j].trim();
                if (uri.isEmpty() || uri.startsWith("#")) {
                    continue;
                }
                if (bandwidth > bestBandwidth) {
                    best = uri;
                    bestBandwidth = bandwidth;
                }
                break;
            }
        }
        return best;
    }

    /** Value of NAME=value or NAME="value" in a tag line; AVERAGE-BANDWIDTH is not BANDWIDTH. */
    private static String attribute(String line, String name) {
        int from = 0;
        while (true) {
            int at = line.indexOf(name + "=", from);
            if (at < 0) {
                return null;
            }
            char before = at == 0 ? ':' : line.charAt(at - 1);
            from = at + name.length() + 1;
            if (before != ':' && before != ',') {
                continue;
            }
            if (from < line.length() && line.charAt(from) == '"') {
                int end = line.indexOf('"', from + 1);
                return end < 0 ? line.substring(from + 1) : line.substring(from + 1, end);
            }
            int end = line.indexOf(',', from);
            return end < 0 ? line.substring(from) : line.substring(from, end);
        }
    }

    private boolean rulesExhausted() {
        if (options == null || !(options.counts instanceof ConcurrentHashMap) || !(options.rules instanceof ArrayList)) {
            return false;
        }
        Integer count = (Integer) ((ConcurrentHashMap) options.counts).get("header");
        return count != null && count >= ((ArrayList) options.rules).size();
    }

    private static void addHeaders(Request.Builder builder, Map map) {
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey().toString(), entry.getValue().toString());
            }
        }
    }

    private static URI toUri(String text) {
        try {
            return text == null ? null : new URI(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decodeDataUri(String dataUri) {
        int comma = dataUri.indexOf(',');
        if (comma < 0) {
            return null;
        }
        String meta = dataUri.substring(5, comma);
        String payload = dataUri.substring(comma + 1);
        try {
            if (meta.endsWith(";base64")) {
                return new String(Base64.getMimeDecoder().decode(payload), StandardCharsets.UTF_8);
            }
            return URLDecoder.decode(payload.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
