/*
 * Room's open delegate for the search engine database. On a fresh file Room calls createAllTables,
 * which writes the SearchEngine table and records the identity hash in room_master_table. Around
 * migrations Room calls onPreMigrate first and onValidateSchema afterwards, comparing the table on
 * disk with the expected shape. onOpen then passes the ready connection to the owning database.
 */
package app.searchengine;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops, opens and validates the `SearchEngine` table of {@link
 * SearchEngineDatabase_Impl}.
 */
public final class SearchEngineInvalidationTracker extends RoomOpenDelegate {
    /**
     * The database this delegate serves; onOpen is its only user here.
     */
    public final SearchEngineDatabase_Impl database;

    public SearchEngineInvalidationTracker(SearchEngineDatabase_Impl database) {
        // Schema version 2. The first hash must equal the one createAllTables writes into
        // room_master_table; change both whenever the table definition changes.
        super(2, "4fafd90ee816d65d4926fc310c640c4e", "63b5459b9705ba15cc4569f8419d73db");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SearchEngine` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `timestamp` INTEGER NOT NULL, `icon` TEXT, `canEdit` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed, so INSERT OR REPLACE overwrites any earlier hash instead of adding
        // a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fafd90ee816d65d4926fc310c640c4e')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Only the entity table is dropped; room_master_table stays and is rewritten by the next
        // createAllTables.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SearchEngine`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Forwards the opened connection to the owning database so its own open-time work runs on
        // it.
        database.onOpened(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Clears Room's full-text sync triggers before migration steps change the tables.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Must mirror the CREATE TABLE in createAllTables: names, types, NOT NULL and primary-key
        // positions.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
        // Only id is required and keyed: 1 marks it as the first primary-key column, and 0 on
        // every other column means not in the key. title, url and icon may be null, while
        // timestamp and canEdit may not.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        columns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        columns.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        columns.put("canEdit", new TableInfo.Column("canEdit", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("SearchEngine", columns, foreignKeys, indices);
        // Reads the live schema. A table absent on disk reads back with no columns and so never
        // equals expected.
        TableInfo found = TableInfo.read(connection, "SearchEngine");
        if (!expected.equals(found)) {
            // A false result makes Room refuse the database, and this text sets the expected and
            // found schemas side by side.
            return new RoomOpenDelegate.ValidationResult(false, "SearchEngine(app.searchengine.SearchEngineEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
