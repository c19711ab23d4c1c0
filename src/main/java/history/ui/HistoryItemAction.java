/*
 * Menu action for one history row, chosen by mode. Mode 0 copies the URL, mode 1 copies the title,
 * mode 2 opens the URL in a new tab through MainActivity, and any other mode posts a DeferredTask
 * to the global queue.
 */
package history.ui;

import app.browser.ui.ActionDispatcher;
import app.browser.ui.DeferredTask;
import app.concurrent.QueueBase;
import app.history.HistoryItem;
import app.license.AppUtil;
import app.license.MenuAction;
import app.search2.SessionInfo;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;

public final class HistoryItemAction implements MenuAction {
	public final int mode;
	public final HistoryItemViewHolder item;

	public HistoryItemAction(HistoryItemViewHolder paramHistoryItemViewHolder, int mode) {
		this.mode = mode;
		this.item = paramHistoryItemViewHolder;
	}

	@Override
	public final void perform() {
		switch (mode) {
		case 0:
			AppUtil.copyToClipboard(item.entry.url);
			return;
		case 1:
			AppUtil.copyToClipboard(item.entry.title);
			return;
		case 2:
			MainActivity.instance.addTab(new SessionInfo(this.item.entry.url), true, true, false);
			return;
		default:
			HistoryItem entry = item.entry;
			String url = entry.url;
			String title = entry.title;
			String icon = entry.icon;

			// The deferred task gets the entry's URL, title and icon together with an
			// ActionDispatcher built with selector 2, and runs off the calling thread.
			ActionDispatcher dispatcher = new ActionDispatcher(2);
			HomeCollectionDatabase database = HomeCollectionDatabase.INSTANCE;
			QueueBase.globalQueue.post(new DeferredTask(url, title, icon, dispatcher));
			return;
		}
	}
}
