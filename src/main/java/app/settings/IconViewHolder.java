/*
 * Grid cell for one icon; the click listener receives the holder itself, so it can read the icon
 * field that IconAdapter rewrites on each bind.
 */
package app.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import collection.ui.ItemClickListener;

import com.ixnotro.browser.R;

/** 图标切换 - ViewHolder */
public final class IconViewHolder extends RecyclerView.ViewHolder {
    public final IconAdapter adapter;
    public final ImageView iconView;
    /**
     * Null until the first bind.
     */
    public AppIcon icon;

    public IconViewHolder(IconAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (ImageView) view.findViewById(R.id.icon);

        view.setOnClickListener(new ItemClickListener(this, 12));
    }
}
