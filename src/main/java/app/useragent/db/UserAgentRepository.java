package app.useragent.db;

import adblock.InsertAdapter;

import androidx.room.A_2;

import com.ixnotro.browser.setting.web.ua.db.UADatabase_Impl;

import videocollection.EntityUpdateAdapter;

public final class UserAgentRepository {
    /**
     * Holds the generated database and a cache object; both are fixed once the repository is
     * built.
     */
    public final UADatabase_Impl database;
    public final A_2 queryCache;

    public UserAgentRepository(UADatabase_Impl database) {
        this.database = database;
        this.queryCache = new A_2<>(new InsertAdapter(9), new EntityUpdateAdapter(9));
    }
}
