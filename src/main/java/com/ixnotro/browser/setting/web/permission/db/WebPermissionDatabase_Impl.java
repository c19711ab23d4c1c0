/*
 * Implements WebPermissionDatabase for Room over a single WebPermission table. Room calls these
 * hooks while building the database. WebPermissionInvalidationTracker acts as the open delegate
 * for schema work and hands its connection back through onOpened. No access-object getter is
 * defined, so the methods here only configure tracking, migrations, converters and clearing.
 */
package com.ixnotro.browser.setting.web.permission.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.webpermission.WebPermissionEntity;
import app.webpermission.WebPermissionInvalidationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebPermissionDatabase_Impl extends WebPermissionDatabase {
   public static final int RESERVED;

   static {
      RESERVED = 0;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // The empty maps mean no shadow tables and no views, so only WebPermission is watched.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "WebPermission");
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new WebPermissionInvalidationTracker(this);
   }

   @Override
   public final List getAutoMigrations(Map specs) {
      // The schema is at version 1 and declares no auto-migrations.
      return new ArrayList();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      // This map is keyed by the entity class WebPermissionEntity, paired with an empty list of
      // converter classes.
      converters.put(WebPermissionEntity.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Deletes every row of WebPermission but keeps the table.
      super.performClear(false, new String[]{"WebPermission"});
   }

   // The open delegate lives in another package: this hands its connection to the protected
   // tracker set-up of RoomDatabase.
   public final void onOpened(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
