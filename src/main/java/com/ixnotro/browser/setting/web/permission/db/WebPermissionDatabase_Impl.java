package com.ixnotro.browser.setting.web.permission.db;

import androidx.room.InvalidationTracker;
import androidx.room.x0_2;

import app.webpermission.WebPermissionEntity;
import app.webpermission.WebPermissionInvalidationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no DAO field, so it hands out no DAO; it supplies only the schema, the tracker and clearing.
 */
public final class WebPermissionDatabase_Impl extends WebPermissionDatabase {
   public static final int RESERVED;

   static {
      RESERVED = 0;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "WebPermission");
   }

   @Override
   public final x0_2 u() {
      return new WebPermissionInvalidationTracker(this);
   }

   @Override
   public final List y(Map specs) {
      return new ArrayList();
   }

   @Override
   public final Map L() {
      HashMap converters = new HashMap();
      converters.put(WebPermissionEntity.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set I() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Clears only "WebPermission", the one table the tracker above watches, so keep both lists
      // in step.
      super.performClear(false, new String[]{"WebPermission"});
   }
}
