package app.license;

import app.browser.web.TextProvider;

/**
 * Per-download state kept as a list item.
 */
public final class DownloadTask extends ListItem {
    public int progress, retryCount, status;
    public String name, url;
    public TextProvider source, target;
    public MenuAction listener;
}
