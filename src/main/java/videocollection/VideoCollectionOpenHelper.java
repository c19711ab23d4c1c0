package videocollection;

import androidx.room.util.w_2;
import androidx.room.w0_2;

import app.sqlite.SqlDatabase;
import sqlite.SqlExecutor;

import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class VideoCollectionOpenHelper extends w0_2 {
    public final VideoCollectionDatabase_Impl database;
    
    public VideoCollectionOpenHelper(VideoCollectionDatabase_Impl database) {
        // The first hash must match the identity_hash that a inserts into room_master_table. The
        // schema version is 1.
        super(1, "5cd4f0ab32f7e642bf723ea38f3fe748", "2155cb7e1f35e3712f958ec6cc83c99b");
        this.database = database;
    }
    
    @Override
    public final void a(SqlDatabase db) {
        // This schema must agree with the columns j expects, or validation of an existing database
        // fails.
        SqlExecutor.execute(db, 
            "CREATE TABLE IF NOT EXISTS `VideoCollection` (`videoUrl` TEXT NOT NULL, `title` TEXT, `iFrameUrl` TEXT, `mainFrameUrl` TEXT, `userAgent` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`videoUrl`))");
        SqlExecutor.execute(db, 
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row however often this runs.
        SqlExecutor.execute(db, 
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5cd4f0ab32f7e642bf723ea38f3fe748')");
    }
    
    @Override
    public final void b(SqlDatabase db) {
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `VideoCollection`");
    }
    
    @Override
    public final void f(SqlDatabase db) {
    }
    
    @Override
    public final void g(SqlDatabase db) {
        int version = VideoCollectionDatabase_Impl.version;
        database.X(db);
    }
    
    @Override
    public final void h(SqlDatabase db) {
    }
    
    @Override
    public final void i(SqlDatabase db) {
        androidx.room.util.c_2.b(db);
    }
    
    @Override
    public final w0_2.a_2 j(SqlDatabase db) {
        HashMap<String, w_2.a_2> columns = new HashMap(6);
        // Only videoUrl gets 1 as the fourth argument, matching its PRIMARY KEY. The third
        // argument tracks NOT NULL, which is why timestamp is also true.
        columns.put("videoUrl", new w_2.a_2("videoUrl", "TEXT", true, 1, null, 1));
        columns.put("title", new w_2.a_2("title", "TEXT", false, 0, null, 1));
        columns.put("iFrameUrl", new w_2.a_2("iFrameUrl", "TEXT", false, 0, null, 1));
        columns.put("mainFrameUrl", new w_2.a_2("mainFrameUrl", "TEXT", false, 0, null, 1));
        columns.put("userAgent", new w_2.a_2("userAgent", "TEXT", false, 0, null, 1));
        columns.put("timestamp", new w_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        HashSet<w_2.d_2> foreignKeys = new HashSet(0);
        HashSet<w_2.e_2> indices = new HashSet(0);
        w_2 expectedInfo = new w_2("VideoCollection", columns, foreignKeys, indices);
        w_2 existingInfo = w_2.a(db, "VideoCollection");
        
        // On a mismatch, both table descriptions go into the message for diagnosis.
        if (!expectedInfo.equals(existingInfo)) {
            return new w0_2.a_2(false, 
                "VideoCollection(com.ixnotro.browser.collection.videoCollection.db.VideoCollectionItem).\n Expected:\n" 
                + expectedInfo + "\n Found:\n" + existingInfo);
        } else {
            return new w0_2.a_2(true, null);
        }
    }
}
