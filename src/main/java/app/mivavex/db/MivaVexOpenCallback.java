/*
 * Room open delegate for the MivaVex database at schema version 2. Room calls createAllTables on a
 * new file, dropAllTables on a destructive reset, onPreMigrate before running migrations, onOpen
 * once the connection is ready, and onValidateSchema to check the table on disk. There is a single
 * table, MivaVex, and its column list appears in both the CREATE statement and the validation map,
 * so the two must be changed together.
 */
package app.mivavex.db;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

public final class MivaVexOpenCallback extends RoomOpenDelegate {

    public final MivaVexDatabase_Impl database;

    public MivaVexOpenCallback(MivaVexDatabase_Impl mivaVexDatabase_Impl) {
        // The first hash must equal the one written into room_master_table in createAllTables.
        // Schema version 2 must match the migrations registered for the database.
        super(2, "491ea9f28661133d4f86cf75f7ca4479", "91107db1978bc5a2a5c0737c627bf75e");
        this.database = mivaVexDatabase_Impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection db) {
        // The columns and their nullability here must match the map in onValidateSchema, or
        // validation fails on a newly created database.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `MivaVex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `timestamp` INTEGER NOT NULL, `icon` TEXT, `color` TEXT, `groupName` TEXT)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads the hash in row 42 to detect whether the schema changed.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '491ea9f28661133d4f86cf75f7ca4479')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection db) {
        // Only MivaVex is dropped; room_master_table is left in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `MivaVex`");
    }

    @Override
    public final void onCreate(SQLiteConnection db) {
    }

    @Override
    public final void onOpen(SQLiteConnection db) {
        // Hands the open connection to the database implementation's own open handling.
        this.database.onOpened(db);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection db) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        // Removes FTS sync triggers before migrations alter any tables.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        HashMap<String, TableInfo.Column> map = new HashMap<>(7);
        // The arguments are name, type, notNull, primary key position, default value and creation
        // source, so id is a non-null column at key position 1.
        map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        map.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        map.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        map.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        map.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        map.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        map.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> set = new HashSet<>(0);
        HashSet<TableInfo.Index> set2 = new HashSet<>(0);
        TableInfo tableInfo = new TableInfo("MivaVex", map, set, set2);
        TableInfo read = TableInfo.read(db, "MivaVex");
        // TableInfo equality compares columns, foreign keys and indices, so a table missing
        // groupName, as a version 1 table would be, fails here.
        if (tableInfo.equals(read)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        // When validation fails, Room reports this message, which lists the expected and found
        // table layouts side by side.
        return new RoomOpenDelegate.ValidationResult(false, "MivaVex(com.ixnotro.browser.collection.mivaVex.db.MivaVexItem).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
}
