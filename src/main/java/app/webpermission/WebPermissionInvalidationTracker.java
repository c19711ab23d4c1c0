/*
 * Room's open delegate for the site-permission database. createAllTables builds the WebPermission
 * table and the room_master_table row on a new file. onPreMigrate removes full-text sync triggers
 * before migrations, and onValidateSchema afterwards compares the on-disk table to the four
 * columns declared below. onOpen hands the connection to the owning database.
 */
package app.webpermission;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.ixnotro.browser.setting.web.permission.db.WebPermissionDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops, opens and validates the `WebPermission` table of {@link
 * WebPermissionDatabase_Impl}.
 */
public final class WebPermissionInvalidationTracker extends RoomOpenDelegate {
    /**
     * Owning database, reached only from onOpen.
     */
    public final WebPermissionDatabase_Impl database;

    public WebPermissionInvalidationTracker(WebPermissionDatabase_Impl database) {
        // Schema version 1. The first hash must equal the one createAllTables writes into
        // room_master_table; change both whenever the table definition changes.
        super(1, "f6bb3abc708f5197d3347221f6ed92ea", "55861fbc282ce1fb1d8b8849f646ef4f");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // webHost alone is the primary key, so the table holds at most one row per host whatever
        // its permission value. permission may be null, while allow and timestamp may not.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `WebPermission` (`webHost` TEXT NOT NULL, `permission` TEXT, `allow` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`webHost`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id, so a rerun replaces the hash instead of adding another row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f6bb3abc708f5197d3347221f6ed92ea')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `WebPermission`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Lets the owning database do its open-time work on this connection.
        database.onOpened(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Drops Room's full-text sync triggers ahead of migration steps.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Must mirror the CREATE TABLE in createAllTables: names, types, NOT NULL and primary-key
        // positions.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
        // Position 1 marks webHost as the only key column, and 0 marks the rest as non-key. Only
        // permission has notNull false, matching the one nullable column in createAllTables.
        columns.put("webHost", new TableInfo.Column("webHost", "TEXT", true, 1, null, 1));
        columns.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, 1));
        columns.put("allow", new TableInfo.Column("allow", "INTEGER", true, 0, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("WebPermission", columns, foreignKeys, indices);
        // Reads the table as it exists now; if it is absent there are no columns and equality
        // fails.
        TableInfo found = TableInfo.read(connection, "WebPermission");
        if (!expected.equals(found)) {
            // On mismatch Room rejects the database and reports this text listing both schemas.
            return new RoomOpenDelegate.ValidationResult(false, "WebPermission(app.webpermission.WebPermissionEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
