package app.searchengine;

import adblock.InsertAdapter;

import androidx.room.EntityUpsertAdapter;

import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase_Impl;

import videocollection.EntityUpdateAdapter;

/**
 * Search engine DAO state: the database the queries run on and the upsert adapter (insert kind 8,
 * update kind 8) that AdHostInsertTransaction kind 6 writes through.
 */
public final class SearchEngineDao {
    public final SearchEngineDatabase_Impl database;
    public final EntityUpsertAdapter upsertAdapter;

    public SearchEngineDao(SearchEngineDatabase_Impl database) {
        this.database = database;
        this.upsertAdapter = new EntityUpsertAdapter<>(new InsertAdapter(8), new EntityUpdateAdapter(8));
    }
}
