/*
 * Supplies the concrete Room setup for the web history database: it says how its one table is
 * cleared, that no converters or auto-migrations are needed, how change tracking is wired and
 * which delegate opens it. The open delegate hands the live connection back through onOpened so
 * tracking can start on it. The DAO is created once per database object and then reused.
 */
package com.ixnotro.browser.collection.webHistory.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.history.FileSession;
import app.history.WebHistoryDatabaseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebHistoryDatabase_Impl extends WebHistoryDatabase {

    public volatile FileSession _webHistoryDao;

    public static final int VERSION = 0;

    @Override
    public final void clearAllTables() {
        performClear(false, "WebHistory");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // The DAO class maps to an empty list, so it asks Room for no type converters.
        map.put(FileSession.class, Collections.emptyList());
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
        String tableName = "WebHistory";

        HashMap<String, String> tablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewsMap = new HashMap<>(0);

        // The shadow-table and view maps are empty, so only changes to the WebHistory table itself
        // reach observers.
        return new InvalidationTracker(
                this,
                tablesMap,
                viewsMap,
                tableName
        );
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new WebHistoryDatabaseCallback(this);
    }

    @Override
    public final FileSession webHistoryDao() {
        // Once the DAO exists, this fast path returns it without taking the lock; the volatile
        // field keeps the published object visible across threads.
        if (this._webHistoryDao != null) {
            return this._webHistoryDao;
        }
        synchronized (this) {
            // Checked again under the lock so that racing callers share one FileSession instead of
            // each building their own.
            if (this._webHistoryDao == null) {
                this._webHistoryDao = new FileSession(this);
            }
            return this._webHistoryDao;
        }
    }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
