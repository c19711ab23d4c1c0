/*
 * Room open delegate for the one-table video history database at schema version 1. It creates
 * VideoHistory plus Room's master table holding the identity hash, drops only VideoHistory,
 * forwards onOpen to the database implementation, and validates the live table against a
 * hand-built TableInfo. The first hash given to super and the one inserted into room_master_table
 * are the same string and must change together with any schema change.
 */
package app.videohistory.db;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

public final class VideoHistoryOpenHelper extends RoomOpenDelegate {
    public final VideoHistoryDatabase_Impl database;

    public VideoHistoryOpenHelper(VideoHistoryDatabase_Impl database) {
        // Arguments are schema version 1, the identity hash and the legacy hash; altering the
        // table definition without updating both hashes and the insert below leaves them out of
        // step.
        super(1, "67c0821282b6e1dcc19dfe94a0eb6884", "da430eb19644452239e18d04a5e397fb");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection mDb) {
        // Columns, nullability and the videoUrl primary key must match what onValidateSchema()
        // expects exactly, or validation fails.
        SQLite.execSQL(mDb, "CREATE TABLE IF NOT EXISTS `VideoHistory` (`videoUrl` TEXT NOT NULL, `title` TEXT, `iFrameUrl` TEXT, `mainFrameUrl` TEXT, `userAgent` TEXT, `timestamp` INTEGER NOT NULL, `icon` TEXT, `color` TEXT, PRIMARY KEY(`videoUrl`))");
        SQLite.execSQL(mDb, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single master row even if table creation
        // runs again.
        SQLite.execSQL(mDb, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67c0821282b6e1dcc19dfe94a0eb6884')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection mDb) {
        // room_master_table is left in place; only the entity table is removed.
        SQLite.execSQL(mDb, "DROP TABLE IF EXISTS `VideoHistory`");
    }


    @Override
    public final void onOpen(SQLiteConnection mDb) {
        VideoHistoryDatabase_Impl database = this.database;
        database.onOpened(mDb);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection sqLiteDatabase) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(8);
        // Column arguments are name, type, notNull, primary-key position, default value and the
        // shared trailing 1. Only videoUrl has a primary-key position (1), and only videoUrl and
        // timestamp are not null, matching the CREATE TABLE statement.
        columns.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 1, null, 1));
        columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        columns.put("iFrameUrl", new TableInfo.Column("iFrameUrl", "TEXT", false, 0, null, 1));
        columns.put("mainFrameUrl", new TableInfo.Column("mainFrameUrl", "TEXT", false, 0, null, 1));
        columns.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        columns.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        columns.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("VideoHistory", columns, foreignKeys, indices);
        // TableInfo.read inspects the table on this connection. Equality compares the name,
        // columns, foreign keys and indices, so an added index or changed nullability fails
        // validation.
        TableInfo actual = TableInfo.read(sqLiteDatabase, "VideoHistory");
        if (!expected.equals(actual)) {
            // The failure message prints both expected and found table descriptions so a mismatch
            // can be compared side by side.
            return new RoomOpenDelegate.ValidationResult(false, "VideoHistory(com.ixnotro.browser.collection.videoHistory.db.VideoHistoryItem).\n"
                    + " Expected:\n" + expected + "\n"
                    + " Found:\n" + actual);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }

    @Override
    public final void onCreate(SQLiteConnection db) {
    }

    @Override
    public final void onPostMigrate(SQLiteConnection mDb) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        // Drops any full-text-search sync triggers before a migration runs; this schema itself
        // defines no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
    }
}
