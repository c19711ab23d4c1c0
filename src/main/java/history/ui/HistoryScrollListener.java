package history.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class HistoryScrollListener extends RecyclerView.OnScrollListener {
	public final HistoryFragment fragment;

	public HistoryScrollListener(HistoryFragment paramHistoryFragment) {
		
		this.fragment = paramHistoryFragment;
	}

	@Override
	public final void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
		super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
		HistoryFragment localHistoryFragment = this.fragment;
		// Once finished is set, scrolling never starts another load.
		if (localHistoryFragment.finished) {
			return;
		}
		LinearLayoutManager layoutManager = (LinearLayoutManager) paramRecyclerView.getLayoutManager();
		// The layout manager may be null before one is attached. loadHistory also re-checks
		// loading and hasMore itself.
		if ((!localHistoryFragment.loading) && (layoutManager != null)
				&& (layoutManager.findLastVisibleItemPosition() > localHistoryFragment.sectionAdapter.getItemCount() - 10)) {
			localHistoryFragment.loadHistory(false);
		}
	}
}
