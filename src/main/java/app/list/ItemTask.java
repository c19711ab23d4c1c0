package app.list;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;

import org.greenrobot.eventbus.EventBus;

import adblock.QueryTask;
import app.collection.RefreshEvent;
import app.mivavex.db.M3u8Callback;

/**
 * Runs on the global queue. Kind 0 deletes the holder's bookmark by its URL (QueryTask 7), then
 * posts RefreshEvent(true) so the bookmark list reloads.
 */
public final class ItemTask implements Runnable {
    public final ItemHolder holder;
    // the row's adapter position when the menu was opened
    public final int position;
    public final int kind;

    public ItemTask(ItemHolder holder, int position, int kind) {
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            M3u8Callback dao = MivaVexDatabase.getInstance().getMivaVexDao();
            androidx.room.util.DBUtil.performBlocking((MivaVexDatabase_Impl) dao.uniqueCallback, false, true, new QueryTask(holder.item.url, 7));
            EventBus.getDefault().post(new RefreshEvent(true));
        }
    }
}
