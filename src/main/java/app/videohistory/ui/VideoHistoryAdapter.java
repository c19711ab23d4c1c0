/*
 * Feeds the fragment's history lists to a RecyclerView. Both the count and binding show the
 * filtered list whenever it is non-null and all items otherwise, reading the fragment's fields at
 * call time so both pick the same list. Each bound holder keeps its item for later click and menu
 * actions.
 */
package app.videohistory.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import java.util.ArrayList;

import app.browser.ui.ViewUtils;
import app.videohistory.db.VideoHistoryItem;

/**
 * 视频列表的适配器
 */
public final class VideoHistoryAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    public final VideoHistoryFragment fragment;

    public VideoHistoryAdapter(VideoHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoHistoryItem> filteredItems = fragment.filteredItems;
        return (filteredItems == null ? fragment.allItems : filteredItems).size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this,
                ViewUtils.inflate(parent, R.layout.video_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoHistoryItem item = (fragment.filteredItems == null
                ? fragment.allItems : fragment.filteredItems).get(position);

        holder.item = item;
        String title;
        // An empty or null title falls back to the page link, e.g. a title of "" shows
        // mainFrameUrl instead.
        if (!TextUtils.isEmpty(item.title)) {
            title = item.title;
        } else {
            title = item.mainFrameUrl;
        }

        holder.titleView.setText(title);
        holder.urlView.setText(item.videoUrl);

        holder.iconView.setIcon(null, item.mainFrameUrl, item.title);
    }
}
