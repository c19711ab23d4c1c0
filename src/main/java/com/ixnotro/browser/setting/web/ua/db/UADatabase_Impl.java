package com.ixnotro.browser.setting.web.ua.db;

import androidx.room.InvalidationTracker;
import androidx.room.x0_2;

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
      // There are no shadow tables or views, so observers hear only about changes to "UserAgent".
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "UserAgent");
   }

   @Override
   public final x0_2 u() {
      return new UserAgentDbCallback(this);
   }

   @Override
   public final List y(Map specs) {
      return new ArrayList();
   }

   @Override
   public final Map L() {
      HashMap converters = new HashMap();
      converters.put(UserAgentRepository.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set I() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Keep this list equal to the tracked tables, or a newly added table keeps its rows after
      // clearAllTables.
      super.performClear(false, new String[]{"UserAgent"});
   }

   @Override
   public final UserAgentRepository getUADao() {
      // Fast path without locking. The volatile field and the repeated check inside the lock
      // ensure only one DAO is ever created.
      if (this.uaDao != null) {
         return this.uaDao;
      }
      synchronized(this) {
         if (this.uaDao == null) {
            this.uaDao = new UserAgentRepository(this);
         }

         return this.uaDao;
      }
   }
}
