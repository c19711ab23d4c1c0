/*
 * Grid adapter over IconPickerFragment.icons. Each holder shows the icon's image and keeps a
 * reference to the AppIcon, so its click handler can act on the entry that was bound last.
 */
package app.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ViewUtils;

/** 图标切换 - Adapter */
public final class IconAdapter extends RecyclerView.Adapter {
    public final IconPickerFragment fragment;

    public IconAdapter(IconPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, 2131558490, parent, false);
        return new IconViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder viewHolder = (IconViewHolder) holder;
        AppIcon icon = fragment.icons.get(position);

        // Set on every bind because recycled holders move between positions.
        viewHolder.icon = icon;
        viewHolder.iconView.setImageResource(icon.iconRes);
    }

    @Override
    public final int getItemCount() {
        // Reads the live list size, so entries added later need a notify call before they appear.
        return fragment.icons.size();
    }
}
