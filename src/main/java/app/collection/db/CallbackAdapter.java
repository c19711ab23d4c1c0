/*
 * Runs one database write for a collection item on the given connection. The kind picks between
 * the update adapter and the insert adapter held by a SessionState.
 */
package app.collection.db;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

import videocollection.EntityUpdateAdapter;

import adblock.InsertAdapter;

public final class CallbackAdapter implements Function1 {
    public final int kind;
    public final SessionState owner;
    public final HomeCollectionItem handler;

    public CallbackAdapter(SessionState owner, HomeCollectionItem handler, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object operation) {
        int kind = this.kind;
        SQLiteConnection connection = (SQLiteConnection)operation;
        // Kind 0 returns the update adapter's result, and any other kind inserts and returns null.
        // The owner must come from SessionState's database constructor, or these casts fail.
        switch(kind) {
            case 0:
                return ((EntityUpdateAdapter)owner.sessionId).handle(connection, handler);
            default:
                ((InsertAdapter)owner.url).insert(connection, handler);
                return null;
        }
    }
}
