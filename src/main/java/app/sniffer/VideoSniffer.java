package app.sniffer;

import java.util.HashMap;

import app.browser.web.WebFragment;

/**
 * The media URLs sniffed in one tab, kept per page: videosByPage maps a page URL to the
 * ArrayList of VideoItems found on it. owner is the tab whose navi bar shows them.
 */
public final class VideoSniffer {
    public final HashMap videosByPage = new HashMap();
    public final WebFragment owner;

    public VideoSniffer(WebFragment owner) {
        this.owner = owner;
    }
}
