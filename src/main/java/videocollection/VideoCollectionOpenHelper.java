/*
 * Tells Room how to create, drop, open and check the version 1 VideoCollection schema. Room calls
 * createAllTables on a new database and onValidateSchema to compare the live table with the
 * expected one. It calls onOpen once the connection is ready, and onOpen hands the connection to
 * the database.
 */
package videocollection;

import androidx.room.util.TableInfo;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class VideoCollectionOpenHelper extends RoomOpenDelegate {
    public final VideoCollectionDatabase_Impl database;
    
    public VideoCollectionOpenHelper(VideoCollectionDatabase_Impl database) {
        // The first string is the identity hash, and createAllTables stores the same text in
        // room_master_table; Room compares the stored value with these hashes when opening.
        super(1, "5cd4f0ab32f7e642bf723ea38f3fe748", "2138bdfe9c8559d2a9e61fc4f7541e2c");
        this.database = database;
    }
    
    @Override
    public final void createAllTables(SQLiteConnection db) {
        // This column list must match the expected columns in onValidateSchema, or validation
        // fails on a freshly created database.
        SQLite.execSQL(db, 
            "CREATE TABLE IF NOT EXISTS `VideoCollection` (`videoUrl` TEXT NOT NULL, `title` TEXT, `iFrameUrl` TEXT, `mainFrameUrl` TEXT, `userAgent` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`videoUrl`))");
        SQLite.execSQL(db, 
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, 
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5cd4f0ab32f7e642bf723ea38f3fe748')");
    }
    
    @Override
    public final void dropAllTables(SQLiteConnection db) {
        // Only the entity table is dropped, not room_master_table.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `VideoCollection`");
    }
    
    @Override
    public final void onCreate(SQLiteConnection db) {
    }
    
    @Override
    public final void onOpen(SQLiteConnection db) {
        database.onOpened(db);
    }
    
    @Override
    public final void onPostMigrate(SQLiteConnection db) {
    }
    
    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        // Drops Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
    }
    
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        HashMap<String, TableInfo.Column> columns = new HashMap(6);
        // Column arguments are name, type, notNull, primary-key position, default value and
        // origin; videoUrl is the only key column, at position 1.
        columns.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 1, null, 1));
        columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        columns.put("iFrameUrl", new TableInfo.Column("iFrameUrl", "TEXT", false, 0, null, 1));
        columns.put("mainFrameUrl", new TableInfo.Column("mainFrameUrl", "TEXT", false, 0, null, 1));
        columns.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet(0);
        HashSet<TableInfo.Index> indices = new HashSet(0);
        TableInfo expectedInfo = new TableInfo("VideoCollection", columns, foreignKeys, indices);
        TableInfo existingInfo = TableInfo.read(db, "VideoCollection");
        
        // A mismatch returns an invalid result carrying both table descriptions, which Room
        // reports instead of opening the database.
        if (!expectedInfo.equals(existingInfo)) {
            return new RoomOpenDelegate.ValidationResult(false, 
                "VideoCollection(com.ixnotro.browser.collection.videoCollection.db.VideoCollectionItem).\n Expected:\n" 
                + expectedInfo + "\n Found:\n" + existingInfo);
        } else {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
    }
}
