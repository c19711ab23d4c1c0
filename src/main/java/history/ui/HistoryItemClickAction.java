package history.ui;

import app.concurrent.QueueBase;
import app.history.HistoryItem;
import app.license.CancelCallback;
import app.license.MenuAction;
import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase;
import tasks.ActionTask;

/**
 * Long-press delete. perform queues the work with mode 16 and a copy of this action as the
 * callback, and run then updates the list.
 */
public final class HistoryItemClickAction implements CancelCallback, MenuAction {
	public final HistoryItemViewHolder item;
	public final int position;
	private final HistoryItem entry;

	public HistoryItemClickAction(HistoryItemViewHolder paramHistoryItemViewHolder, int paramInt) {
		this.item = paramHistoryItemViewHolder;
		this.position = paramInt;
		this.entry = paramHistoryItemViewHolder.entry;
	}

	@Override
	public void perform() {
		HistoryItemViewHolder localHistoryItemViewHolder = this.item;
		HistoryItem entry = localHistoryItemViewHolder.entry;
		HistoryItemClickAction callback = new HistoryItemClickAction(localHistoryItemViewHolder, this.position);
		WebHistoryDatabase database = WebHistoryDatabase.INSTANCE;
		// The same holder and position go to the task, so run acts on the row as it was when the
		// action was built.
		QueueBase.globalQueue.post(new ActionTask(entry, callback, 16));
	}

	@Override
	public void run() {
		HistoryItemViewHolder localHistoryItemViewHolder = this.item;
		HistorySectionAdapter localHistorySectionAdapter = localHistoryItemViewHolder.adapter;
		// The entry is removed from entries before notifyItemRemoved is called, so getContentItemsTotal()
		// size when the adapter is notified.
		localHistorySectionAdapter.entries.remove(this.entry);
		localHistorySectionAdapter.fragment.sectionAdapter.notifyItemRemoved(this.position);
	}
}
