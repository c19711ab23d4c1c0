package app.useragent.db;

import androidx.room.util.w_2;
import androidx.room.w0_2;

import com.ixnotro.browser.setting.web.ua.db.UADatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class UserAgentDbCallback extends w0_2 {
    public final UADatabase_Impl database;

    public UserAgentDbCallback(UADatabase_Impl database) {
        // Schema version 2. The first hash must equal the identity hash written into
        // room_master_table below.
        super(2, "d0e63ede6c2d4485cf571c82a78a288a", "dce0693f9aee691b0daf62241d14f04a");
        this.database = database;
    }

    @Override
    public final void a(Q.c_2 db) {
        Q.b_2.a(db, "CREATE TABLE IF NOT EXISTS `UserAgent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `value` TEXT, `timestamp` INTEGER NOT NULL, `canEdit` INTEGER NOT NULL)");
        Q.b_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 stores the identity hash. It must stay equal to the first hash passed to the
        // constructor.
        Q.b_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0e63ede6c2d4485cf571c82a78a288a')");
    }

    @Override
    public final void b(Q.c_2 db) {
        // Only the UserAgent table is dropped; room_master_table is left in place.
        Q.b_2.a(db, "DROP TABLE IF EXISTS `UserAgent`");
    }

    @Override
    public final void f(Q.c_2 db) {}

    @Override
    public final void g(Q.c_2 db) {
        int dbVersion = UADatabase_Impl.dbVersion;
        database.X(db);
    }

    @Override
    public final void h(Q.c_2 db) {}

    @Override
    public final void i(Q.c_2 db) {
        androidx.room.util.c_2.b(db);
    }

    /**
     * The expected shape must match the CREATE TABLE above. id is the only primary key, and id,
     * timestamp and canEdit are not null. There are no foreign keys or indices. Any difference
     * returns false with both shapes in the message.
     */
    @Override
    public final w0_2.a_2 j(Q.c_2 db) {
        HashMap<String, w_2.a_2> columns = new HashMap<>(5);
        columns.put("id", new w_2.a_2("id", "INTEGER", true, 1, null, 1));
        columns.put("title", new w_2.a_2("title", "TEXT", false, 0, null, 1));
        columns.put("value", new w_2.a_2("value", "TEXT", false, 0, null, 1));
        columns.put("timestamp", new w_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        columns.put("canEdit", new w_2.a_2("canEdit", "INTEGER", true, 0, null, 1));

        HashSet<w_2.d_2> foreignKeys = new HashSet<>(0);
        HashSet<w_2.e_2> indices = new HashSet<>(0);

        w_2 expected = new w_2("UserAgent", columns, foreignKeys, indices);
        w_2 found = w_2.a(db, "UserAgent");
        if (expected.equals(found)) {
            return new w0_2.a_2(true, null);
        }
        return new w0_2.a_2(
                false,
                "UserAgent(com.ixnotro.browser.setting.web.ua.db.UAItem).\n" +
                        " Expected:\n" + expected + "\n" +
                        " Found:\n" + found
        );
    }
}
