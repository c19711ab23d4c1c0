/*
 * Room's open delegate for the blocked-host database. It creates the WebBlack table and stamps
 * room_master_table with the identity hash when the file is new. Before migrations it drops
 * full-text sync triggers, and afterwards it checks that the WebBlack table still has the
 * two-column shape below. On open it hands the connection to the owning database.
 */
package app.webblack;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops, opens and validates the `WebBlack` table of {@link WebBlackDatabase_Impl}.
 */
public final class WebBlackInvalidationTracker extends RoomOpenDelegate {
    /**
     * Owning database; only onOpen calls into it.
     */
    public final WebBlackDatabase_Impl database;

    public WebBlackInvalidationTracker(WebBlackDatabase_Impl database) {
        // Schema version 1. The first hash must equal the one createAllTables writes into
        // room_master_table; change both whenever the table definition changes.
        super(1, "6d6315a94498a41f8cab937108d50a4f", "dafe2088e8d524303a063c80dab221fd");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // webHost is the primary key, so each host can appear at most once, and both columns
        // reject null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `WebBlack` (`webHost` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`webHost`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id: replacing overwrites the stored hash rather than accumulating rows.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d6315a94498a41f8cab937108d50a4f')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `WebBlack`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Passes the ready connection on so the owning database can run its open-time work.
        database.onOpened(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Runs before migrations so Room's full-text sync triggers are gone when tables change.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Must mirror the CREATE TABLE in createAllTables: names, types, NOT NULL and primary-key
        // positions.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
        // Position 1 makes webHost the single primary-key column, and the 0 on timestamp keeps it
        // outside the key. Both are required, matching NOT NULL in createAllTables.
        columns.put("webHost", new TableInfo.Column("webHost", "TEXT", true, 1, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("WebBlack", columns, foreignKeys, indices);
        // Live schema read from the connection; a missing table yields no columns, so the
        // comparison below fails.
        TableInfo found = TableInfo.read(connection, "WebBlack");
        if (!expected.equals(found)) {
            // Returning false makes Room reject the database with this expected-versus-found text.
            return new RoomOpenDelegate.ValidationResult(false, "WebBlack(app.webblack.WebBlackEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
