/*
 * Supplies the concrete Room setup for the home collection database: it clears its single table,
 * declares no converters or auto-migrations, wires change tracking to that table and opens through
 * HomeCollectionMigration. That delegate passes the live connection back through onOpened so
 * tracking starts on it. The SessionState DAO is built on first use and kept for later calls.
 */
package com.ixnotro.browser.home.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.collection.db.HomeCollectionMigration;
import app.collection.db.SessionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeCollectionDatabase_Impl extends HomeCollectionDatabase {

    public volatile SessionState _homeCollectionDao;

    public static final int VERSION = 0;

    @Override
    public final void clearAllTables() {
        performClear(false, "HomeCollection");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // The DAO class maps to an empty list, meaning it needs no type converters.
        map.put(SessionState.class, Collections.emptyList());
        return map;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        String tableName = "HomeCollection";

        HashMap<String, String> tablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewsMap = new HashMap<>(0);

        // Both maps are empty, so the tracker watches only the HomeCollection table and no shadow
        // tables or views.
        return new InvalidationTracker(
                this,
                tablesMap,
                viewsMap,
                tableName
        );
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new HomeCollectionMigration(this);
    }

    @Override
    public final SessionState homeCollectionDao() {
        // Once the DAO exists it is returned without locking; volatile keeps that read in step
        // with the write made under the lock.
        if (this._homeCollectionDao != null) {
            return this._homeCollectionDao;
        }
        synchronized (this) {
            // This second check under the lock keeps racing callers from each building a separate
            // SessionState.
            if (this._homeCollectionDao == null) {
                this._homeCollectionDao = new SessionState(this);
            }
            return this._homeCollectionDao;
        }
    }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
