/*
 * Describes one playable media item: a fixed URL, flags derived from it, and page context used to
 * build its data source when first requested.
 */
package app.player;

import adblock.AdRuleCache;

import app.download.DownloadTask;

import app.license.MediaRequest;

import java.util.Map;

public final class VideoItem {
    public AdRuleCache dataSource;
    public boolean isM3u8;
    public DownloadTask source;
    public String title;
    public String iFrameUrl;
    public String mainFrameUrl;
    public String userAgent;
    public MediaRequest requestOptions;
    public Map extras;
    public final String url;

    public VideoItem(String str) {
        this.url = str;
        // Computed once from the lowercased URL, so ".M3U8" anywhere in it, including a query
        // string, counts as a match.
        this.isM3u8 = str.toLowerCase().contains(".m3u8");
    }

    public final AdRuleCache getDataSource() {
        // Built once. Later changes to mainFrameUrl, iFrameUrl or userAgent are not reflected.
        if (this.dataSource == null) {
            this.dataSource = new AdRuleCache(this.url, this.mainFrameUrl, this.iFrameUrl, this.userAgent);
        }
        return this.dataSource;
    }

    /**
     * True for absolute paths and file scheme URLs; relative paths and content URIs return false.
     */
    public final boolean isLocalFile() {
        String str = this.url;
        return str.startsWith("/") || str.startsWith("file://");
    }
}
