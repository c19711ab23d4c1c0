/*
 * Implements SearchHistoryDatabase for Room, which calls these hooks while building the database.
 * createOpenDelegate passes schema creation and checks to SearchHistoryOpenHelperCallback, which
 * hands its connection back through onOpened. getHistoryDao lazily creates one SessionInfo per
 * database. The tracker, clear and converter settings all name the single SearchHistory table.
 */
package com.ixnotro.browser.search.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.search2.SearchHistoryOpenHelperCallback;
import app.search2.SessionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SearchHistoryDatabase_Impl extends SearchHistoryDatabase {
   public static final int RESERVED;
   public volatile SessionInfo historyDao;

   static {
      RESERVED = 0;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // The empty maps declare no shadow tables and no views, so the tracker watches only the
      // SearchHistory table for changes.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "SearchHistory");
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new SearchHistoryOpenHelperCallback(this);
   }

   @Override
   public final List getAutoMigrations(Map specs) {
      // No auto-migrations are declared, and none are needed while the schema stays at version 1.
      return new ArrayList();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      // Room reads this map as the converter classes each access object needs; the empty list
      // means SessionInfo needs none.
      converters.put(SessionInfo.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Deletes every row of SearchHistory but keeps the table.
      super.performClear(false, new String[]{"SearchHistory"});
   }

   @Override
   public final SessionInfo getHistoryDao() {
      // On the fast path the volatile field is returned without locking once it has been set.
      if (this.historyDao != null) {
         return this.historyDao;
      }
      synchronized(this) {
         // The field is checked again inside the lock, so concurrent first calls share one
         // SessionInfo instead of each making its own.
         if (this.historyDao == null) {
            this.historyDao = new SessionInfo(this);
         }

         return this.historyDao;
      }
   }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
