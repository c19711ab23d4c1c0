package app.mivavex.db;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.room.util.c_2;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import app.sqlite.SqlDatabase;
import app.sqlite.SqlHelper;

public final class MivaVexOpenCallback extends RoomOpenDelegate {

    public final MivaVexDatabase_Impl database;

    public MivaVexOpenCallback(MivaVexDatabase_Impl mivaVexDatabase_Impl) {
        // The first hash must equal the one written into room_master_table in a. Schema version 2
        // must match the migrations registered for the database.
        super(2, "491ea9f28661133d4f86cf75f7ca4479", "91a9be25df087ee07e30cd72de0d31dd");
        this.database = mivaVexDatabase_Impl;
    }

    @Override
    public final void a(SqlDatabase db) {
        // The columns here must match those checked in j. Changing one needs the same change in
        // the other, a new version and a migration.
        SqlHelper.execute(db, "CREATE TABLE IF NOT EXISTS `MivaVex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `timestamp` INTEGER NOT NULL, `icon` TEXT, `color` TEXT, `groupName` TEXT)");
        SqlHelper.execute(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SqlHelper.execute(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '491ea9f28661133d4f86cf75f7ca4479')");
    }

    @Override
    public final void b(SqlDatabase db) {
        // Drops every saved collection row.
        SqlHelper.execute(db, "DROP TABLE IF EXISTS `MivaVex`");
    }

    @Override
    public final void f(SqlDatabase db) {
    }

    @Override
    public final void g(SqlDatabase db) {
        int i = MivaVexDatabase_Impl.version;
        this.database.internalInitInvalidationTracker(db);
    }

    @Override
    public final void h(SqlDatabase db) {
    }

    @Override
    public final void i(SqlDatabase db) {
        c_2.b(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult j(SqlDatabase db) {
        // Expected schema, compared with the real table by equals. Any difference fails the open,
        // and the message shows both.
        HashMap<String, TableInfo.Column> map = new HashMap<>(7);
        // id is the only primary key column, at position 1, and NOT NULL.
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
        if (tableInfo.equals(read)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        return new RoomOpenDelegate.ValidationResult(false, "MivaVex(com.ixnotro.browser.collection.mivaVex.db.MivaVexItem).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
}
