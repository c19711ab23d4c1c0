/*
 * Supplies Room with the schema for one table, AdHost, keyed by a non-null text column webHost.
 * Room calls createAllTables on a fresh database to build that table and record an identity hash
 * in room_master_table. It calls onValidateSchema to accept or reject an existing database, and
 * onOpen afterwards, which hands the connection to the owning database object.
 */
package adblock;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.RoomOpenDelegate;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

import com.ixnotro.browser.adblocker.db.AdHostDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AdHostOpenHelper extends RoomOpenDelegate {

    /**
     * Owning database, which is told through onOpened each time a connection is opened.
     */
    public final AdHostDatabase_Impl database;

    public AdHostOpenHelper(AdHostDatabase_Impl database) {
        // The first hash must equal the identity_hash written in createAllTables(). Keep the two
        // strings in step.
        super(1, "c4620233b5abaef4c30d72af59472426", "bfe54acf7c990d6a66bb4d7e9d28f24a");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AdHost` (`webHost` TEXT NOT NULL, PRIMARY KEY(`webHost`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed at 42 and is the primary key, so INSERT OR REPLACE overwrites that
        // one row on each call instead of adding rows.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4620233b5abaef4c30d72af59472426')");

    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Only AdHost is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AdHost`");

    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        database.onOpened(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Clears Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(1);
        // This must match the CREATE TABLE in createAllTables(): TEXT, NOT NULL, primary key
        // position 1.
        hashMap.put("webHost", new TableInfo.Column("webHost", "TEXT", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        // Any difference in columns, foreign keys or indices between this expected layout and what
        // TableInfo.read finds on disk makes the check fail; both sets are empty here, so the live
        // table must have none either.
        TableInfo expected = new TableInfo("AdHost", hashMap, hashSet, indices);
        TableInfo found = TableInfo.read(connection, "AdHost");
        if (expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        // Both layouts go into the message, so a failed check shows which part differs.
        return new RoomOpenDelegate.ValidationResult(false, "AdHost(com.ixnotro.browser.adblocker.db.AdHostItem).\n Expected:\n" + expected + "\n Found:\n" + found);
    }
}
