package app.search2;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;

import app.sqlite.SqlDatabase;
import app.sqlite.SqlHelper;

import com.ixnotro.browser.search.db.SearchHistoryDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SearchHistoryOpenHelperCallback extends RoomOpenDelegate {

    public final SearchHistoryDatabase_Impl database;

    public SearchHistoryOpenHelperCallback(SearchHistoryDatabase_Impl database) {
        // Schema version 1. The first hash must equal the one a() writes into room_master_table;
        // change both whenever the table definition changes.
        super(1, "fd7f2e08916d0f905ed4868574138982", "0857fde7f6cab87fb07d77bbfdb169dd");
        this.database = database;
    }

    @Override
    public final void a(SqlDatabase db) {
        // title is the primary key, so each title has at most one row and a second row with the
        // same title breaks the key.
        SqlHelper.execSql(db, "CREATE TABLE IF NOT EXISTS `SearchHistory` (`title` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`title`))");
        SqlHelper.execSql(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SqlHelper.execSql(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fd7f2e08916d0f905ed4868574138982')");
    }

    @Override
    public final void b(SqlDatabase db) {
        // Dropping the table discards all stored history with it.
        SqlHelper.execSql(db, "DROP TABLE IF EXISTS `SearchHistory`");
    }

    @Override
    public final void f(SqlDatabase db) {
    }

    @Override
    public final void g(SqlDatabase db) {
        int i = SearchHistoryDatabase_Impl.dbVersion;
        database.internalInitInvalidationTracker(db);
    }

    @Override
    public final void h(SqlDatabase db) {
    }

    @Override
    public final void i(SqlDatabase db) {
        androidx.room.util.c_2.b(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult j(SqlDatabase db) {
        // Must mirror the CREATE TABLE in a() exactly: column names, types, NOT NULL and
        // primary-key position (1 for title, 0 for timestamp). Any drift makes validation fail.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
        columns.put("title", new TableInfo.Column("title", "TEXT", true, 1, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("SearchHistory", columns, foreignKeys, indices);
        TableInfo actual = TableInfo.read(db, "SearchHistory");
        // On a mismatch the result carries both the expected and the found table, so the
        // difference shows in the message.
        if (!expected.equals(actual)) {
            return new RoomOpenDelegate.ValidationResult(false, "SearchHistory(com.ixnotro.browser.search.db.SearchHistoryItem).\n Expected:\n" + expected + "\n Found:\n" + actual);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
