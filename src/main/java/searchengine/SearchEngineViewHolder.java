/*
 * Holds the views of one search-engine row and the entity bound to it, and wires touch, click and
 * long-press listeners that each receive this holder. The adapter reference lets those handlers
 * reach the fragment's list. item is set by the adapter's bind step, so it stays null until the
 * row is first bound.
 */
package searchengine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import collection.ui.ItemClickListener;
import app.searchengine.SearchEngineEntity;
import touch.TouchListener;
import app.browser.ui.LongPressListener;

public final class SearchEngineViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView urlView;
    public final ImageView iconView;
    public final ImageView checkView;
    public final SearchEngineAdapter adapter;
    public SearchEngineEntity item;
    public float touchX;
    public float touchY;

    public SearchEngineViewHolder(SearchEngineAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.urlView = (TextView) view.findViewById(R.id.url);
        // The icon view is the one with id banner; the adapter loads each engine's icon into it.
        this.iconView = (ImageView) view.findViewById(R.id.banner);
        this.checkView = (ImageView) view.findViewById(R.id.check);
        view.setOnTouchListener(new TouchListener(this, 1));
        view.setOnClickListener(new ItemClickListener(this, 15));
        view.setOnLongClickListener(new LongPressListener(this, 11));
    }
}
