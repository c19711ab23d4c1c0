package tasks;

import app.license.AppUtil;

/** The jobs behind ActionTask kinds 0 (cancel an entry) and 1 (open a URL outside the app). */
public final class ActionHelper {

    /** A pending job: what it is about, and whether it was cancelled. */
    public static final class Entry {
        public String url;
        public boolean cancelled;
    }

    /** Marks the entry cancelled and tells the listener that it did not complete. */
    public static void onCancel(Entry entry, TaskListener listener) {
        if (entry != null) {
            entry.cancelled = true;
        }
        if (listener != null) {
            listener.onTaskDone(false);
        }
    }

    /** Opens the URL with the system's browser or app for it; the listener learns if it opened. */
    public static void openUrl(String url, TaskListener listener) {
        boolean opened = url != null && AppUtil.openUrlInBrowser(url);
        if (listener != null) {
            listener.onTaskDone(opened);
        }
    }
}
