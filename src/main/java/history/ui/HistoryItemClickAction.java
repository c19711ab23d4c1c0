/*
 * Deletes one history row in two steps. perform posts an ActionTask with the entry and a fresh
 * copy of this action as its callback to the global queue. run, the callback step, removes the
 * entry from its section's list and notifies the outer adapter that the row at position is gone.
 */
package history.ui;

import app.concurrent.QueueBase;
import app.history.HistoryItem;
import app.license.CancelCallback;
import app.license.MenuAction;
import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase;
import tasks.ActionTask;

public final class HistoryItemClickAction implements CancelCallback, MenuAction {
	public final HistoryItemViewHolder holder;
	public final int position;
	/**
	 * Captured at construction, so run removes the entry the holder showed at that moment, even if
	 * the holder has since been rebound to another entry.
	 */
	private final HistoryItem entry;

	public HistoryItemClickAction(HistoryItemViewHolder holder, int position) {
		this.holder = holder;
		this.position = position;
		this.entry = holder.entry;
	}

	@Override
	public void perform() {
		HistoryItem entry = this.holder.entry;
		HistoryItemClickAction callback = new HistoryItemClickAction(this.holder, this.position);
		WebHistoryDatabase database = WebHistoryDatabase.INSTANCE;
		QueueBase.globalQueue.post(new ActionTask(entry, callback, 16));
	}

	@Override
	public void run() {
		HistorySectionAdapter adapter = this.holder.adapter;
		// The entry is removed from entries before notifyItemRemoved is called, so getContentItemsTotal()
		// size when the adapter is notified.
		adapter.entries.remove(this.entry);
		// position is the adapter position recorded when this action was built, so no other rows
		// may shift between construction and this call.
		adapter.fragment.sectionAdapter.notifyItemRemoved(this.position);
	}
}
