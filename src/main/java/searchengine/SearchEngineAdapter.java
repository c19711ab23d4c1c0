/*
 * Feeds search-engine rows to a RecyclerView from the list fragment's items list, reading that
 * list on each count and bind. onCreateViewHolder inflates a row and wraps it in a
 * SearchEngineViewHolder tied back to this adapter. onBindViewHolder stores the entity on the
 * holder and fills in its title, URL, check mark and icon.
 */
package searchengine;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;

import app.searchengine.SearchEngineEntity;
import app.browser.ui.ViewUtils;
import app.license.AppUtil;

public final class SearchEngineAdapter extends RecyclerView.Adapter {
    /**
     * The owning fragment, whose items list is the adapter's only data source;
     * SearchEngineRunnable reaches that list through holder.adapter.fragment.
     */
    public final SearchEngineListFragment fragment;

    public SearchEngineAdapter(SearchEngineListFragment searchEngineListFragment) {
        this.fragment = searchEngineListFragment;
    }

    @Override
    public final int getItemCount() {
        return this.fragment.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SearchEngineViewHolder vh = (SearchEngineViewHolder) viewHolder;
        SearchEngineEntity entity = (SearchEngineEntity) ((SearchEngineListFragment) this.fragment).items.get(i);
        // Kept on the holder so row handlers can tell which entity the row shows; for example,
        // SearchEngineRunnable reads holder.item.id.
        vh.item = entity;
        String name = entity.title;
        vh.titleView.setText(name);
        vh.urlView.setText(entity.url);
        // The check mark shows only on the row whose id equals the engine the database reports as
        // current. It is evaluated at bind time, so it changes only when a row is rebound.
        vh.checkView.setVisibility(SearchEngineDatabase.getInstance().getCurrentEngine().id == entity.id ? View.VISIBLE : View.GONE);
        AppUtil.loadImageInto(entity.icon, R.drawable.search, vh.iconView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewUtils.inflate(viewGroup, R.layout.setting_search_engine_list_item, viewGroup, false);
        return new SearchEngineViewHolder(this, inflate);
    }
}
