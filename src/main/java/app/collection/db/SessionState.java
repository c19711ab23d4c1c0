package app.collection.db;

import android.os.Bundle;
import android.os.Parcel;
import android.webkit.WebView;

import com.ixnotro.browser.home.db.HomeCollectionDatabase_Impl;

import java.io.File;
import java.io.FileInputStream;

import adblock.InsertAdapter;

import videocollection.EntityUpdateAdapter;

import app.session.SessionData;

// Contains data about a saved tab: its title, its unique ID and the file holding its saved state.
//
// The database constructor reuses the same fields for the database and its adapters.
public final class SessionState implements SessionData {
    // The tab's title, or the insert adapter.
    public final Object url;

    // The unique ID, or the update adapter.
    public final Object sessionId;

    // The bundle file, or the database.
    public final Object stateFile;

    /**
     * Session constructor. The getters and getExtras cast these fields to String and File, so they
     * work only on instances built this way.
     */
    public SessionState(String title, String sessionId, File stateFile) {
        this.stateFile = stateFile;
        this.url = title;
        this.sessionId = sessionId;
    }

    /**
     * Database constructor. Here the fields hold the database and its adapters, so getTitle,
     * getSessionId and getExtras fail their casts on such an instance.
     */
    public SessionState(HomeCollectionDatabase_Impl db) {
        this.stateFile = db;
        this.url = new InsertAdapter(5);
        this.sessionId = new EntityUpdateAdapter(4);
    }

    // No URL is kept for a saved tab: the page comes back from the saved state.
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return (String) url;
    }

    @Override
    public String getSessionId() {
        return (String) sessionId;
    }

    @Override
    public Bundle getExtras() {
        // Try to load the bundle and return.
        File file = (File) stateFile;
        // A null or missing file means no saved state, and null is returned.
        if (file != null && file.exists()) {
            try {
                FileInputStream stream = new FileInputStream(file);

                int bufferLen = (int) file.length();
                byte[] buf = new byte[bufferLen];
                stream.read(buf);

                stream.close();

                // The file holds marshalled Parcel bytes. The position is reset to 0 after
                // unmarshalling so that readBundle starts at the beginning.
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(buf, 0, bufferLen);
                parcel.setDataPosition(0);
                Bundle bundle = parcel.readBundle(WebView.class.getClassLoader());
                parcel.recycle();

                return bundle;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

}
