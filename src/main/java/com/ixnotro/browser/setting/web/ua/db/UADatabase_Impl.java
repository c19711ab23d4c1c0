/*
 * Implements UADatabase for Room over the single UserAgent table. Room calls these hooks while
 * building. UserAgentDbCallback acts as the open delegate that handles schema creation and checks
 * and hands its connection back through onOpened. getUADao lazily creates one UserAgentRepository
 * per database. Upgrades to version 2 come from the migration in the builder, not from
 * auto-migrations.
 */
package com.ixnotro.browser.setting.web.ua.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.useragent.db.UserAgentDbCallback;
import app.useragent.db.UserAgentRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UADatabase_Impl extends UADatabase {
   public static final int RESERVED;
   public volatile UserAgentRepository uaDao;

   static {
      RESERVED = 0;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // Neither shadow tables nor views exist here, so only UserAgent is tracked.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "UserAgent");
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new UserAgentDbCallback(this);
   }

   @Override
   public final List getAutoMigrations(Map specs) {
      // Empty because the one upgrade step is registered manually with addMigrations.
      return new ArrayList();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      // UserAgentRepository is registered with an empty converter list, meaning it needs none.
      converters.put(UserAgentRepository.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Deletes every row of UserAgent. getCurrentUserAgent keeps any cached item until it is
      // reset.
      super.performClear(false, new String[]{"UserAgent"});
   }

   @Override
   public final UserAgentRepository getUADao() {
      // Returns the object without a lock once the volatile field is set.
      if (this.uaDao != null) {
         return this.uaDao;
      }
      synchronized(this) {
         // The repeated check under the lock keeps racing first calls from each storing their own
         // UserAgentRepository.
         if (this.uaDao == null) {
            this.uaDao = new UserAgentRepository(this);
         }

         return this.uaDao;
      }
   }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
