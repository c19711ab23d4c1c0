/*
 * Function that takes a SQLiteConnection and writes one CollectionEntry through an adapter held by
 * an M3u8Callback, then returns null.
 */
package app.mivavex.db;

import kotlin.jvm.functions.Function1;

import adblock.InsertAdapter;

import androidx.sqlite.SQLiteConnection;

import videocollection.EntityUpdateAdapter;

public final class DispatchAction implements Function1 {
    public final int init;
    public final CollectionEntry intentData;
    public final M3u8Callback startStream;

    /**
     * The casts in invoke expect the callback made by the database constructor, which stores an
     * EntityUpdateAdapter in task and an InsertAdapter in baseUri.
     */
    public DispatchAction(M3u8Callback callback, CollectionEntry collectionEntry, int i) {
        this.init = i;
        this.startStream = callback;
        this.intentData = collectionEntry;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.init;
        M3u8Callback callback = this.startStream;
        CollectionEntry historyItem = this.intentData;
        SQLiteConnection db = (SQLiteConnection) obj;
        // Mode 0 updates the existing row for the entry, and any other mode inserts it.
        switch (i) {
            case 0:
                ((EntityUpdateAdapter) callback.task).handle(db, historyItem);
                return null;
            default:
                ((InsertAdapter) callback.baseUri).insert(db, historyItem);
                return null;
        }
    }
}
