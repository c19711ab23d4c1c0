/*
 * Implements WebBlackDatabase for Room, which calls these hooks while building the database.
 * WebBlackInvalidationTracker, despite its name, serves as the open delegate that creates and
 * checks the schema, and it hands its connection back through onOpened. getBlackDao lazily makes
 * one ScrollListener per database. Every table-level setting names only WebBlack.
 */
package com.ixnotro.browser.setting.web.blackList.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.webblack.ScrollListener;
import app.webblack.WebBlackInvalidationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebBlackDatabase_Impl extends WebBlackDatabase {
   public static final int RESERVED;
   public volatile ScrollListener blackDao;

   static {
      RESERVED = 0;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // With no shadow tables and no views, only the WebBlack table is tracked for changes.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "WebBlack");
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new WebBlackInvalidationTracker(this);
   }

   @Override
   public final List getAutoMigrations(Map specs) {
      // The database is at version 1, so it declares no auto-migrations.
      return new ArrayList();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      // The empty list tells Room that ScrollListener needs no type converters.
      converters.put(ScrollListener.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Deletes every row of WebBlack but keeps the table.
      super.performClear(false, new String[]{"WebBlack"});
   }

   @Override
   public final ScrollListener getBlackDao() {
      // Returns the cached object without locking once the volatile field holds it.
      if (this.blackDao != null) {
         return this.blackDao;
      }
      synchronized(this) {
         // The check is repeated under the lock so only one ScrollListener is ever stored, even
         // when first calls race.
         if (this.blackDao == null) {
            this.blackDao = new ScrollListener(this);
         }

         return this.blackDao;
      }
   }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
