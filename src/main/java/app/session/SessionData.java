package app.session;

import android.os.Bundle;

/** What a tab is opened or restored from: a URL, a title, an id and an optional saved state. */
public interface SessionData {
    String getUrl();

    String getTitle();

    String getSessionId();

    /** The saved WebView state to restore, or null. */
    Bundle getExtras();
}
