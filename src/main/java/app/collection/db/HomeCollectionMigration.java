/*
 * Room open delegate for version 1 of the home collection database, which holds one table,
 * HomeCollection, plus Room's master table. On a fresh file Room calls createAllTables, which
 * builds the table and records the identity hash. On open it calls onValidateSchema, which
 * compares the live table with the expected columns, and onOpen, which hands the connection to the
 * database class. dropAllTables removes only HomeCollection.
 */
package app.collection.db;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

import com.ixnotro.browser.home.db.HomeCollectionDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class HomeCollectionMigration extends RoomOpenDelegate {
    public final HomeCollectionDatabase_Impl database;

    public HomeCollectionMigration(HomeCollectionDatabase_Impl homeCollectionDatabase_Impl) {
        // Version 1, followed by the identity hash and the legacy hash; the identity hash must
        // match the value written into the master table below.
        super(1, "ac955ed9de5e9ea9089a97a7175ea696", "e15dd81d41f70fcc2114ac3280bcd23f");
        this.database = homeCollectionDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void createAllTables(SQLiteConnection sqlDatabase) {
        // Only id and timestamp are NOT NULL; timestamp maps to the item's primitive long.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `HomeCollection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `timestamp` INTEGER NOT NULL, `icon` TEXT, `color` TEXT)");
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, even if this runs more than once.
        SQLite.execSQL(sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac955ed9de5e9ea9089a97a7175ea696')");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void dropAllTables(SQLiteConnection sqlDatabase) {
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `HomeCollection`");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onCreate(SQLiteConnection sqlDatabase) {
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onOpen(SQLiteConnection sqlDatabase) {
        // Forwards the connection so the database class can finish its own setup after open.
        this.database.onOpened(sqlDatabase);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPostMigrate(SQLiteConnection sqlDatabase) {
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPreMigrate(SQLiteConnection sqlDatabase) {
        // Removes Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(sqlDatabase);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection sqlDatabase) {
        HashMap hashMap = new HashMap(6);
        // Each entry is name, type, notNull, primary-key position, default and source; only id has
        // position 1, the others have 0.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        hashMap.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        hashMap.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        // No foreign keys and no indices are expected.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("HomeCollection", hashMap, hashSet, hashSet2);
        TableInfo read = TableInfo.read(sqlDatabase, "HomeCollection");
        // On a mismatch it returns a failed result that holds both the expected and the found
        // table descriptions.
        if (!tableInfo.equals(read)) {
            return new RoomOpenDelegate.ValidationResult(false, "HomeCollection(com.ixnotro.browser.home.db.HomeCollectionItem).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
