/*
 * Holds the shared search-engine database at schema version 2 and picks the engine currently in
 * use. getInstance builds it with a migration and with main-thread queries allowed. queryEngines
 * loads the engine list either inline or on the global queue. getCurrentEngine uses the inline
 * path, matches the saved id against the list, falls back to the first row or to a built-in entry,
 * and caches the result in currentEngine.
 */
package com.ixnotro.browser.setting.web.searchEngine.db;

import app.browser.ui.CallbackRouter;

import app.mivavex.db.AddColumnMigration;

import app.collection.db.DispatchTask;

import app.concurrent.QueueBase;

import app.license.PrefsStore;
import app.license.ResultCallback;

import app.searchengine.SearchEngineDao;
import app.searchengine.SearchEngineEntity;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixnotro.browser.YSApplication;

import java.util.Iterator;
import java.util.List;

@Database(
   entities = {SearchEngineEntity.class},
   version = 2
)
public abstract class SearchEngineDatabase extends RoomDatabase {
   public static volatile SearchEngineDatabase instance;
   // The migration is passed to the builder in getInstance, so Room can run it when a file on disk
   // is older than the declared version 2.
   public static final AddColumnMigration migration = new AddColumnMigration(1, 2, 1);
   // A cache filled by getCurrentEngine. Once it is set, later changes to the table or to the
   // saved id are not seen until it is reset to null.
   public SearchEngineEntity currentEngine;

   public abstract SearchEngineDao getEngineDao();

   // Runs the query synchronously, or posts it and delivers the result to the callback.
   public final List queryEngines(ResultCallback callback, boolean synchronous) {
      CallbackRouter router = new CallbackRouter(this, 29);
      if (synchronous) {
         // In the synchronous path the router runs on the caller's thread, which the main-thread
         // allowance makes possible, and the callback is ignored.
         return (List) router.call();
      }
      // In the asynchronous path the result reaches the callback through the posted task, so the
      // caller gets null here.
      QueueBase.globalQueue.post(new DispatchTask(router, callback, 22));
      return null;
   }

   public static SearchEngineDatabase getInstance() {
      if (SearchEngineDatabase.instance == null) {
         synchronized(SearchEngineDatabase.class) {
            if (SearchEngineDatabase.instance == null) {
               // YSApplication.instance must be set before the first call, and the migration must
               // be registered before build.
               SearchEngineDatabase.instance = (SearchEngineDatabase) Room.databaseBuilder(YSApplication.instance.getApplicationContext(), SearchEngineDatabase.class, "SearchEngine").allowMainThreadQueries().addMigrations(migration).build();
            }
         }
      }
      return SearchEngineDatabase.instance;
   }

   public final SearchEngineEntity getCurrentEngine() {
      if (currentEngine == null) {
         // The callback is null because the synchronous path never uses it.
         List engines = queryEngines(null, true);
         if (engines != null && !engines.isEmpty()) {
            // The saved id is read with a default of -1 when nothing is stored.
            int i = PrefsStore.instance.prefs.getInt("currentSearchEngineId", -1);
            // Example: with saved id 5 and rows of ids 3, 5 and 7, the first row is the default
            // and the loop replaces it with row 5. With no saved id, -1 matches no row unless one
            // has that id, so row 3 is kept.
            currentEngine = (SearchEngineEntity) engines.get(0);
            Iterator it = engines.iterator();
            while (true) {
               if (!it.hasNext()) {
                  break;
               }
               SearchEngineEntity searchEngineEntity = (SearchEngineEntity) it.next();
               if (searchEngineEntity.id == i) {
                  currentEngine = searchEngineEntity;
                  break;
               }
            }
         }
         // The built-in entry is used only when the query gives null or an empty list. It has no
         // row in the table, so it is returned but never saved.
         if (currentEngine == null) {
            SearchEngineEntity searchEngineEntity2 = new SearchEngineEntity(false);
            searchEngineEntity2.url = "https://m.baidu.com/s?bd_page_type=1&word=";
            searchEngineEntity2.title = "百度";
            searchEngineEntity2.icon = "https://ms.bdstatic.com/se/static/wiseindex/img/favicon64_587c374.ico";
            currentEngine = searchEngineEntity2;
        }
      }
      return currentEngine;
   }
}
