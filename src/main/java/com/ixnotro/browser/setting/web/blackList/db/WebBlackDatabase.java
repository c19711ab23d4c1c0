/*
 * Keeps one shared Room database of WebBlackEntity rows, stored under the name WebBlack.
 * getInstance builds it lazily and hands out the ScrollListener access object.
 */
package com.ixnotro.browser.setting.web.blackList.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.webblack.ScrollListener;
import app.webblack.WebBlackEntity;

import com.ixnotro.browser.YSApplication;

@Database(
   entities = {WebBlackEntity.class},
   version = 1
)
public abstract class WebBlackDatabase extends RoomDatabase {
   public static volatile WebBlackDatabase instance;

   public abstract ScrollListener getBlackDao();

   public static WebBlackDatabase getInstance() {
      if (WebBlackDatabase.instance == null) {
         synchronized(WebBlackDatabase.class) {
            if (WebBlackDatabase.instance == null) {
               // allowMainThreadQueries lets callers query this database on the UI thread.
               // YSApplication.instance must be set before the first call.
               WebBlackDatabase.instance = (WebBlackDatabase)Room.databaseBuilder(YSApplication.instance.getApplicationContext(), WebBlackDatabase.class, "WebBlack").allowMainThreadQueries().build();
            }
         }
      }

      return WebBlackDatabase.instance;
   }
}
