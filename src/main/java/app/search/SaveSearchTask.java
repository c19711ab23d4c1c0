/*
 * Runs background work keyed by a type code and a keyword. Type 0 stores the keyword as a new
 * SearchHistoryEntry through a blocking, writable, transactional call on the search-history
 * database. Any other type wraps the keyword in a VideoItem and asks the shared
 * PlayerWindowManager to show it. SearchFragment.search posts type 0 to the global queue, and only
 * when search-word recording is on.
 */
package app.search;

import adblock.AdHostInsertTransaction;

import androidx.room.util.DBUtil;

import app.search2.SessionInfo;
import app.search2.SearchHistoryEntry;
import app.player.PlayerWindowManager;
import app.player.VideoItem;

import com.ixnotro.browser.search.db.SearchHistoryDatabase;
import com.ixnotro.browser.search.db.SearchHistoryDatabase_Impl;

public final class SaveSearchTask implements Runnable {

    public final int type;
    public final String keyword;

    public SaveSearchTask(String keyword, int type) {
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SessionInfo dao = SearchHistoryDatabase.getInstance().getHistoryDao();
                SearchHistoryEntry entry = new SearchHistoryEntry(this.keyword);
                AdHostInsertTransaction insert = new AdHostInsertTransaction(dao, entry, 4);
                // This blocks the calling thread until the insert returns, which is why search
                // queues the task instead of running it directly.
                DBUtil.performBlocking((SearchHistoryDatabase_Impl) dao.payload, false, true, insert);
                break;
            default:
                VideoItem item = new VideoItem(this.keyword);
                PlayerWindowManager manager = PlayerWindowManager.INSTANCE;
                manager.show(item, null);
                break;
        }
    }
}
