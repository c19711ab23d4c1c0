/*
 * Concrete AdHostDatabase that supplies what RoomDatabase asks its subclass for: an invalidation
 * tracker over the AdHost table, the AdHostOpenHelper delegate that opens the schema, empty
 * auto-migration and converter sets, and one cached AdRuleCache per database. onOpened exposes the
 * protected tracker start-up to code outside this package.
 */
package com.ixnotro.browser.adblocker.db;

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

import adblock.AdHostOpenHelper;
import adblock.AdRuleCache;

public final class AdHostDatabase_Impl extends AdHostDatabase {
    public volatile AdRuleCache adHostDao;

    // No shadow tables or views; only the AdHost table is tracked.
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "AdHost");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new AdHostOpenHelper(this);
    }

    @Override
    public final void clearAllTables() {
        // Deletes every row of the AdHost table while the table itself stays.
        performClear(false, "AdHost");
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
        // The DAO class maps to an empty list, meaning it needs no type converters.
        Map hashMap = new HashMap();
        hashMap.put(AdRuleCache.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final AdRuleCache getAdHostDao() {
        // The volatile read lets later calls skip the lock; the recheck under the lock on this
        // database keeps a second AdRuleCache from replacing one another thread just stored.
        if (this.adHostDao != null) {
            return this.adHostDao;
        }
        synchronized (this) {
            if (this.adHostDao == null) {
                this.adHostDao = new AdRuleCache(this);
            }
        }
        return this.adHostDao;
    }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
