/*
 * Carries out the two steps of removing one search-engine row, both using the same holder and list
 * position. Mode 0 runs a blocking database operation on the holder's engine id and then posts a
 * new instance with mode 1 to the main queue. Any mode other than 0 removes the entry at the
 * stored position from the fragment's items and notifies the adapter.
 */
package searchengine;

import androidx.room.util.DBUtil;

import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;

import app.concurrent.QueueBase;
import app.searchengine.SearchEngineDao;
import app.mivavex.db.WebDbOperation;

public final class SearchEngineRunnable implements Runnable {

    public final int mode;
    public final SearchEngineViewHolder holder;
    /**
     * Captured when the runnable is created and used unchanged in the second step, so the removal
     * relies on the list not shifting between the two steps.
     */
    public final int position;

    public SearchEngineRunnable(SearchEngineViewHolder holder, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        // Mode 0 deletes the engine from the database and then posts the row removal.
        switch (this.mode) {
            default:
                // Removing from items and then calling notifyItemRemoved with the same position
                // keeps the adapter's count, which is read from this list, in step with what
                // RecyclerView was told.
                SearchEngineAdapter adapter = holder.adapter;
                ((SearchEngineListFragment) adapter.fragment).items.remove(this.position);
                adapter.notifyItemRemoved(this.position);
                break;
            case 0:
                SearchEngineViewHolder holder = this.holder;
                SearchEngineDao dao = SearchEngineDatabase.getInstance().getEngineDao();
                int id = holder.item.id;
                // performBlocking returns only after the operation finishes, so the row removal is
                // posted only once the database call is done.
                DBUtil.performBlocking(dao.database, false, true, new WebDbOperation(id, 6));
                QueueBase.mainQueue.post(new SearchEngineRunnable(holder, position, 1));
                break;
        }
    }
}
