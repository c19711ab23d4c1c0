/*
 * Keeps one shared Room database of SearchHistoryEntry rows, stored under the name SearchHistory.
 * getInstance builds it on first use from the application context, and callers reach the rows
 * through the SessionInfo object that getHistoryDao returns.
 */
package com.ixnotro.browser.search.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.search2.SearchHistoryEntry;
import app.search2.SessionInfo;

import com.ixnotro.browser.YSApplication;

@Database(entities = {SearchHistoryEntry.class}, version = 1)
public abstract class SearchHistoryDatabase extends RoomDatabase {
   public static volatile SearchHistoryDatabase instance;

   public abstract SessionInfo getHistoryDao();

   public static SearchHistoryDatabase getInstance() {
      if (SearchHistoryDatabase.instance == null) {
         synchronized (SearchHistoryDatabase.class) {
            // The second check runs under the class lock, so two threads that both saw null still
            // build only one database.
            if (SearchHistoryDatabase.instance == null) {
               // YSApplication.instance must already be set here. No allowMainThreadQueries is
               // given, so Room rejects queries on the main thread.
               SearchHistoryDatabase.instance = (SearchHistoryDatabase)Room.databaseBuilder(YSApplication.instance.getApplicationContext(), SearchHistoryDatabase.class, "SearchHistory").build();
            }

         }
      }

      return SearchHistoryDatabase.instance;
   }
}
