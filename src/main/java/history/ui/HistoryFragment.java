/*
 * Screen that lists browsing history in a sectioned RecyclerView, loaded page by page. loadHistory
 * is the single loading entry point: it checks the loading and hasMore flags, shows the HUD on
 * request, and posts an ActionTask carrying the search text to the global queue. onViewCreated
 * wires up the search bar, list, pinned-header decoration and a scroll listener that asks for more
 * near the end, then schedules the first load on the main queue. FragmentRefresher and
 * HistoryScrollListener read and change the public paging flags directly.
 */
package history.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.CallbackRouter;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.tool.LoadingHUD;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import tasks.ActionTask;
import ui.handler.NavClickListener;

public class HistoryFragment extends Fragment {
	public ViewSearchBar searchBar;
	public View emptyView;
	public RecyclerView recyclerView;
	public SectionedRecyclerViewAdapter sectionAdapter;
	public LoadingHUD loadingHud;
	/**
	 * loadHistory sets this true and returns early while it stays true, so another load can start
	 * only after something resets it.
	 */
	public boolean loading;
	/**
	 * When false, loadHistory does nothing. onCreate and FragmentRefresher mode 0 set it back to
	 * true.
	 */
	public boolean hasMore;
	/**
	 * FragmentRefresher mode 0 resets this to 0; this class never reads it.
	 */
	public int page;
	/**
	 * When true, HistoryScrollListener stops requesting further pages.
	 */
	public boolean finished;
	/**
	 * Picks the first-load delay in onViewCreated: 300 ms when true, none when false.
	 */
	public boolean loaded = false;

	public HistoryFragment() {
		this.loading = false;
		this.hasMore = true;
		this.page = 0;
		this.finished = false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history, container, false);
	}

	/**
	 * forceRefresh only decides whether the HUD is shown. Both guards run first, so a call made
	 * during a load or after the last page changes nothing. The query is null while searchBar is
	 * unset, that is, before onViewCreated.
	 */
	public final void loadHistory(boolean forceRefresh) {
		if (this.loading){
			return;
		}
		if (!this.hasMore) {
			return;
		}
		this.loading = true;
		if (forceRefresh) {
			View hud = this.loadingHud;
			if (hud != null) {
				hud.setVisibility(View.VISIBLE);
			}
		}
		ViewSearchBar bar = this.searchBar;
		String text;
		if (bar != null) {
			text = bar.getText();
		} else {
			text = null;
		}
		// The task receives this fragment, the query and the selector 14. Because the work goes to
		// the global queue, this method returns before any rows arrive.
		QueueBase.globalQueue.post(new ActionTask(this, text, 14));
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Any page limit reached earlier is cleared whenever onCreate runs.
		this.hasMore = true;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Initialize search bar
		this.searchBar = (ViewSearchBar) view.findViewById(R.id.search_bar);
		// The search bar's listener is a CallbackRouter built from this fragment with selector 4.
		this.searchBar.listener = new CallbackRouter(this, 4);

		// Initialize recycler view
		this.recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

		// Initialize views
		this.emptyView = view.findViewById(R.id.empty_view);
		this.loadingHud = (LoadingHUD) view.findViewById(R.id.loading_hud);

		// Setup recycler view
		RecyclerView recyclerView = this.recyclerView;
		recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));

		LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(linearManager);

		// Setup section adapter
		this.sectionAdapter = new SectionedRecyclerViewAdapter();
		// sectionAdapter is first assigned here, so FragmentRefresher and HistoryScrollListener
		// must not run before onViewCreated. The header decoration and scroll listener added next
		// both depend on it.
		recyclerView.setAdapter(this.sectionAdapter);

		// Add section header decoration
		recyclerView.addItemDecoration(new SectionHeaderDecoration(this.sectionAdapter));

		// Add scroll listener for pagination
		recyclerView.addOnScrollListener(new HistoryScrollListener(this));

		// Handle back button
		View btnBack = view.findViewById(R.id.button_back);
		btnBack.setOnClickListener(new NavClickListener(3));

		// Show loading indicator
		if (this.loadingHud != null) {
			this.loadingHud.setVisibility(View.VISIBLE);
		}

		// The first load goes through FragmentRefresher mode 1, which calls loadHistory(true)
		// without resetting paging. The HUD is already visible from the lines above.
		QueueBase.mainQueue.postDelayed(this.loaded ? 300L : 0L, new FragmentRefresher(this, 1));
	}
}
