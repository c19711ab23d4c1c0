package adblock;

import app.function.QueryFunction;

import app.sqlite.SqlDatabase;
import app.sqlite.SqlStatement;

import app.mivavex.db.CollectionEntry;
import app.videohistory.db.VideoHistoryItem;
import app.collection.db.HomeCollectionItem;
import app.search2.SearchHistoryEntry;
import app.webblack.WebBlackEntity;
import app.engine.SearchEngineEntity;
import app.useragent.db.UserAgentItem;
import videocollection.VideoCollectionItem;

import androidx.room.K0_2;
import androidx.room.M0_2;
import androidx.room.util.r_2;
import androidx.room.z0_2;

import java.util.ArrayList;

/**
 * Runs one fixed query chosen by queryType. Every prepared statement is closed in finally, so it
 * is released even when mapping a row throws.
 */
public final class RoomQueryFunction implements QueryFunction {
    public final int queryType;

    public RoomQueryFunction(int queryType) {
        this.queryType = queryType;
    }

    @Override
    public Object runQuery(Object db) {
        // Types 7 to 9 expect the argument to be a SqlStatement, and all others a SqlDatabase;
        // passing the other kind fails with ClassCastException. Any unlisted value, including
        // negatives, reads the UserAgent table.
        switch (queryType) {
            case 0:
                SqlStatement prepare = ((SqlDatabase) db).prepare("SELECT COUNT(*) FROM AdHost");
                try {
                    // With no row the result is 0. The count is narrowed from long to int, so a
                    // value above Integer.MAX_VALUE would wrap.
                    return prepare.step() ? (int) prepare.getLong(0) : 0;
                } finally {
                    prepare.close();
                }
            case 1:
                SqlStatement prepare2 = ((SqlDatabase) db).prepare("DELETE FROM VideoCollection");
                try {
                    // One step executes the delete. Null is returned because there is nothing to
                    // read back.
                    prepare2.step();
                    return null;
                } finally {
                    prepare2.close();
                }
            case 2:
                // Newest first. The same is true of VideoHistory, MivaVex and SearchHistory,
                // while the other tables come back oldest first.
                SqlStatement prepare3 = ((SqlDatabase) db).prepare("SELECT * FROM VideoCollection ORDER BY timestamp DESC");
                try {
                    // Column positions are looked up once before the loop, not per row.
                    int columnIndexOrThrow = r_2.d(prepare3, "videoUrl");
                    int columnIndexOrThrow2 = r_2.d(prepare3, "title");
                    int columnIndexOrThrow3 = r_2.d(prepare3, "iFrameUrl");
                    int columnIndexOrThrow4 = r_2.d(prepare3, "mainFrameUrl");
                    int columnIndexOrThrow5 = r_2.d(prepare3, "userAgent");
                    int columnIndexOrThrow6 = r_2.d(prepare3, "timestamp");
                    ArrayList arrayList = new ArrayList();
                    while (prepare3.step()) {
                        // videoUrl goes through the constructor, so a NULL column reaches it as a
                        // null argument.
                        VideoCollectionItem videoCollectionItem = new VideoCollectionItem(prepare3.isNull(columnIndexOrThrow) ? null : prepare3.getString(columnIndexOrThrow));
                        if (prepare3.isNull(columnIndexOrThrow2)) {
                            videoCollectionItem.title = null;
                        } else {
                            videoCollectionItem.title = prepare3.getString(columnIndexOrThrow2);
                        }
                        if (prepare3.isNull(columnIndexOrThrow3)) {
                            videoCollectionItem.iFrameUrl = null;
                        } else {
                            videoCollectionItem.iFrameUrl = prepare3.getString(columnIndexOrThrow3);
                        }
                        if (prepare3.isNull(columnIndexOrThrow4)) {
                            videoCollectionItem.mainFrameUrl = null;
                        } else {
                            videoCollectionItem.mainFrameUrl = prepare3.getString(columnIndexOrThrow4);
                        }
                        if (prepare3.isNull(columnIndexOrThrow5)) {
                            videoCollectionItem.userAgent = null;
                        } else {
                            videoCollectionItem.userAgent = prepare3.getString(columnIndexOrThrow5);
                        }
                        // timestamp has no NULL branch, unlike the text columns, so it is always
                        // read as a long.
                        videoCollectionItem.timestamp = prepare3.getLong(columnIndexOrThrow6);
                        arrayList.add(videoCollectionItem);
                    }
                    return arrayList;
                } finally {
                    prepare3.close();
                }
            case 3:
                SqlStatement prepare4 = ((SqlDatabase) db).prepare("DELETE FROM VideoHistory");
                try {
                    prepare4.step();
                    return null;
                } finally {
                    prepare4.close();
                }
            case 4:
                // Same mapping as VideoCollection, plus icon and color.
                SqlStatement prepare5 = ((SqlDatabase) db).prepare("SELECT * FROM VideoHistory ORDER BY timestamp DESC");
                try {
                    int columnIndexOrThrow7 = r_2.d(prepare5, "videoUrl");
                    int columnIndexOrThrow8 = r_2.d(prepare5, "title");
                    int columnIndexOrThrow9 = r_2.d(prepare5, "iFrameUrl");
                    int columnIndexOrThrow10 = r_2.d(prepare5, "mainFrameUrl");
                    int columnIndexOrThrow11 = r_2.d(prepare5, "userAgent");
                    int columnIndexOrThrow12 = r_2.d(prepare5, "timestamp");
                    int columnIndexOrThrow13 = r_2.d(prepare5, "icon");
                    int columnIndexOrThrow14 = r_2.d(prepare5, "color");
                    ArrayList arrayList2 = new ArrayList();
                    while (prepare5.step()) {
                        // As with collections, a NULL videoUrl reaches the constructor as null.
                        VideoHistoryItem videoHistoryItem = new VideoHistoryItem(prepare5.isNull(columnIndexOrThrow7) ? null : prepare5.getString(columnIndexOrThrow7));
                        if (prepare5.isNull(columnIndexOrThrow8)) {
                            videoHistoryItem.title = null;
                        } else {
                            videoHistoryItem.title = prepare5.getString(columnIndexOrThrow8);
                        }
                        if (prepare5.isNull(columnIndexOrThrow9)) {
                            videoHistoryItem.iFrameUrl = null;
                        } else {
                            videoHistoryItem.iFrameUrl = prepare5.getString(columnIndexOrThrow9);
                        }
                        if (prepare5.isNull(columnIndexOrThrow10)) {
                            videoHistoryItem.mainFrameUrl = null;
                        } else {
                            videoHistoryItem.mainFrameUrl = prepare5.getString(columnIndexOrThrow10);
                        }
                        if (prepare5.isNull(columnIndexOrThrow11)) {
                            videoHistoryItem.userAgent = null;
                        } else {
                            videoHistoryItem.userAgent = prepare5.getString(columnIndexOrThrow11);
                        }
                        videoHistoryItem.timestamp = prepare5.getLong(columnIndexOrThrow12);
                        if (prepare5.isNull(columnIndexOrThrow13)) {
                            videoHistoryItem.icon = null;
                        } else {
                            videoHistoryItem.icon = prepare5.getString(columnIndexOrThrow13);
                        }
                        if (prepare5.isNull(columnIndexOrThrow14)) {
                            videoHistoryItem.color = null;
                        } else {
                            videoHistoryItem.color = prepare5.getString(columnIndexOrThrow14);
                        }
                        arrayList2.add(videoHistoryItem);
                    }
                    return arrayList2;
                } finally {
                    prepare5.close();
                }
            case 5:
                // Here url is the constructor argument, while id, title and the rest are assigned
                // afterwards.
                SqlStatement prepare6 = ((SqlDatabase) db).prepare("SELECT * FROM MivaVex ORDER BY timestamp DESC");
                try {
                    int columnIndexOrThrow15 = r_2.d(prepare6, "id");
                    int columnIndexOrThrow16 = r_2.d(prepare6, "title");
                    int columnIndexOrThrow17 = r_2.d(prepare6, "url");
                    int columnIndexOrThrow18 = r_2.d(prepare6, "timestamp");
                    int columnIndexOrThrow19 = r_2.d(prepare6, "icon");
                    int columnIndexOrThrow20 = r_2.d(prepare6, "color");
                    int columnIndexOrThrow21 = r_2.d(prepare6, "groupName");
                    ArrayList arrayList3 = new ArrayList();
                    while (prepare6.step()) {
                        CollectionEntry collectionEntry = new CollectionEntry(prepare6.isNull(columnIndexOrThrow17) ? null : prepare6.getString(columnIndexOrThrow17));
                        // id is narrowed from long to int, so stored ids beyond int range would
                        // wrap.
                        collectionEntry.id = (int) prepare6.getLong(columnIndexOrThrow15);
                        if (prepare6.isNull(columnIndexOrThrow16)) {
                            collectionEntry.title = null;
                        } else {
                            collectionEntry.title = prepare6.getString(columnIndexOrThrow16);
                        }
                        collectionEntry.timestamp = prepare6.getLong(columnIndexOrThrow18);
                        if (prepare6.isNull(columnIndexOrThrow19)) {
                            collectionEntry.icon = null;
                        } else {
                            collectionEntry.icon = prepare6.getString(columnIndexOrThrow19);
                        }
                        if (prepare6.isNull(columnIndexOrThrow20)) {
                            collectionEntry.color = null;
                        } else {
                            collectionEntry.color = prepare6.getString(columnIndexOrThrow20);
                        }
                        if (prepare6.isNull(columnIndexOrThrow21)) {
                            collectionEntry.groupName = null;
                        } else {
                            collectionEntry.groupName = prepare6.getString(columnIndexOrThrow21);
                        }
                        arrayList3.add(collectionEntry);
                    }
                    return arrayList3;
                } finally {
                    prepare6.close();
                }
            case 6:
                // Oldest first, so the home list keeps insertion order rather than showing the
                // newest item at the top.
                SqlStatement prepare7 = ((SqlDatabase) db).prepare("SELECT * FROM HomeCollection ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow22 = r_2.d(prepare7, "id");
                    int columnIndexOrThrow23 = r_2.d(prepare7, "title");
                    int columnIndexOrThrow24 = r_2.d(prepare7, "url");
                    int columnIndexOrThrow25 = r_2.d(prepare7, "timestamp");
                    int columnIndexOrThrow26 = r_2.d(prepare7, "icon");
                    int columnIndexOrThrow27 = r_2.d(prepare7, "color");
                    ArrayList arrayList4 = new ArrayList();
                    while (prepare7.step()) {
                        HomeCollectionItem homeCollectionItem = new HomeCollectionItem(prepare7.isNull(columnIndexOrThrow24) ? null : prepare7.getString(columnIndexOrThrow24));
                        // id is narrowed to int in the same way as for MivaVex.
                        homeCollectionItem.id = (int) prepare7.getLong(columnIndexOrThrow22);
                        if (prepare7.isNull(columnIndexOrThrow23)) {
                            homeCollectionItem.title = null;
                        } else {
                            homeCollectionItem.title = prepare7.getString(columnIndexOrThrow23);
                        }
                        homeCollectionItem.timestamp = prepare7.getLong(columnIndexOrThrow25);
                        if (prepare7.isNull(columnIndexOrThrow26)) {
                            homeCollectionItem.icon = null;
                        } else {
                            homeCollectionItem.icon = prepare7.getString(columnIndexOrThrow26);
                        }
                        if (prepare7.isNull(columnIndexOrThrow27)) {
                            homeCollectionItem.color = null;
                        } else {
                            homeCollectionItem.color = prepare7.getString(columnIndexOrThrow27);
                        }
                        arrayList4.add(homeCollectionItem);
                    }
                    return arrayList4;
                } finally {
                    prepare7.close();
                }
            case 7:
                // Unlike the other cases, the argument is cast to SqlStatement and handed straight
                // on.
                return z0_2.a((SqlStatement) db);
            case 8:
                return K0_2.a((SqlStatement) db);
            case 9:
                return M0_2.c((SqlStatement) db);
            case 10:
                // Only title and timestamp are mapped, and a NULL title reaches the constructor as
                // null.
                SqlStatement prepare8 = ((SqlDatabase) db).prepare("SELECT * FROM SearchHistory ORDER BY timestamp DESC");
                try {
                    int columnIndexOrThrow28 = r_2.d(prepare8, "title");
                    int columnIndexOrThrow29 = r_2.d(prepare8, "timestamp");
                    ArrayList arrayList5 = new ArrayList();
                    while (prepare8.step()) {
                        SearchHistoryEntry searchHistoryEntry = new SearchHistoryEntry(prepare8.isNull(columnIndexOrThrow28) ? null : prepare8.getString(columnIndexOrThrow28));
                        searchHistoryEntry.timestamp = prepare8.getLong(columnIndexOrThrow29);
                        arrayList5.add(searchHistoryEntry);
                    }
                    return arrayList5;
                } finally {
                    prepare8.close();
                }
            case 11:
                // Clears every search history row. No filter is applied.
                SqlStatement prepare9 = ((SqlDatabase) db).prepare("DELETE FROM SearchHistory");
                try {
                    prepare9.step();
                    return null;
                } finally {
                    prepare9.close();
                }
            case 12:
                // webHost is the constructor argument; timestamp is read without a NULL check.
                SqlStatement prepare10 = ((SqlDatabase) db).prepare("SELECT * FROM WebBlack ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow30 = r_2.d(prepare10, "webHost");
                    int columnIndexOrThrow31 = r_2.d(prepare10, "timestamp");
                    ArrayList arrayList6 = new ArrayList();
                    while (prepare10.step()) {
                        WebBlackEntity webBlackEntity = new WebBlackEntity(prepare10.isNull(columnIndexOrThrow30) ? null : prepare10.getString(columnIndexOrThrow30));
                        webBlackEntity.timestamp = prepare10.getLong(columnIndexOrThrow31);
                        arrayList6.add(webBlackEntity);
                    }
                    return arrayList6;
                } finally {
                    prepare10.close();
                }
            case 13:
                // Oldest first, so entries stay in the order they were added.
                SqlStatement prepare11 = ((SqlDatabase) db).prepare("SELECT * FROM SearchEngine ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow32 = r_2.d(prepare11, "id");
                    int columnIndexOrThrow33 = r_2.d(prepare11, "title");
                    int columnIndexOrThrow34 = r_2.d(prepare11, "url");
                    int columnIndexOrThrow35 = r_2.d(prepare11, "timestamp");
                    int columnIndexOrThrow36 = r_2.d(prepare11, "icon");
                    int columnIndexOrThrow37 = r_2.d(prepare11, "canEdit");
                    ArrayList arrayList7 = new ArrayList();
                    while (prepare11.step()) {
                        // canEdit is stored as an integer, and any nonzero value becomes true. It
                        // is the constructor argument, so it is fixed before the other fields are
                        // set.
                        SearchEngineEntity searchEngineEntity = new SearchEngineEntity(((int) prepare11.getLong(columnIndexOrThrow37)) != 0);
                        searchEngineEntity.id = (int) prepare11.getLong(columnIndexOrThrow32);
                        if (prepare11.isNull(columnIndexOrThrow33)) {
                            searchEngineEntity.title = null;
                        } else {
                            searchEngineEntity.title = prepare11.getString(columnIndexOrThrow33);
                        }
                        if (prepare11.isNull(columnIndexOrThrow34)) {
                            searchEngineEntity.url = null;
                        } else {
                            searchEngineEntity.url = prepare11.getString(columnIndexOrThrow34);
                        }
                        searchEngineEntity.timestamp = prepare11.getLong(columnIndexOrThrow35);
                        if (prepare11.isNull(columnIndexOrThrow36)) {
                            searchEngineEntity.icon = null;
                        } else {
                            searchEngineEntity.icon = prepare11.getString(columnIndexOrThrow36);
                        }
                        arrayList7.add(searchEngineEntity);
                    }
                    return arrayList7;
                } finally {
                    prepare11.close();
                }
            default:
                // Reached for every queryType not listed above, not only for the UserAgent value.
                SqlStatement prepare12 = ((SqlDatabase) db).prepare("SELECT * FROM UserAgent ORDER BY timestamp ASC");
                try {
                    int columnIndexOrThrow38 = r_2.d(prepare12, "id");
                    int columnIndexOrThrow39 = r_2.d(prepare12, "title");
                    int columnIndexOrThrow40 = r_2.d(prepare12, "value");
                    int columnIndexOrThrow41 = r_2.d(prepare12, "timestamp");
                    int columnIndexOrThrow42 = r_2.d(prepare12, "canEdit");
                    ArrayList arrayList8 = new ArrayList();
                    while (prepare12.step()) {
                        // canEdit is mapped the same way as for search engines, where any nonzero
                        // value means editable.
                        UserAgentItem userAgentItem = new UserAgentItem(((int) prepare12.getLong(columnIndexOrThrow42)) != 0);
                        // id is narrowed to int, as in the other tables.
                        userAgentItem.id = (int) prepare12.getLong(columnIndexOrThrow38);
                        if (prepare12.isNull(columnIndexOrThrow39)) {
                            userAgentItem.title = null;
                        } else {
                            userAgentItem.title = prepare12.getString(columnIndexOrThrow39);
                        }
                        if (prepare12.isNull(columnIndexOrThrow40)) {
                            userAgentItem.value = null;
                        } else {
                            userAgentItem.value = prepare12.getString(columnIndexOrThrow40);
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
