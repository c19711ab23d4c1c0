/*
 * Holds the user-agent database and an upsert adapter that combines an insert adapter with an
 * update adapter, both built with the same argument.
 */
package app.useragent.db;

import adblock.InsertAdapter;

import androidx.room.EntityUpsertAdapter;

import com.ixnotro.browser.setting.web.ua.db.UADatabase_Impl;

import videocollection.EntityUpdateAdapter;

public final class UserAgentRepository {
    public final UADatabase_Impl database;
    public final EntityUpsertAdapter queryCache;

    public UserAgentRepository(UADatabase_Impl database) {
        this.database = database;
        this.queryCache = new EntityUpsertAdapter<>(new InsertAdapter(9), new EntityUpdateAdapter(9));
    }
}
