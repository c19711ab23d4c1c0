/*
 * Holds the Room database that stores HistoryItem rows in a file named WebHistory and hands out
 * one shared instance of it. The instance is built on first request from the application context,
 * and callers reach the rows through the FileSession that webHistoryDao returns.
 */
package com.ixnotro.browser.collection.webHistory.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.history.FileSession;
import app.history.HistoryItem;

import com.ixnotro.browser.YSApplication;

@Database(entities = HistoryItem.class, version = 1)
public abstract class WebHistoryDatabase extends RoomDatabase {

    public static volatile WebHistoryDatabase INSTANCE;

    /**
     * YSApplication.instance must already be set before the first call, because the builder reads
     * its application context.
     */
    public static WebHistoryDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (WebHistoryDatabase.class) {
                // Checked again under the class lock so that two threads that both saw null build
                // only one database; the volatile field then makes the finished instance visible
                // to every thread.
                if (INSTANCE == null) {
                    INSTANCE = (WebHistoryDatabase) Room.databaseBuilder(
                            YSApplication.instance.getApplicationContext(),
                            WebHistoryDatabase.class,
                            "WebHistory"
                    ).build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract FileSession webHistoryDao();
}
