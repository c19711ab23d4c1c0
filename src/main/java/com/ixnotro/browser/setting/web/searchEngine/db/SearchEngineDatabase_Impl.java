/*
 * Implements SearchEngineDatabase for Room over the single SearchEngine table. Room calls these
 * hooks while building. SearchEngineInvalidationTracker is the open delegate that handles schema
 * creation and checks and hands its connection back through onOpened. getEngineDao lazily creates
 * one SearchEngineDao per database. The move from version 1 to 2 comes from the manual migration
 * added in the builder, not from auto-migrations.
 */
package com.ixnotro.browser.setting.web.searchEngine.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.searchengine.SearchEngineDao;
import app.searchengine.SearchEngineInvalidationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SearchEngineDatabase_Impl extends SearchEngineDatabase {
   public static final int RESERVED;
   public volatile SearchEngineDao engineDao;

   static {
      RESERVED = 0;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // The empty shadow-table and view maps leave SearchEngine as the only tracked table.
      return new InvalidationTracker(this, shadowTables, viewTables, "SearchEngine");
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new SearchEngineInvalidationTracker(this);
   }

   @Override
   public final List getAutoMigrations(Map specs) {
      // The version-2 upgrade is registered through addMigrations in getInstance, so this list
      // stays empty.
      return new ArrayList();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      // The empty list means SearchEngineDao needs no type converters.
      converters.put(SearchEngineDao.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Deletes every row of SearchEngine, after which getCurrentEngine can only return a cached
      // or built-in engine.
      super.performClear(false, new String[]{"SearchEngine"});
   }

   @Override
   public final SearchEngineDao getEngineDao() {
      // Once the volatile field is set, the fast path returns it without locking.
      if (this.engineDao != null) {
         return this.engineDao;
      }
      synchronized(this) {
         // Checked again under the lock so that racing first calls create just one
         // SearchEngineDao.
         if (this.engineDao == null) {
            this.engineDao = new SearchEngineDao(this);
         }

         return this.engineDao;
      }
   }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
