/*
 * Holds the Room database that stores HomeCollectionItem rows in a file named HomeCollection and
 * hands out one shared instance of it. The instance is built lazily from the application context,
 * and callers reach the rows through the SessionState returned by homeCollectionDao.
 */
package com.ixnotro.browser.home.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.collection.db.HomeCollectionItem;
import app.collection.db.SessionState;

import com.ixnotro.browser.YSApplication;

@Database(entities = HomeCollectionItem.class, version = 1)
public abstract class HomeCollectionDatabase extends RoomDatabase {

    public static volatile HomeCollectionDatabase INSTANCE;

    /**
     * YSApplication.instance must already exist before the first call, since the builder takes its
     * application context.
     */
    public static HomeCollectionDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (HomeCollectionDatabase.class) {
                // Checked again under the class lock so that two threads that both saw null create
                // only one database.
                if (INSTANCE == null) {
                    INSTANCE = (HomeCollectionDatabase) Room.databaseBuilder(
                            YSApplication.instance.getApplicationContext(),
                            HomeCollectionDatabase.class,
                            "HomeCollection"
                    ).build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract SessionState homeCollectionDao();
}
