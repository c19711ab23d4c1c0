/*
 * Binds entities of several tables into Room update or delete statements, with kind choosing both
 * the SQL from createQuery and the binding in bind. Room's handle methods prepare createQuery's
 * text, call bind with each entity and run the statement. So each case in bind must fill exactly
 * the placeholders of the query with the same kind, in order, starting at 1. Update queries bind
 * the row's key again as the last argument for the WHERE clause. Kinds 0 and 1 serve the video
 * collection update and upsert paths.
 */
package videocollection;

import androidx.room.EntityDeleteOrUpdateAdapter;

import app.collection.db.HomeCollectionItem;
import app.search2.SearchHistoryEntry;
import androidx.sqlite.SQLiteStatement;
import app.useragent.db.UserAgentItem;
import app.videohistory.db.VideoHistoryItem;
import app.mivavex.db.CollectionEntry;

import app.webblack.WebBlackEntity;
import app.searchengine.SearchEngineEntity;

public final class EntityUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    /**
     * Selects a table and statement: values 0 to 8 have their own cases, and every other value,
     * negative ones included, falls to the UserAgent case.
     */
    public final int kind;
    
    public EntityUpdateAdapter(int kind) {
        super();
        this.kind = kind;
    }
    
    /**
     * Casts entity to the class for the chosen kind, so an entity of another class throws
     * ClassCastException before any value is bound.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0: {
                VideoCollectionItem item = (VideoCollectionItem) entity;
                // A null string is bound as NULL rather than passed to bindText.
                if (item.videoUrl == null) statement.bindNull(1);
                else statement.bindText(1, item.videoUrl);
                if (item.title == null) statement.bindNull(2);
                else statement.bindText(2, item.title);
                if (item.iFrameUrl == null) statement.bindNull(3);
                else statement.bindText(3, item.iFrameUrl);
                if (item.mainFrameUrl == null) statement.bindNull(4);
                else statement.bindText(4, item.mainFrameUrl);
                if (item.userAgent == null) statement.bindNull(5);
                else statement.bindText(5, item.userAgent);
                // timestamp is a primitive long, so it needs no null check.
                statement.bindLong(6, item.timestamp);
                // Parameter 7 is the WHERE key; for a videoUrl of "a", both parameter 1 and
                // parameter 7 get "a", so the row keeps its key.
                if (item.videoUrl == null) statement.bindNull(7);
                else statement.bindText(7, item.videoUrl);
                break;
            }
            // Binds exactly like kind 0; only the query text differs, by the OR ABORT clause.
            case 1: {
                VideoCollectionItem item = (VideoCollectionItem) entity;
                if (item.videoUrl == null) statement.bindNull(1);
                else statement.bindText(1, item.videoUrl);
                if (item.title == null) statement.bindNull(2);
                else statement.bindText(2, item.title);
                if (item.iFrameUrl == null) statement.bindNull(3);
                else statement.bindText(3, item.iFrameUrl);
                if (item.mainFrameUrl == null) statement.bindNull(4);
                else statement.bindText(4, item.mainFrameUrl);
                if (item.userAgent == null) statement.bindNull(5);
                else statement.bindText(5, item.userAgent);
                statement.bindLong(6, item.timestamp);
                if (item.videoUrl == null) statement.bindNull(7);
                else statement.bindText(7, item.videoUrl);
                break;
            }
            // VideoHistory binds eight SET columns plus the key, nine placeholders in all,
            // matching query 2.
            case 2: {
                VideoHistoryItem item = (VideoHistoryItem) entity;
                if (item.videoUrl == null) statement.bindNull(1);
                else statement.bindText(1, item.videoUrl);
                if (item.title == null) statement.bindNull(2);
                else statement.bindText(2, item.title);
                if (item.iFrameUrl == null) statement.bindNull(3);
                else statement.bindText(3, item.iFrameUrl);
                if (item.mainFrameUrl == null) statement.bindNull(4);
                else statement.bindText(4, item.mainFrameUrl);
                if (item.userAgent == null) statement.bindNull(5);
                else statement.bindText(5, item.userAgent);
                statement.bindLong(6, item.timestamp);
                if (item.icon == null) statement.bindNull(7);
                else statement.bindText(7, item.icon);
                if (item.color == null) statement.bindNull(8);
                else statement.bindText(8, item.color);
                if (item.videoUrl == null) statement.bindNull(9);
                else statement.bindText(9, item.videoUrl);
                break;
            }
            // id is bound first as a SET value and again at 8 for the WHERE clause; groupName
            // appears only in this case.
            case 3: {
                CollectionEntry item = (CollectionEntry) entity;
                statement.bindLong(1, item.id);
                if (item.title == null) statement.bindNull(2);
                else statement.bindText(2, item.title);
                if (item.url == null) statement.bindNull(3);
                else statement.bindText(3, item.url);
                statement.bindLong(4, item.timestamp);
                if (item.icon == null) statement.bindNull(5);
                else statement.bindText(5, item.icon);
                if (item.color == null) statement.bindNull(6);
                else statement.bindText(6, item.color);
                if (item.groupName == null) statement.bindNull(7);
                else statement.bindText(7, item.groupName);
                statement.bindLong(8, item.id);
                break;
            }
            // Same layout as kind 3 without groupName, so the WHERE id moves to parameter 7.
            case 4: {
                HomeCollectionItem item = (HomeCollectionItem) entity;
                statement.bindLong(1, item.id);
                if (item.title == null) statement.bindNull(2);
                else statement.bindText(2, item.title);
                if (item.url == null) statement.bindNull(3);
                else statement.bindText(3, item.url);
                statement.bindLong(4, item.timestamp);
                if (item.icon == null) statement.bindNull(5);
                else statement.bindText(5, item.icon);
                if (item.color == null) statement.bindNull(6);
                else statement.bindText(6, item.color);
                statement.bindLong(7, item.id);
                break;
            }
            // Query 5 is a delete with a single placeholder, so only the title is bound, and every
            // SearchHistory row with that title is removed.
            case 5: {
                SearchHistoryEntry item = (SearchHistoryEntry) entity;
                if (item.title == null) statement.bindNull(1);
                else statement.bindText(1, item.title);
                break;
            }
            // title fills both the SET title and the WHERE title, so in effect the update only
            // changes the row's timestamp.
            case 6: {
                SearchHistoryEntry item = (SearchHistoryEntry) entity;
                if (item.title == null) statement.bindNull(1);
                else statement.bindText(1, item.title);
                statement.bindLong(2, item.timestamp);
                if (item.title == null) statement.bindNull(3);
                else statement.bindText(3, item.title);
                break;
            }
            // Same shape as kind 6, with webHost as both the value and the key.
            case 7: {
                WebBlackEntity item = (WebBlackEntity) entity;
                if (item.webHost == null) statement.bindNull(1);
                else statement.bindText(1, item.webHost);
                statement.bindLong(2, item.timestamp);
                if (item.webHost == null) statement.bindNull(3);
                else statement.bindText(3, item.webHost);
                break;
            }
            case 8: {
                SearchEngineEntity item = (SearchEngineEntity) entity;
                statement.bindLong(1, item.id);
                if (item.title == null) statement.bindNull(2);
                else statement.bindText(2, item.title);
                if (item.url == null) statement.bindNull(3);
                else statement.bindText(3, item.url);
                statement.bindLong(4, item.timestamp);
                if (item.icon == null) statement.bindNull(5);
                else statement.bindText(5, item.icon);
                // SQLite has no boolean type, so canEdit is stored as 1 for true and 0 for false.
                statement.bindLong(6, item.canEdit ? 1L : 0L);
                statement.bindLong(7, item.id);
                break;
            }
            // Any kind not matched above lands here, so an unknown kind needs a UserAgentItem or
            // the cast fails.
            default: {
                UserAgentItem item = (UserAgentItem) entity;
                statement.bindLong(1, item.id);
                if (item.title == null) statement.bindNull(2);
                else statement.bindText(2, item.title);
                if (item.value == null) statement.bindNull(3);
                else statement.bindText(3, item.value);
                statement.bindLong(4, item.timestamp);
                statement.bindLong(5, item.canEdit ? 1L : 0L);
                statement.bindLong(6, item.id);
                break;
            }
        }
    }
    
    /**
     * Returns the SQL whose placeholders bind fills; both switches must list the same kinds, since
     * a mismatch binds values to the wrong columns or leaves parameters unset.
     */
    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                // OR ABORT names SQLite's default conflict handling, so this query and query 1
                // behave alike on a constraint violation.
                return "UPDATE OR ABORT `VideoCollection` SET `videoUrl` = ?,`title` = ?,`iFrameUrl` = ?,`mainFrameUrl` = ?,`userAgent` = ?,`timestamp` = ? WHERE `videoUrl` = ?";
            case 1:
                return "UPDATE `VideoCollection` SET `videoUrl` = ?,`title` = ?,`iFrameUrl` = ?,`mainFrameUrl` = ?,`userAgent` = ?,`timestamp` = ? WHERE `videoUrl` = ?";
            case 2:
                return "UPDATE `VideoHistory` SET `videoUrl` = ?,`title` = ?,`iFrameUrl` = ?,`mainFrameUrl` = ?,`userAgent` = ?,`timestamp` = ?,`icon` = ?,`color` = ? WHERE `videoUrl` = ?";
            case 3:
                return "UPDATE OR ABORT `MivaVex` SET `id` = ?,`title` = ?,`url` = ?,`timestamp` = ?,`icon` = ?,`color` = ?,`groupName` = ? WHERE `id` = ?";
            case 4:
                return "UPDATE OR ABORT `HomeCollection` SET `id` = ?,`title` = ?,`url` = ?,`timestamp` = ?,`icon` = ?,`color` = ? WHERE `id` = ?";
            case 5:
                // This case deletes rather than updates; Room's delete-or-update adapter runs
                // either kind of statement.
                return "DELETE FROM `SearchHistory` WHERE `title` = ?";
            case 6:
                return "UPDATE `SearchHistory` SET `title` = ?,`timestamp` = ? WHERE `title` = ?";
            case 7:
                return "UPDATE `WebBlack` SET `webHost` = ?,`timestamp` = ? WHERE `webHost` = ?";
            case 8:
                return "UPDATE `SearchEngine` SET `id` = ?,`title` = ?,`url` = ?,`timestamp` = ?,`icon` = ?,`canEdit` = ? WHERE `id` = ?";
            default:
                return "UPDATE `UserAgent` SET `id` = ?,`title` = ?,`value` = ?,`timestamp` = ?,`canEdit` = ? WHERE `id` = ?";
        }
    }
}
