/*
 * Room open delegate for a database with one UserAgent table, at schema version 2. Room calls
 * createAllTables on a fresh database, onValidateSchema to compare the table on disk with the
 * expected shape, onPreMigrate before migrations, and onOpen once the connection is ready; onOpen
 * hands the connection to the database object. The identity hash written into room_master_table is
 * the same value passed as the first hash to the superclass, and Room compares the two on open.
 */
package app.useragent.db;

import androidx.room.util.TableInfo;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.ixnotro.browser.setting.web.ua.db.UADatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class UserAgentDbCallback extends RoomOpenDelegate {
    public final UADatabase_Impl database;

    public UserAgentDbCallback(UADatabase_Impl database) {
        super(2, "d0e63ede6c2d4485cf571c82a78a288a", "dc132410bcee48363f589be2423a2be1");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection db) {
        // These columns must match the ones checked in onValidateSchema, or a newly created
        // database fails validation.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserAgent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `value` TEXT, `timestamp` INTEGER NOT NULL, `canEdit` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0e63ede6c2d4485cf571c82a78a288a')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection db) {
        // Only UserAgent is dropped; room_master_table is left in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserAgent`");
    }

    @Override
    public final void onCreate(SQLiteConnection db) {}

    @Override
    public final void onOpen(SQLiteConnection db) {
        int dbVersion = UADatabase_Impl.RESERVED;
        database.onOpened(db);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection db) {}

    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
        // Column arguments are name, type, not-null flag, primary-key position, default value and
        // creation source. id is the only key column, at position 1, and only title and value may
        // be null.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        columns.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        columns.put("canEdit", new TableInfo.Column("canEdit", "INTEGER", true, 0, null, 1));

        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);

        TableInfo expected = new TableInfo("UserAgent", columns, foreignKeys, indices);
        TableInfo found = TableInfo.read(db, "UserAgent");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // prints both table descriptions for diagnosis.
        if (expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        return new RoomOpenDelegate.ValidationResult(
                false,
                "UserAgent(com.ixnotro.browser.setting.web.ua.db.UAItem).\n" +
                        " Expected:\n" + expected + "\n" +
                        " Found:\n" + found
        );
    }
}
