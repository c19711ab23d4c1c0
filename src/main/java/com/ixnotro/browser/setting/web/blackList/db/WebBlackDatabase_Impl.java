package com.ixnotro.browser.setting.web.blackList.db;

import androidx.room.InvalidationTracker;
import androidx.room.x0_2;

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
      // There are no shadow tables or views, so only changes to "WebBlack" reach observers.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "WebBlack");
   }

   @Override
   public final x0_2 u() {
      return new WebBlackInvalidationTracker(this);
   }

   @Override
   public final List y(Map specs) {
      return new ArrayList();
   }

   @Override
   public final Map L() {
      HashMap converters = new HashMap();
      converters.put(ScrollListener.class, Collections.emptyList());
      return converters;
   }

   @Override
   public final Set I() {
      HashSet specs = new HashSet();
      return specs;
   }

   @Override
   public final void clearAllTables() {
      // Keep this list equal to the tracked tables; any table missing here survives
      // clearAllTables.
      super.performClear(false, new String[]{"WebBlack"});
   }

   @Override
   public final ScrollListener getBlackDao() {
      // A volatile read skips the lock after the first build. The check repeats inside because
      // another thread may have built the DAO in the meantime.
      if (this.blackDao != null) {
         return this.blackDao;
      }
      synchronized(this) {
         if (this.blackDao == null) {
            this.blackDao = new ScrollListener(this);
         }

         return this.blackDao;
      }
   }
}
