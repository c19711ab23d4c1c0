/*
 * Declares a version-1 Room database of WebPermissionEntity rows, with no access-object getter or
 * shared instance.
 */
package com.ixnotro.browser.setting.web.permission.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.webpermission.WebPermissionEntity;

@Database(
   entities = {WebPermissionEntity.class},
   version = 1
)
public abstract class WebPermissionDatabase extends RoomDatabase {
}
