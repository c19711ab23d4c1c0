/*
 * Runs one fixed database job per instance, picked by queryType, and is handed the database object
 * as its single argument. Each table-reading branch prepares its SQL on the connection, looks up
 * every column index by name once, then steps through the rows, builds one entity per row and
 * collects them into an ArrayList. The delete branches run their statement once and return null.
 * Every statement the function prepares itself is closed in a finally block, so it is released
 * even when a read throws. The instance shares no state between calls beyond its final queryType.
 */
package adblock;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.mivavex.db.CollectionEntry;
import app.videohistory.db.VideoHistoryItem;
import app.collection.db.HomeCollectionItem;
import app.search2.SearchHistoryEntry;
import app.webblack.WebBlackEntity;
import app.searchengine.SearchEngineEntity;
import app.useragent.db.UserAgentItem;
import videocollection.VideoCollectionItem;

import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;

/**
 * invoke never changes queryType, so a single instance can be reused for any number of calls with
 * the same job.
 */
public final class RoomQueryFunction implements Function1 {
    /**
     * Cases 0 to 13 each have their own branch; any other value, including negatives, takes the
     * default branch.
     */
    public final int queryType;

    /**
     * The value is stored as given, with no range check.
     */
    public RoomQueryFunction(int queryType) {
        this.queryType = queryType;
    }

    /**
     * The result's type depends on the branch: an Integer for 0 and 9, a Boolean for 7, a Long for
     * 8, null for the deletes 1, 3 and 11, and an ArrayList of entities for the list queries.
     */
    @Override
    public Object invoke(Object db) {
        // Types 7 to 9 expect the argument to be a SQLiteStatement, and all others a
        // SQLiteConnection; passing the other kind fails with ClassCastException. Any unlisted
        // value, including negatives, reads the UserAgent table.
        switch (queryType) {
            case 0:
                // COUNT(*) yields exactly one row, so step() is true in practice and the 0
                // fallback only covers a statement that produces no row.
                SQLiteStatement prepare = ((SQLiteConnection) db).prepare("SELECT COUNT(*) FROM AdHost");
                try {
                    // The count is read as a long and narrowed to int, then boxed as an Integer
                    // for the Object return type.
                    return prepare.step() ? (int) prepare.getLong(0) : 0;
                } finally {
                    // Closing in finally runs on both the return and the exception path.
                    prepare.close();
                }
            case 1:
                // The statement has no WHERE clause, so a single step removes every row in the
                // table.
                SQLiteStatement prepare2 = ((SQLiteConnection) db).prepare("DELETE FROM VideoCollection");
                try {
                    prepare2.step();
                    // Function1 must return an Object, so the delete branches return null.
                    return null;
                } finally {
                    prepare2.close();
                }
            case 2:
                // Newest first. The same is true of VideoHistory, MivaVex and SearchHistory,
                // while the other tables come back oldest first.
                SQLiteStatement prepare3 = ((SQLiteConnection) db).prepare("SELECT * FROM VideoCollection ORDER BY timestamp DESC");
                try {
                    // Indexes are resolved by name once, before the loop, so the table's physical
                    // column order does not matter; if any named column is missing, the lookup
                    // throws before a single row is read, and no partial list is returned.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "videoUrl");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "title");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "iFrameUrl");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "mainFrameUrl");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "userAgent");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "timestamp");
                    // The list starts empty and is returned even when no row matches, so callers
                    // get an empty list rather than null.
                    ArrayList arrayList = new ArrayList();
                    while (prepare3.step()) {
                        // Only videoUrl goes through the constructor; every other field is
                        // assigned after construction. A NULL column becomes a Java null and is
                        // never passed to getText.
                        VideoCollectionItem videoCollectionItem = new VideoCollectionItem(prepare3.isNull(columnIndexOrThrow) ? null : prepare3.getText(columnIndexOrThrow));
                        if (prepare3.isNull(columnIndexOrThrow2)) {
                            videoCollectionItem.title = null;
                        } else {
                            videoCollectionItem.title = prepare3.getText(columnIndexOrThrow2);
                        }
                        if (prepare3.isNull(columnIndexOrThrow3)) {
                            videoCollectionItem.iFrameUrl = null;
                        } else {
                            videoCollectionItem.iFrameUrl = prepare3.getText(columnIndexOrThrow3);
                        }
                        if (prepare3.isNull(columnIndexOrThrow4)) {
                            videoCollectionItem.mainFrameUrl = null;
                        } else {
                            videoCollectionItem.mainFrameUrl = prepare3.getText(columnIndexOrThrow4);
                        }
                        if (prepare3.isNull(columnIndexOrThrow5)) {
                            videoCollectionItem.userAgent = null;
                        } else {
                            videoCollectionItem.userAgent = prepare3.getText(columnIndexOrThrow5);
                        }
                        // timestamp is read with getLong and no isNull check, unlike the text
                        // columns.
                        videoCollectionItem.timestamp = prepare3.getLong(columnIndexOrThrow6);
                        arrayList.add(videoCollectionItem);
                    }
                    // Items appear in the order the ORDER BY returned them, so index 0 is the row
                    // with the largest timestamp.
                    return arrayList;
                } finally {
                    prepare3.close();
                }
            case 3:
                // As with VideoCollection, this clears every history row and returns null.
                SQLiteStatement prepare4 = ((SQLiteConnection) db).prepare("DELETE FROM VideoHistory");
                try {
                    prepare4.step();
                    return null;
                } finally {
                    prepare4.close();
                }
            case 4:
                SQLiteStatement prepare5 = ((SQLiteConnection) db).prepare("SELECT * FROM VideoHistory ORDER BY timestamp DESC");
                try {
                    // This follows the same pattern as the VideoCollection branch, with two more
                    // text columns, icon and color.
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "videoUrl");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "title");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "iFrameUrl");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "mainFrameUrl");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "userAgent");
                    int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "timestamp");
                    int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "icon");
                    int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare5, "color");
                    ArrayList arrayList2 = new ArrayList();
                    while (prepare5.step()) {
                        // videoUrl again goes through the constructor and the rest is set
                        // afterwards.
                        VideoHistoryItem videoHistoryItem = new VideoHistoryItem(prepare5.isNull(columnIndexOrThrow7) ? null : prepare5.getText(columnIndexOrThrow7));
                        if (prepare5.isNull(columnIndexOrThrow8)) {
                            videoHistoryItem.title = null;
                        } else {
                            videoHistoryItem.title = prepare5.getText(columnIndexOrThrow8);
                        }
                        if (prepare5.isNull(columnIndexOrThrow9)) {
                            videoHistoryItem.iFrameUrl = null;
                        } else {
                            videoHistoryItem.iFrameUrl = prepare5.getText(columnIndexOrThrow9);
                        }
                        if (prepare5.isNull(columnIndexOrThrow10)) {
                            videoHistoryItem.mainFrameUrl = null;
                        } else {
                            videoHistoryItem.mainFrameUrl = prepare5.getText(columnIndexOrThrow10);
                        }
                        if (prepare5.isNull(columnIndexOrThrow11)) {
                            videoHistoryItem.userAgent = null;
                        } else {
                            videoHistoryItem.userAgent = prepare5.getText(columnIndexOrThrow11);
                        }
                        // The timestamp is set between the text fields, but the assignment order
                        // has no effect, because each field is read from its own index.
                        videoHistoryItem.timestamp = prepare5.getLong(columnIndexOrThrow12);
                        if (prepare5.isNull(columnIndexOrThrow13)) {
                            videoHistoryItem.icon = null;
                        } else {
                            videoHistoryItem.icon = prepare5.getText(columnIndexOrThrow13);
                        }
                        if (prepare5.isNull(columnIndexOrThrow14)) {
                            videoHistoryItem.color = null;
                        } else {
                            videoHistoryItem.color = prepare5.getText(columnIndexOrThrow14);
                        }
                        arrayList2.add(videoHistoryItem);
                    }
                    return arrayList2;
                } finally {
                    prepare5.close();
                }
            case 5:
                // MivaVex rows become CollectionEntry objects, and the groupName column is read
                // only here.
                SQLiteStatement prepare6 = ((SQLiteConnection) db).prepare("SELECT * FROM MivaVex ORDER BY timestamp DESC");
                try {
                    int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare6, "id");
                    int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare6, "title");
                    int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare6, "url");
                    int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare6, "timestamp");
                    int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare6, "icon");
                    int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare6, "color");
                    int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare6, "groupName");
                    ArrayList arrayList3 = new ArrayList();
                    while (prepare6.step()) {
                        // Here the url column, not id, is the constructor argument.
                        CollectionEntry collectionEntry = new CollectionEntry(prepare6.isNull(columnIndexOrThrow17) ? null : prepare6.getText(columnIndexOrThrow17));
                        // The id is read as a long and narrowed to int.
                        collectionEntry.id = (int) prepare6.getLong(columnIndexOrThrow15);
                        if (prepare6.isNull(columnIndexOrThrow16)) {
                            collectionEntry.title = null;
                        } else {
                            collectionEntry.title = prepare6.getText(columnIndexOrThrow16);
                        }
                        // As in the other branches, the timestamp has no null check.
                        collectionEntry.timestamp = prepare6.getLong(columnIndexOrThrow18);
                        if (prepare6.isNull(columnIndexOrThrow19)) {
                            collectionEntry.icon = null;
                        } else {
                            collectionEntry.icon = prepare6.getText(columnIndexOrThrow19);
                        }
                        if (prepare6.isNull(columnIndexOrThrow20)) {
                            collectionEntry.color = null;
                        } else {
                            collectionEntry.color = prepare6.getText(columnIndexOrThrow20);
                        }
                        if (prepare6.isNull(columnIndexOrThrow21)) {
                            collectionEntry.groupName = null;
                        } else {
                            collectionEntry.groupName = prepare6.getText(columnIndexOrThrow21);
                        }
                        // Each entry is added only after all of its fields are filled.
                        arrayList3.add(collectionEntry);
                    }
                    return arrayList3;
                } finally {
                    prepare6.close();
                }
            case 6:
                // This uses the same column set as MivaVex, minus groupName.
                SQLiteStatement prepare7 = ((SQLiteConnection) db).prepare("SELECT * FROM HomeCollection ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow22 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare7, "id");
                    int columnIndexOrThrow23 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare7, "title");
                    int columnIndexOrThrow24 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare7, "url");
                    int columnIndexOrThrow25 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare7, "timestamp");
                    int columnIndexOrThrow26 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare7, "icon");
                    int columnIndexOrThrow27 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare7, "color");
                    ArrayList arrayList4 = new ArrayList();
                    while (prepare7.step()) {
                        // url is the constructor argument, as it is for MivaVex.
                        HomeCollectionItem homeCollectionItem = new HomeCollectionItem(prepare7.isNull(columnIndexOrThrow24) ? null : prepare7.getText(columnIndexOrThrow24));
                        // id is narrowed to int in the same way as for MivaVex.
                        homeCollectionItem.id = (int) prepare7.getLong(columnIndexOrThrow22);
                        if (prepare7.isNull(columnIndexOrThrow23)) {
                            homeCollectionItem.title = null;
                        } else {
                            homeCollectionItem.title = prepare7.getText(columnIndexOrThrow23);
                        }
                        // The timestamp is read without an isNull check.
                        homeCollectionItem.timestamp = prepare7.getLong(columnIndexOrThrow25);
                        if (prepare7.isNull(columnIndexOrThrow26)) {
                            homeCollectionItem.icon = null;
                        } else {
                            homeCollectionItem.icon = prepare7.getText(columnIndexOrThrow26);
                        }
                        if (prepare7.isNull(columnIndexOrThrow27)) {
                            homeCollectionItem.color = null;
                        } else {
                            homeCollectionItem.color = prepare7.getText(columnIndexOrThrow27);
                        }
                        arrayList4.add(homeCollectionItem);
                    }
                    // The list is ordered from the oldest timestamp to the newest.
                    return arrayList4;
                } finally {
                    prepare7.close();
                }
            case 7:
                // Unlike the other cases, the argument is an already prepared SQLiteStatement:
                // 7 runs it, 8 reads its first column as a long, 9 as an int.
                return ((SQLiteStatement) db).step();
            // Unlike the branches that prepare their own statement, 7 to 9 never close the one
            // they are handed, so its lifetime stays with whoever prepared it.
            case 8:
                ((SQLiteStatement) db).step();
                // The step result is not checked before column 0 is read.
                return ((SQLiteStatement) db).getLong(0);
            case 9:
                ((SQLiteStatement) db).step();
                // The long is narrowed to int and boxed as an Integer.
                return (int) ((SQLiteStatement) db).getLong(0);
            case 10:
                // Only two columns are read; title is passed to the constructor.
                SQLiteStatement prepare8 = ((SQLiteConnection) db).prepare("SELECT * FROM SearchHistory ORDER BY timestamp DESC");
                try {
                    int columnIndexOrThrow28 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare8, "title");
                    int columnIndexOrThrow29 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare8, "timestamp");
                    ArrayList arrayList5 = new ArrayList();
                    while (prepare8.step()) {
                        SearchHistoryEntry searchHistoryEntry = new SearchHistoryEntry(prepare8.isNull(columnIndexOrThrow28) ? null : prepare8.getText(columnIndexOrThrow28));
                        searchHistoryEntry.timestamp = prepare8.getLong(columnIndexOrThrow29);
                        // The entries come back newest first, following the DESC order.
                        arrayList5.add(searchHistoryEntry);
                    }
                    return arrayList5;
                } finally {
                    prepare8.close();
                }
            case 11:
                // This removes every search history row and returns null.
                SQLiteStatement prepare9 = ((SQLiteConnection) db).prepare("DELETE FROM SearchHistory");
                try {
                    prepare9.step();
                    return null;
                } finally {
                    prepare9.close();
                }
            case 12:
                // The webHost column is the only constructor argument; the timestamp is set
                // afterwards.
                SQLiteStatement prepare10 = ((SQLiteConnection) db).prepare("SELECT * FROM WebBlack ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow30 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare10, "webHost");
                    int columnIndexOrThrow31 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare10, "timestamp");
                    ArrayList arrayList6 = new ArrayList();
                    while (prepare10.step()) {
                        // A NULL webHost is passed through as null.
                        WebBlackEntity webBlackEntity = new WebBlackEntity(prepare10.isNull(columnIndexOrThrow30) ? null : prepare10.getText(columnIndexOrThrow30));
                        webBlackEntity.timestamp = prepare10.getLong(columnIndexOrThrow31);
                        arrayList6.add(webBlackEntity);
                    }
                    return arrayList6;
                } finally {
                    prepare10.close();
                }
            case 13:
                // The canEdit column is stored as an integer and becomes the constructor's
                // boolean.
                SQLiteStatement prepare11 = ((SQLiteConnection) db).prepare("SELECT * FROM SearchEngine ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow32 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare11, "id");
                    int columnIndexOrThrow33 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare11, "title");
                    int columnIndexOrThrow34 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare11, "url");
                    int columnIndexOrThrow35 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare11, "timestamp");
                    int columnIndexOrThrow36 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare11, "icon");
                    int columnIndexOrThrow37 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare11, "canEdit");
                    ArrayList arrayList7 = new ArrayList();
                    while (prepare11.step()) {
                        // canEdit is narrowed to int and compared with zero: a stored 1 gives
                        // true, a stored 0 gives false, and any other non-zero value that survives
                        // the narrowing also gives true.
                        SearchEngineEntity searchEngineEntity = new SearchEngineEntity(((int) prepare11.getLong(columnIndexOrThrow37)) != 0);
                        // The id is narrowed to int, as in the other branches that read an id.
                        searchEngineEntity.id = (int) prepare11.getLong(columnIndexOrThrow32);
                        if (prepare11.isNull(columnIndexOrThrow33)) {
                            searchEngineEntity.title = null;
                        } else {
                            searchEngineEntity.title = prepare11.getText(columnIndexOrThrow33);
                        }
                        if (prepare11.isNull(columnIndexOrThrow34)) {
                            searchEngineEntity.url = null;
                        } else {
                            searchEngineEntity.url = prepare11.getText(columnIndexOrThrow34);
                        }
                        searchEngineEntity.timestamp = prepare11.getLong(columnIndexOrThrow35);
                        if (prepare11.isNull(columnIndexOrThrow36)) {
                            searchEngineEntity.icon = null;
                        } else {
                            searchEngineEntity.icon = prepare11.getText(columnIndexOrThrow36);
                        }
                        // The list comes back oldest first, following the ASC order.
                        arrayList7.add(searchEngineEntity);
                    }
                    return arrayList7;
                } finally {
                    prepare11.close();
                }
            default:
                // Any queryType outside 0 to 13 reaches this branch.
                SQLiteStatement prepare12 = ((SQLiteConnection) db).prepare("SELECT * FROM UserAgent ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow38 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare12, "id");
                    int columnIndexOrThrow39 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare12, "title");
                    int columnIndexOrThrow40 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare12, "value");
                    int columnIndexOrThrow41 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare12, "timestamp");
                    int columnIndexOrThrow42 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare12, "canEdit");
                    ArrayList arrayList8 = new ArrayList();
                    while (prepare12.step()) {
                        // canEdit is mapped to a boolean exactly as in the SearchEngine branch: a
                        // stored 0 gives false and other values give true.
                        UserAgentItem userAgentItem = new UserAgentItem(((int) prepare12.getLong(columnIndexOrThrow42)) != 0);
                        userAgentItem.id = (int) prepare12.getLong(columnIndexOrThrow38);
                        if (prepare12.isNull(columnIndexOrThrow39)) {
                            userAgentItem.title = null;
                        } else {
                            userAgentItem.title = prepare12.getText(columnIndexOrThrow39);
                        }
                        if (prepare12.isNull(columnIndexOrThrow40)) {
                            userAgentItem.value = null;
                        } else {
                            // value is the text column read here in place of url.
                            userAgentItem.value = prepare12.getText(columnIndexOrThrow40);
                        }
                        userAgentItem.timestamp = prepare12.getLong(columnIndexOrThrow41);
                        arrayList8.add(userAgentItem);
                    }
                    return arrayList8;
                } finally {
                    prepare12.close();
                }
        }
    }
}
