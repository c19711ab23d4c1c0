/*
 * Holds the shared user-agent database at schema version 2 and resolves the current user agent.
 * getInstance builds it with a migration and with main-thread queries allowed. getCurrentUserAgent
 * loads every item inline, picks the one whose id matches the saved id, falls back to the first
 * item or to a built-in entry with a null value, and caches the choice in currentUserAgent.
 */
package com.ixnotro.browser.setting.web.ua.db;

import app.mivavex.db.AddColumnMigration;

import app.license.PrefsStore;

import app.useragent.UaCallbackHandler;

import app.useragent.db.UserAgentItem;
import app.useragent.db.UserAgentRepository;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixnotro.browser.YSApplication;

import java.util.Iterator;
import java.util.List;

@Database(
   entities = {UserAgentItem.class},
   version = 2
)
public abstract class UADatabase extends RoomDatabase {
   public static volatile UADatabase instance;
   // Registered in getInstance so that Room can upgrade a version-1 file to the declared version
   // 2.
   public static final AddColumnMigration migration = new AddColumnMigration(1, 2, 2);
   // Filled once by getCurrentUserAgent. Later changes to the table or to the saved id take effect
   // only after this is reset to null.
   public UserAgentItem currentUserAgent;

   public abstract UserAgentRepository getUADao();

   public static UADatabase getInstance() {
      if (UADatabase.instance == null) {
         synchronized(UADatabase.class) {
            if (UADatabase.instance == null) {
               // YSApplication.instance must be set beforehand. Main-thread queries are allowed
               // because getCurrentUserAgent loads data inline on the caller's thread.
               UADatabase.instance = (UADatabase)Room.databaseBuilder(YSApplication.instance.getApplicationContext(), UADatabase.class, "UserAgent").allowMainThreadQueries().addMigrations(migration).build();
            }
         }
      }

      return UADatabase.instance;
   }

   public final UserAgentItem getCurrentUserAgent() {
      if (currentUserAgent == null) {
         // call() runs the load on the current thread and returns the list directly.
         List engines = (List)(new UaCallbackHandler(this, 2)).call();
         if (engines != null && !engines.isEmpty()) {
            // The saved id defaults to -1 when none is stored.
            int i = PrefsStore.instance.prefs.getInt("currentUserAgentEngineId", -1);
            // Example: with saved id 4 and items of ids 1 and 4, item 1 is the default and the
            // loop switches to item 4. With saved id 9 and no match, item 1 stays.
            currentUserAgent = (UserAgentItem) engines.get(0);
            Iterator it = engines.iterator();
            while (true) {
            if (!it.hasNext()) {
                break;
            }
            UserAgentItem userAgentEntity = (UserAgentItem) it.next();
            if (userAgentEntity.id == i) {
                currentUserAgent = userAgentEntity;
                  break;
               }
            }
         }
         // The built-in entry is used only for a null or empty list. It is never written to the
         // table, and its value is null.
         if (currentUserAgent == null) {
            UserAgentItem userAgentEntity = new UserAgentItem(false);
            userAgentEntity.title = "默认";
            userAgentEntity.value = null;
              currentUserAgent = userAgentEntity;
         }
      }
      return currentUserAgent;
   }
}
