/*
 * Binds the activity's open web tabs to rows that show an icon, the page title and a highlight for
 * the current tab. The tabs list lives here and is read by position on each bind, so whoever
 * changes it must notify the adapter.
 */
package app.browser.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

import app.browser.web.WebFragment;
import app.browser.web.WebIconCache;

import java.util.ArrayList;

public final class TabAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    public final ArrayList tabs;

    @Override
    public final int getItemCount() {
        return tabs.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Bitmap icon;
        TabViewHolder holder = (TabViewHolder) viewHolder;
        // Every entry is cast to WebFragment, so tabs may hold only fragments.
        WebFragment fragment = (WebFragment) this.tabs.get(position);
        ImageView imageView = holder.icon;
        View homePanel = fragment.homePanel;
        // A visible home panel shows the app icon. Otherwise the favicon cached for the page URL
        // is used, and a missing WebView or cache miss falls back to the default favicon.
        if (homePanel != null && homePanel.getVisibility() == View.VISIBLE) {
            icon =
                    BitmapFactory.decodeResource(
                            MainActivity.instance.getResources(), R.drawable.icon);
        } else {
            WebView web = fragment.webView;
            icon = web != null ? WebIconCache.INSTANCE.getIcon(web.getUrl()) : null;
        }
        if (icon == null) {
            icon =
                    BitmapFactory.decodeResource(
                            MainActivity.instance.getResources(),
                            R.drawable.default_favicon_symbolic);
        }
        imageView.setImageBitmap(icon);
        // Each bind gives the fragment a new type 0 router wrapping this holder, replacing any
        // earlier one.
        fragment.callbackRouter = new CallbackRouter(holder, 0);
        holder.title.setText(fragment.getPageTitle());
        // Reference equality with currentTab picks the highlighted background; other rows get the
        // plain one, which also clears a recycled row's old highlight.
        if (fragment == this.activity.currentTab) {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_theme10);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_tran);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.fragment_tab, viewGroup, false);
        return new TabViewHolder(this, view);
    }

    public TabAdapter(MainActivity mainActivity) {
        super();
        this.tabs = new ArrayList();
        this.activity = mainActivity;
    }
}
