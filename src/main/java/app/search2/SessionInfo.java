/*
 * Implements SessionData with two untyped fields whose contents depend on the constructor. The
 * String constructor stores the URL as payload and a fresh random UUID string as the session id.
 * The getters cast both fields back to String. The database constructor puts other objects in the
 * same two fields.
 */
package app.search2;

import adblock.InsertAdapter;

import android.os.Bundle;

import androidx.room.EntityUpsertAdapter;

import com.ixnotro.browser.search.db.SearchHistoryDatabase_Impl;

import java.util.UUID;

import videocollection.EntityUpdateAdapter;
import app.session.SessionData;

public final class SessionInfo implements SessionData {
    public final Object payload;
    public final Object sessionId;

    public SessionInfo(String payload) {
        this.payload = payload;
        this.sessionId = UUID.randomUUID().toString();
    }

    @Override
    public String getTitle() {
        // No title or extras are provided; both getters return null.
        return null;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public String getUrl() {
        return (String) payload;
    }

    @Override
    public String getSessionId() {
        return (String) sessionId;
    }

    // Search history access: keeps the database and the upsert adapter in the same fields
    public SessionInfo(SearchHistoryDatabase_Impl database) {
        this.payload = database;
        new EntityUpdateAdapter(5);
        this.sessionId = new EntityUpsertAdapter<>(new InsertAdapter(6), new EntityUpdateAdapter(6));
    }
}
