/*
 * Concrete VideoHistoryDatabase that supplies RoomDatabase with a tracker over the VideoHistory
 * table, the VideoHistoryOpenHelper delegate and empty auto-migration and converter sets. Its
 * accessor is a ValuePair built here rather than a dedicated class: the first slot holds this
 * database and the second holds an upsert adapter used for writes.
 */
package com.ixnotro.browser.collection.videoHistory.db;

import androidx.room.EntityUpsertAdapter;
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

import adblock.InsertAdapter;
import videocollection.EntityUpdateAdapter;
import app.videohistory.db.ValuePair;
import app.videohistory.db.VideoHistoryOpenHelper;

public final class VideoHistoryDatabase_Impl extends VideoHistoryDatabase {
    public volatile ValuePair videoHistoryDao;

    // No shadow tables or views; only the VideoHistory table is tracked.
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "VideoHistory");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new VideoHistoryOpenHelper(this);
    }

    @Override
    public final void clearAllTables() {
        // Removes every VideoHistory row without dropping the table.
        performClear(false, "VideoHistory");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // The DAO class is paired with an empty converter list.
        Map hashMap = new HashMap();
        hashMap.put(ValuePair.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final ValuePair getVideoHistoryDao() {
        if (this.videoHistoryDao != null) {
            return this.videoHistoryDao;
        }
        // Rechecks under the lock on this database so only one ValuePair is ever stored.
        synchronized (this) {
            if (this.videoHistoryDao == null) {
                ValuePair second = new ValuePair();
                second.first = this;
                // EntityUpsertAdapter tries the insert adapter first and falls back to the update
                // adapter when the insert hits a unique-key conflict.
                second.second = new EntityUpsertAdapter<>(new InsertAdapter(2), new EntityUpdateAdapter(2));
                // Both slots are filled before the volatile write, so a thread that reads the
                // field without the lock sees a complete pair.
                this.videoHistoryDao = second;
            }
        }
        return this.videoHistoryDao;
    }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
