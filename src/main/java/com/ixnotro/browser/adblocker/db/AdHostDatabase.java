/*
 * Room database over the RuleHolder entity, kept in a file named "AdHost" and reached through one
 * lazily built instance shared by the process, whose getAdHostDao returns the AdRuleCache
 * accessor.
 */
package com.ixnotro.browser.adblocker.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixnotro.browser.YSApplication;

import adblock.AdRuleCache;
import adblock.RuleHolder;

@Database(version = 1, entities = {RuleHolder.class})
public abstract class AdHostDatabase extends RoomDatabase {
    public static volatile AdHostDatabase instance;

    public static AdHostDatabase getInstance() {
        // Double-checked: once the instance is built, the unlocked read skips the lock, and the
        // second check under the class lock stops two racing threads from each building a
        // database.
        if (instance == null) {
            synchronized (AdHostDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            YSApplication.instance.getApplicationContext(),
                            AdHostDatabase.class,
                            "AdHost"
                    ).allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    public abstract AdRuleCache getAdHostDao();
}
