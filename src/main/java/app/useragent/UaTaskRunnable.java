package app.useragent;

import com.ixnotro.browser.setting.web.ua.db.UADatabase;

import app.concurrent.QueueBase;

import app.useragent.db.UserAgentRepository;
import androidx.room.util.DBUtil;

import app.mivavex.db.WebDbOperation;

public final class UaTaskRunnable implements Runnable {

    public final int kind;
    public final int position;
    public final UaViewHolder holder;

    /**
     * Kind 0 deletes the row in the database, then posts kind 1 to the main queue, which removes
     * the same position from the list and the adapter.
     */
    public UaTaskRunnable(UaViewHolder holder, int i, int i2) {
        this.kind=i2;
        this.holder = holder;
        this.position = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // 删除ua
                UaViewHolder holder=this.holder;
                UserAgentRepository dao = UADatabase.getInstance().getUADao();
                WebDbOperation delete = new WebDbOperation(holder.entry.id, 7);
                DBUtil.performBlocking(dao.database, false, true, delete);
                QueueBase.mainQueue.post(new UaTaskRunnable(holder, this.position, 1));
                break;
            default:
                UaAdapter adapter=this.holder.adapter;
                // Position is the one captured when deletion was requested; the list must not
                // change between the two steps.
                adapter.host.uaList.remove(this.position);
                adapter.notifyItemRemoved(this.position);
        }

    }
}
