/*
 * Runnable that starts a history load on a HistoryFragment. Mode 0 first resets paging and clears
 * every section, while any other mode just loads.
 */
package history.ui;

public final class FragmentRefresher implements Runnable {
	public final int mode;
	public final HistoryFragment fragment;

	public FragmentRefresher(HistoryFragment paramHistoryFragment, int mode) {
		
		this.mode = mode;
		this.fragment = paramHistoryFragment;
	}

	@Override
	public final void run() {
		switch (mode) {
		default:
			fragment.loadHistory(true);
			return;
		case 0:
			HistoryFragment fragment = this.fragment;
			if (fragment.loadingHud != null)
				fragment.loadingHud.reset();

			// hasMore must be set back to true here, because loadHistory returns at once while it
			// is false.
			fragment.page = 0;
			fragment.hasMore = true;
			fragment.sectionAdapter.removeAllSections();
			fragment.sectionAdapter.notifyDataSetChanged();
			fragment.loadHistory(true);
			return;
		}
	}
}
