package app.webblack;

import adblock.InsertAdapter;

import androidx.room.EntityUpsertAdapter;

import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase_Impl;

import videocollection.EntityUpdateAdapter;

/**
 * WebBlack DAO state: the database the queries run on and the upsert adapter (insert kind 7,
 * update kind 7) that AdHostInsertTransaction kind 5 writes through.
 */
public final class ScrollListener {
    public final WebBlackDatabase_Impl database;
    public final EntityUpsertAdapter upsertAdapter;

    public ScrollListener(WebBlackDatabase_Impl database) {
        this.database = database;
        this.upsertAdapter = new EntityUpsertAdapter<>(new InsertAdapter(7), new EntityUpdateAdapter(7));
    }
}
