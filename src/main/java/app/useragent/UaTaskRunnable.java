package app.useragent;

import com.ixnotro.browser.setting.web.ua.db.UADatabase;

import app.concurrent.QueueBase;

import app.useragent.db.UserAgentItem;
import app.useragent.db.UserAgentRepository;
import androidx.room.util.DBUtil;

import app.mivavex.db.WebDbOperation;

public final class UaTaskRunnable implements Runnable {

    public final int kind;
    public final int position;
    public final UaViewHolder holder;
    private final UserAgentItem entry;

    /**
     * Kind 0 deletes the row in the database, then posts kind 1 to the main queue, which removes
     * the same entry from the list and the adapter.
     */
    public UaTaskRunnable(UaViewHolder holder, int i, int i2) {
        this.kind=i2;
        this.holder = holder;
        this.position = i;
        this.entry = holder.entry;
    }

    private UaTaskRunnable(UaViewHolder holder, int i, UserAgentItem entry) {
        this.kind = 1;
        this.holder = holder;
        this.position = i;
        this.entry = entry;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // 删除ua
                UaViewHolder holder=this.holder;
                UserAgentRepository dao = UADatabase.getInstance().getUADao();
                WebDbOperation delete = new WebDbOperation(this.entry.id, 7);
                DBUtil.performBlocking(dao.database, false, true, delete);
                QueueBase.mainQueue.post(new UaTaskRunnable(holder, this.position, this.entry));
                break;
            default:
                UaAdapter adapter=this.holder.adapter;
                // The entry captured when deletion was requested is looked up again, since the
                // list may change between the two steps.
                int index = adapter.host.uaList.indexOf(this.entry);
                if (index >= 0) {
                    adapter.host.uaList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
        }

    }
}
