/*
 * Room database over VideoCollectionItem, kept in a file named "VideoCollection" and built once on
 * first use with the application context, whose getVideoCollectionDao returns the
 * StreamSniffCallback accessor.
 */
package com.ixnotro.browser.collection.videoCollection.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixnotro.browser.YSApplication;

import videocollection.StreamSniffCallback;
import videocollection.VideoCollectionItem;

@Database(version = 1, entities = {VideoCollectionItem.class})
public abstract class VideoCollectionDatabase extends RoomDatabase {
    public static volatile VideoCollectionDatabase instance;

    public static VideoCollectionDatabase getInstance() {
        // The first check avoids locking after the build; the second, under the class lock, lets
        // only one thread call the builder.
        if (instance == null) {
            synchronized (VideoCollectionDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            YSApplication.instance.getApplicationContext(),
                            VideoCollectionDatabase.class,
                            "VideoCollection"
                    ).build();
                }
            }
        }
        return instance;
    }

    public abstract StreamSniffCallback getVideoCollectionDao();
}
