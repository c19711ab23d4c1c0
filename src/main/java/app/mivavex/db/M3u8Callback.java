package app.mivavex.db;

import app.download.HlsPlaylistLoader;

import adblock.AdRuleCache;
import adblock.InsertAdapter;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import app.license.ResultCallback;

import videocollection.EntityUpdateAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Handles asynchronous network callbacks for M3U8 playlist downloads; also holds the insert and
 * update adapters of the web collection database.
 * <p>
 * This callback handles:
 * <ul>
 *   <li>Success: Records the final request URL, parses the playlist (HlsPlaylistLoader),
 *       loads the audio variant of master playlists, follows nested playlists and fetches again
 *       while "header" rules (AdRuleCache) remain; otherwise the loader is handed to the result callback.</li>
 *   <li>Failure: Hands the loader to the result callback.</li>
 * </ul>
 */
public final class M3u8Callback implements Callback {
    /**
     * These are Object because the two constructors store different things. One stores loader,
     * result callback and base URI; the other stores database, insert adapter and update adapter.
     * Only the first kind works with onResponse and onFailure.
     */
    public final Object task;
    public final Object uniqueCallback;
    public final Object baseUri;

    public M3u8Callback(HlsPlaylistLoader task, ResultCallback uniqueCallback, URI baseUri) {
        this.task = task;
        this.uniqueCallback = uniqueCallback;
        this.baseUri = baseUri;
    }

    public M3u8Callback(MivaVexDatabase_Impl database_Impl) {
        this.uniqueCallback = database_Impl;
        this.baseUri = new InsertAdapter(3);
        this.task = new EntityUpdateAdapter(3);
    }

    @Override
    public void onResponse(Call call, Response response) {
        HlsPlaylistLoader loader = (HlsPlaylistLoader) this.task;
        // A cancelled load stops here and never reports a result.
        if (loader.isCancelled) {
            response.close();
            return;
        }

        try {
            // OkHttp's response request is the last one after redirects. Keeping loader.url in
            // step lets later fetches start from there.
            if (!response.request().url().toString().equals(loader.url)) {
                loader.url = response.request().url().toString();
            }
        } catch (Exception e) {
        }

        boolean isSuccessful;
        try {
            isSuccessful = response.isSuccessful();
        } catch (Exception e) {
            // If the status cannot be read, no result is reported.
            return;
        }

        ResultCallback uniqueCallback = (ResultCallback) this.uniqueCallback;
        AdRuleCache adRuleCache = loader.options;

        // Any exception in this block hands the loader to the result callback.
        try {
            if (!isSuccessful) {
                // A failed status records a "header" hit and fetches again.
                if (adRuleCache != null) adRuleCache.recordHit("header");
                response.close();
                loader.fetch(uniqueCallback);
                return;
            }

            if (adRuleCache != null) adRuleCache.saveRule("header");
            String playlistText = response.body().string();
            boolean hasTags = playlistText.contains("#EXT");
            URI baseUri = (URI) this.baseUri;
            String variant = null;

            if (hasTags) {
                // A master playlist with an Audio media entry and stream variants goes to
                // loadVariant, which reports from then on.
                if (playlistText.contains("#EXT-X-MEDIA:NAME=\"Audio\"") && playlistText.contains("X-STREAM-INF")) {
                    loader.loadVariant(playlistText, baseUri, uniqueCallback);
                    return;
                }
                variant = HlsPlaylistLoader.parsePlaylist(loader, playlistText);
            }

            // A result set while parsing ends the chain.
            if (loader.result != null) {
                uniqueCallback.onResult(loader);
                return;
            }

            // For a nested playlist, the URI is resolved against baseUri and the "header" count
            // resets to -1 before fetching again.
            if (variant != null) {
                loader.url = HlsPlaylistLoader.resolveUri(baseUri, variant);
                if (adRuleCache != null) ((ConcurrentHashMap) adRuleCache.counts).put("header", -1);
                loader.fetch(uniqueCallback);
                return;
            }

            if (adRuleCache != null) {
                Integer count = (Integer) ((ConcurrentHashMap) adRuleCache.counts).get("header");
                int headerCount = count == null ? -1 : count;
                // Retries while the "header" count is below the rule count. A missing count counts
                // as -1.
                if (headerCount < ((ArrayList) adRuleCache.rules).size()) {
                    loader.fetch(uniqueCallback);
                    return;
                }
            }

            uniqueCallback.onResult(loader);
        } catch (Exception e) {
            uniqueCallback.onResult(loader);
        }
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        HlsPlaylistLoader task = (HlsPlaylistLoader) this.task;
        if (!task.isCancelled) {
            ((ResultCallback) this.uniqueCallback).onResult(task);
        }
    }
}
