/*
 * Concrete MivaVexDatabase that gives RoomDatabase an invalidation tracker over the MivaVex table,
 * the MivaVexOpenCallback open delegate and empty auto-migration and converter sets. It also
 * creates the M3u8Callback accessor lazily and keeps it for the life of the database.
 */
package com.ixnotro.browser.collection.mivaVex.db;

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

import app.mivavex.db.M3u8Callback;
import app.mivavex.db.MivaVexOpenCallback;

public final class MivaVexDatabase_Impl extends MivaVexDatabase {
    public volatile M3u8Callback mivaVexDao;

    // No shadow tables or views; only the MivaVex table is tracked.
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "MivaVex");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new MivaVexOpenCallback(this);
    }

    @Override
    public final void clearAllTables() {
        // Empties the MivaVex table; its schema and version stay.
        performClear(false, "MivaVex");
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
        // Registers the DAO class with an empty list because it takes no type converters.
        Map hashMap = new HashMap();
        hashMap.put(M3u8Callback.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final M3u8Callback getMivaVexDao() {
        // Fast path without locking once the accessor exists; the volatile field makes a value set
        // by another thread visible here.
        if (this.mivaVexDao != null) {
            return this.mivaVexDao;
        }
        // Rechecks under the lock on this database so two first callers end up sharing one
        // M3u8Callback.
        synchronized (this) {
            if (this.mivaVexDao == null) {
                this.mivaVexDao = new M3u8Callback(this);
            }
        }
        return this.mivaVexDao;
    }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
