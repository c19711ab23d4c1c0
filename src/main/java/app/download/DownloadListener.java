package app.download;

/**
 * A view of the download list, held in DownloadManager.listeners and told to reload when the
 * queue changes.
 */
public interface DownloadListener {
    void registerListeners();
}
