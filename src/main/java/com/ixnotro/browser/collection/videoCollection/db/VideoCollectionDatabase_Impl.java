/*
 * Concrete VideoCollectionDatabase that supplies RoomDatabase with a tracker watching the
 * VideoCollection table, the VideoCollectionOpenHelper delegate that opens the schema, and empty
 * auto-migration and type-converter collections. It builds one StreamSniffCallback bound to this
 * database the first time the accessor is asked for and returns that same object afterwards.
 */
package com.ixnotro.browser.collection.videoCollection.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import videocollection.StreamSniffCallback;
import videocollection.VideoCollectionOpenHelper;

public final class VideoCollectionDatabase_Impl extends VideoCollectionDatabase {
    public volatile StreamSniffCallback videoCollectionDao;

    // No shadow tables or views; only the VideoCollection table is tracked.
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "VideoCollection");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new VideoCollectionOpenHelper(this);
    }

    @Override
    public final void clearAllTables() {
        // Deletes all rows in VideoCollection and leaves the table in place.
        performClear(false, "VideoCollection");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migrations exist, so a fresh empty set is returned on every call.
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // An empty list for the DAO class tells Room it needs no type converters.
        Map hashMap = new HashMap();
        hashMap.put(StreamSniffCallback.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final StreamSniffCallback getVideoCollectionDao() {
        // Double-checked lazy creation: the volatile field is read without a lock, and only the
        // first callers contend for the lock on this database.
        if (this.videoCollectionDao != null) {
            return this.videoCollectionDao;
        }
        synchronized (this) {
            if (this.videoCollectionDao == null) {
                this.videoCollectionDao = new StreamSniffCallback(this);
            }
        }
        return this.videoCollectionDao;
    }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      // Starts the invalidation tracker on the given open connection, so changes to
      // VideoCollection can reach its observers.
      internalInitInvalidationTracker(connection);
   }
}
