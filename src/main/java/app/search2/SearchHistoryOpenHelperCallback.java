/*
 * Room open delegate for a version 1 schema with one search history table. On a fresh database
 * Room calls createAllTables. onValidateSchema compares the table on disk against the expected
 * shape, and onOpen hands the ready connection to the owning database object. Before a migration
 * it drops full-text-search sync triggers. dropAllTables removes only the history table and leaves
 * room_master_table in place.
 */
package app.search2;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

import com.ixnotro.browser.search.db.SearchHistoryDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SearchHistoryOpenHelperCallback extends RoomOpenDelegate {

    /**
     * Owning database object; it receives the connection in onOpen.
     */
    public final SearchHistoryDatabase_Impl database;

    public SearchHistoryOpenHelperCallback(SearchHistoryDatabase_Impl database) {
        // Schema version 1. The first hash must equal the one createAllTables() writes into
        // room_master_table; change both whenever the table definition changes.
        super(1, "fd7f2e08916d0f905ed4868574138982", "08c06a90136522dc14b08a7f37443858");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection db) {
        // title is the primary key, so the table holds at most one row per title.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `SearchHistory` (`title` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`title`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one master row under id 42, so repeated calls overwrite the
        // stored hash instead of failing on the key.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fd7f2e08916d0f905ed4868574138982')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `SearchHistory`");
    }

    @Override
    public final void onCreate(SQLiteConnection db) {
    }

    @Override
    public final void onOpen(SQLiteConnection db) {
        int i = SearchHistoryDatabase_Impl.RESERVED;
        // Passes the opened connection on so the database object can run its own open handling.
        database.onOpened(db);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection db) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        // Drops the sync triggers before the migration statements run, so they don't run with
        // triggers attached.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        // Must mirror the CREATE TABLE in createAllTables() exactly: column names, types, NOT NULL
        // and primary-key position (1 for title, 0 for timestamp). Any drift makes validation fail.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
        columns.put("title", new TableInfo.Column("title", "TEXT", true, 1, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("SearchHistory", columns, foreignKeys, indices);
        // Reads the live table's columns, foreign keys and indices from the connection so equals
        // can compare them field by field.
        TableInfo actual = TableInfo.read(db, "SearchHistory");
        if (!expected.equals(actual)) {
            // The failure message prints both shapes, so the mismatched column or key can be read
            // straight from the error.
            return new RoomOpenDelegate.ValidationResult(false, "SearchHistory(com.ixnotro.browser.search.db.SearchHistoryItem).\n Expected:\n" + expected + "\n Found:\n" + actual);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
