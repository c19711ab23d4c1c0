/*
 * Binds collection entries to rows, reading the fragment's filteredItems when it is non-null and
 * allItems otherwise. Item count and binding make the same choice, so positions agree, and each
 * row's holder keeps its bound entry for later clicks and menus.
 */
package collection.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ViewUtils;
import videocollection.VideoCollectionItem;
import com.ixnotro.browser.R;

import java.util.ArrayList;
import java.util.Objects;

public final class HistoryAdapter extends RecyclerView.Adapter {
    public final CollectionFragment fragment;

    public HistoryAdapter(CollectionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.fragment.filteredItems;
        // An empty but non-null filtered list yields a count of zero; it does not fall back to
        // allItems.
        if (Objects.isNull(this.fragment.filteredItems)) {
            arrayList = this.fragment.allItems;
        }
        return arrayList.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder histroyViewHolder = (ItemViewHolder) holder;
        VideoCollectionItem historyItem;
        ArrayList arrayList = this.fragment.filteredItems;
        if (Objects.isNull(this.fragment.filteredItems)) {
            arrayList = this.fragment.allItems;
        }
        historyItem = (VideoCollectionItem) arrayList.get(position);
        // Stored on the holder so click and menu handlers act on the entry itself rather than on
        // the position.
        histroyViewHolder.item = historyItem;
        // falls back to the page url when there is no title
        String title = histroyViewHolder.item.title;
        // isEmpty covers both null and "", so an entry with title "" and page url p shows p as its
        // title.
        if (TextUtils.isEmpty(histroyViewHolder.item.title)) {
            title = histroyViewHolder.item.mainFrameUrl;
        }
        histroyViewHolder.titleView.setText(title);
        histroyViewHolder.urlView.setText(histroyViewHolder.item.videoUrl);
        histroyViewHolder.iconView.setIcon(null, histroyViewHolder.item.mainFrameUrl, histroyViewHolder.item.title);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(this, ViewUtils.inflate(viewGroup, R.layout.item_web_history, viewGroup, false));
    }
}
