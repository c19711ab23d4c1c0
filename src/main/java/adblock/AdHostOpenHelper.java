package adblock;

import androidx.room.util.c_2;
import androidx.room.util.w_2;
import androidx.room.w0_2;

import app.sqlite.SqlDatabase;
import app.sqlite.SqlHelper;

import com.ixnotro.browser.adblocker.db.AdHostDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AdHostOpenHelper extends w0_2 {

    public final AdHostDatabase_Impl database;

    public AdHostOpenHelper(AdHostDatabase_Impl database) {
        // The first hash must equal the identity_hash written in a(). Keep the two strings in
        // step.
        super(1, "c4620233b5abaef4c30d72af59472426", "bfc9a361be82f9afe0511356feb0d627");
        this.database = database;
    }

    @Override
    public final void a(SqlDatabase connection) {
        // There is one table, AdHost, keyed by the non-null text column webHost.
        SqlHelper.execSql(connection, "CREATE TABLE IF NOT EXISTS `AdHost` (`webHost` TEXT NOT NULL, PRIMARY KEY(`webHost`))");
        SqlHelper.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SqlHelper.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4620233b5abaef4c30d72af59472426')");

    }

    @Override
    public final void b(SqlDatabase connection) {
        // Only AdHost is dropped; room_master_table stays in place.
        SqlHelper.execSql(connection, "DROP TABLE IF EXISTS `AdHost`");

    }

    @Override
    public final void f(SqlDatabase connection) {
    }

    @Override
    public final void g(SqlDatabase connection) {
        int i;
        i = AdHostDatabase_Impl.version;
        database.X(connection);
    }

    @Override
    public final void h(SqlDatabase connection) {
    }

    @Override
    public final void i(SqlDatabase connection) {
        c_2.b(connection);
    }

    @Override
    public final w0_2.a_2 j(SqlDatabase connection) {
        HashMap<String, w_2.a_2> hashMap = new HashMap<>(1);
        // This must match the CREATE TABLE in a(): TEXT, NOT NULL, primary key position 1.
        hashMap.put("webHost", new w_2.a_2("webHost", "TEXT", true, 1, null, 1));
        HashSet<w_2.d_2> hashSet = new HashSet<>(0);
        HashSet<w_2.e_2> indices = new HashSet<>(0);
        w_2 expected = new w_2("AdHost", hashMap, hashSet, indices);
        w_2 found = w_2.a(connection, "AdHost");
        // Any difference returns false, with both schemas in the message.
        if (expected.equals(found)) {
            return new w0_2.a_2(true, null);
        }
        return new w0_2.a_2(false, "AdHost(com.ixnotro.browser.adblocker.db.AdHostItem).\n Expected:\n" + expected + "\n Found:\n" + found);
    }
}
