/*
 * Room database over VideoHistoryItem, kept in a file named "VideoHistory" and opened once per
 * process through getInstance, whose getVideoHistoryDao returns a ValuePair accessor.
 */
package com.ixnotro.browser.collection.videoHistory.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixnotro.browser.YSApplication;

import app.videohistory.db.ValuePair;
import app.videohistory.db.VideoHistoryItem;

@Database(version = 1, entities = {VideoHistoryItem.class})
public abstract class VideoHistoryDatabase extends RoomDatabase {
    public static volatile VideoHistoryDatabase instance;

    public static VideoHistoryDatabase getInstance() {
        // Double-checked under the class lock, so concurrent first callers share the one database
        // the builder produced.
        if (instance == null) {
            synchronized (VideoHistoryDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            YSApplication.instance.getApplicationContext(),
                            VideoHistoryDatabase.class,
                            "VideoHistory"
                    ).build();
                }
            }
        }
        return instance;
    }

    public abstract ValuePair getVideoHistoryDao();
}
