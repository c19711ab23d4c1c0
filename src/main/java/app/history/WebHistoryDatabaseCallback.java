/*
 * Supplies Room with the create, drop, open, pre-migration and schema-check steps for a single
 * WebHistory table, tied to the WebHistoryDatabase_Impl passed in. createAllTables and
 * onValidateSchema each spell out the same six columns on their own. createAllTables also writes
 * the identity hash into room_master_table.
 */
package app.history;

import androidx.room.util.TableInfo;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * {@link WebHistoryDatabase_Impl} 的建表、打开与表结构校验回调
 */
public final class WebHistoryDatabaseCallback extends RoomOpenDelegate {
    public final WebHistoryDatabase_Impl database;

    public WebHistoryDatabaseCallback(WebHistoryDatabase_Impl database) {
        // The first hash must equal the identity_hash written in createAllTables(). Changing the
        // schema means updating both.
        super(1, "bfa214f7629c0f113654f5dc75d0ced6", "88bf073a7f83561ba1de4492e7f384bf");
        // Kept so that onOpen can hand each opened connection to this database.
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection sqlDatabase) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. Apart from id,
        // timestamp is the only NOT NULL column.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `WebHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `timestamp` INTEGER NOT NULL, `icon` TEXT, `color` TEXT)");
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single hash row, so running
        // creation again replaces that row instead of adding a second one.
        SQLite.execSQL(sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfa214f7629c0f113654f5dc75d0ced6')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection sqlDatabase) {
        // Only WebHistory is dropped. room_master_table stays, and a later createAllTables
        // overwrites its hash row.
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `WebHistory`");
    }

    @Override
    public final void onCreate(SQLiteConnection db) {
        // nothing do
    }

    @Override
    public final void onOpen(SQLiteConnection sqlDatabase) {
        int version = WebHistoryDatabase_Impl.VERSION;
        final WebHistoryDatabase_Impl impl = this.database;
        impl.onOpened(sqlDatabase);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection db) {
        // nothing do
    }

    @Override
    public final void onPreMigrate(SQLiteConnection sqlDatabase) {
        // Before a migration, Room's helper removes FTS sync triggers; WebHistory itself is not
        // declared as an FTS table.
        DBUtil.dropFtsSyncTriggers(sqlDatabase);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection sqlDatabase) {
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(6);
        // Each entry mirrors a column of the CREATE TABLE in createAllTables(). true marks the NOT
        // NULL columns id and timestamp, and the 1 on id marks its primary key. Editing the table
        // means editing both places.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        hashMap.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        hashMap.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        // The expected table has no foreign keys and no indices.
        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
        TableInfo expected = new TableInfo("WebHistory", hashMap, hashSet, hashSet2);
        TableInfo found = TableInfo.read(sqlDatabase, "WebHistory");
        // equals compares the table name, the column map and the key and index sets, so one
        // changed column type or nullability is enough to fail validation.
        if (expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        // The failure message prints the expected and found TableInfo side by side, and names
        // WebHistoryItem as the entity.
        return new RoomOpenDelegate.ValidationResult(false, "WebHistory(com.ixnotro.browser.collection.webHistory.db.WebHistoryItem).\n Expected:\n" + expected + "\n Found:\n" + found);
    }
}
