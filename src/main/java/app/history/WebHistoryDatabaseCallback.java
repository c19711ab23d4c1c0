package app.history;

import androidx.room.util.w_2;
import androidx.room.w0_2;

import app.sqlite.SqlDatabase;
import app.sqlite.SqlHelper;

import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * {@link WebHistoryDatabase_Impl} 的建表、打开与表结构校验回调
 */
public final class WebHistoryDatabaseCallback extends w0_2 {
    public final WebHistoryDatabase_Impl database;

    public WebHistoryDatabaseCallback(WebHistoryDatabase_Impl database) {
        // The first hash must equal the identity_hash written in a(). Changing the schema means
        // updating both.
        super(1, "bfa214f7629c0f113654f5dc75d0ced6", "880db30f5ae0467a014cf23164deeeb5");
        this.database = database;
    }

    @Override
    public final void a(SqlDatabase sqlDatabase) {
        SqlHelper.execSql(sqlDatabase, "CREATE TABLE IF NOT EXISTS `WebHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `timestamp` INTEGER NOT NULL, `icon` TEXT, `color` TEXT)");
        SqlHelper.execSql(sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps room_master_table at a single row.
        SqlHelper.execSql(sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfa214f7629c0f113654f5dc75d0ced6')");
    }

    @Override
    public final void b(SqlDatabase sqlDatabase) {
        SqlHelper.execSql(sqlDatabase, "DROP TABLE IF EXISTS `WebHistory`");
    }

    @Override
    public final void f(SqlDatabase db) {
        // nothing do
    }

    @Override
    public final void g(SqlDatabase sqlDatabase) {
        int version = WebHistoryDatabase_Impl.VERSION;
        final WebHistoryDatabase_Impl impl = this.database;
        impl.onOpened(sqlDatabase);
    }

    @Override
    public final void h(SqlDatabase db) {
        // nothing do
    }

    @Override
    public final void i(SqlDatabase sqlDatabase) {
        androidx.room.util.c_2.b(sqlDatabase);
    }

    @Override
    public final a_2 j(SqlDatabase sqlDatabase) {
        HashMap<String, w_2.a_2> hashMap = new HashMap<>(6);
        // Each entry mirrors a column of the CREATE TABLE in a(). true marks the NOT NULL columns
        // id and timestamp, and the 1 on id marks its primary key. Editing the table means editing
        // both places.
        hashMap.put("id", new w_2.a_2("id", "INTEGER", true, 1, null, 1));
        hashMap.put("title", new w_2.a_2("title", "TEXT", false, 0, null, 1));
        hashMap.put("url", new w_2.a_2("url", "TEXT", false, 0, null, 1));
        hashMap.put("timestamp", new w_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        hashMap.put("icon", new w_2.a_2("icon", "TEXT", false, 0, null, 1));
        hashMap.put("color", new w_2.a_2("color", "TEXT", false, 0, null, 1));
        HashSet<w_2.d_2> hashSet = new HashSet<>(0);
        HashSet<w_2.e_2> hashSet2 = new HashSet<>(0);
        w_2 expected = new w_2("WebHistory", hashMap, hashSet, hashSet2);
        w_2 found = w_2.a(sqlDatabase, "WebHistory");
        if (expected.equals(found)) {
            return new a_2(true, null);
        }
        // Carries both the expected and the found table descriptions so that a mismatch can be
        // diagnosed.
        return new a_2(false, "WebHistory(com.ixnotro.browser.collection.webHistory.db.WebHistoryItem).\n Expected:\n" + expected + "\n Found:\n" + found);
    }
}
