/*
 * Runs search-history database work for a SearchFragment, with the type code choosing the branch.
 * Type 0 does a blocking read through Room's DBUtil and posts the resulting list to the main queue
 * inside a DispatchTask. Any other type does a blocking write and then queues a type 0 task, so
 * the fragment is sent a fresh list once the write has returned. Both branches block the calling
 * thread, and every caller shown posts these tasks to QueueBase.globalQueue.
 */
package app.search;

import adblock.RoomQueryFunction;

import androidx.room.util.DBUtil;

import app.collection.db.DispatchTask;
import app.concurrent.QueueBase;
import app.search2.SessionInfo;

import com.ixnotro.browser.search.db.SearchHistoryDatabase;
import com.ixnotro.browser.search.db.SearchHistoryDatabase_Impl;

import java.util.List;

public final class HistoryTask implements Runnable {

    /**
     * 0 selects the read branch in run, and any other value selects write-then-reload.
     */
    public final int type;
    public final SearchFragment fragment;

    /**
     * The int argument becomes type and the SearchFragment argument becomes fragment.
     */
    public HistoryTask(SearchFragment searchFragment1, int searchFragment) {
        this.type = searchFragment;
        this.fragment = searchFragment1;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Reads the history and hands it to the fragment on the main queue.
                SearchFragment fragment = this.fragment;
                SessionInfo dao = SearchHistoryDatabase.getInstance().getHistoryDao();
                RoomQueryFunction query = new RoomQueryFunction(10);
                // The two flags make this a read-only call that runs outside a transaction.
                List list = (List) DBUtil.performBlocking((SearchHistoryDatabase_Impl) dao.payload, true, false, query);
                QueueBase.mainQueue.post(new DispatchTask(fragment, list, 17));
                break;
            default:
                // Runs a write on the history, then reloads it.
                SearchFragment fragment2 = this.fragment;
                SessionInfo dao2 = SearchHistoryDatabase.getInstance().getHistoryDao();
                RoomQueryFunction write = new RoomQueryFunction(11);
                // Here the flags are reversed: a writable call inside a transaction, and its
                // result is not used.
                DBUtil.performBlocking((SearchHistoryDatabase_Impl) dao2.payload, false, true, write);
                // This is queued only after performBlocking returns, so the reload reads the state
                // left by the write.
                QueueBase.globalQueue.post(new HistoryTask(fragment2, 0));
                break;
        }
    }
}
