/*
 * Binds AgentMenu.items to rows of the menu's RecyclerView, reading the list live on every count
 * and bind instead of keeping a copy. getItemViewType maps each entry class to a view type, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder fills the holder
 * according to its class: action rows get a title, an icon and a colour, text rows get their
 * string, and separators need nothing.
 */
package app.license;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ViewUtils;

public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final AgentMenu menu;

    public MenuAdapter(AgentMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final int getItemCount() {
        return menu.items.size();
    }

    /**
     * View types are 0 for DownloadTask, 1 for SeparatorItem and 2 for TextItem. They must match
     * the branches in onCreateViewHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        ListItem item = menu.items.get(position);
        int layoutId = 0;
        if (item instanceof DownloadTask) {
            layoutId = 0;
        } else if (item instanceof SeparatorItem) {
            layoutId = 1;
        } else if (item instanceof TextItem) {
            layoutId = 2;
        } else {
            layoutId = super.getItemViewType(position);
        }
        return layoutId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        ListItem item = menu.items.get(position);
        if (holderBase instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) holderBase;
            // ItemViewHolder is created only for type 0, which getItemViewType returns only for DownloadTask, so
            // this cast holds.
            DownloadTask menuItem = (DownloadTask) item;
            holder.boundItem = menuItem;
            // When a title provider is set, it takes precedence over the fixed title and is
            // evaluated on every bind, so the text can change between showings.
            if (menuItem.titleProvider != null) {
                holder.titleView.setText((CharSequence) menuItem.titleProvider.call());
            } else {
                holder.titleView.setText(menuItem.title);
            }

            // Icon sources are tried in order: a resource id above zero, then a URL, then a
            // provider. A provider that returns 0 hides the icon, the same as having no source.
            if (menuItem.iconRes > 0) {
                holder.iconView.setImageResource(menuItem.iconRes);
                holder.iconView.setVisibility(View.VISIBLE);
            } else if (menuItem.iconUrl != null) {
                AppUtil.loadImageInto(menuItem.iconUrl, 0, holder.iconView);
                holder.iconView.setVisibility(View.VISIBLE);
            } else if (menuItem.iconProvider != null) {
                int icid = (Integer) menuItem.iconProvider.call();
                if (icid != 0) {
                    holder.iconView.setImageResource(icid);
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setImageDrawable(null);
                    holder.iconView.setVisibility(View.GONE);
                }
            } else {
                // Clearing the drawable and hiding the view matters because holders are recycled
                // and could still show an earlier item's icon.
                holder.iconView.setImageDrawable(null);
                holder.iconView.setVisibility(View.GONE);
            }

            // colorStyle 0 gives black, 1 grey and 2 red; any other value keeps the black default.
            // A nonzero textColor overrides this, so 0 means unset and fully transparent black
            // cannot be chosen.
            int col = Color.parseColor("#000000");
            if (menuItem.colorStyle == 0) {
                col = Color.parseColor("#000000");
            } else if (menuItem.colorStyle == 1) {
                col = Color.parseColor("#888888");
            } else if (menuItem.colorStyle == 2) {
                col = Color.parseColor("#FF0000");
            }
            if (menuItem.textColor != 0) col = menuItem.textColor;
            holder.titleView.setTextColor(col);
            // The icon gets the same tint as the text unless the menu sets noTint. Otherwise the
            // tint is cleared explicitly, so a recycled holder does not keep an old tint.
            if (!holder.adapter.menu.noTint) {
                holder.iconView.setImageTintList(ColorStateList.valueOf(col));
            } else {
                holder.iconView.setImageTintList(null);
            }
        }

        if (holderBase instanceof SectionViewHolder) {
            SectionViewHolder holder = (SectionViewHolder) holderBase;

            // The cast holds because SectionViewHolder is created only for view type 2, which only
            // TextItem receives.
            TextItem sec = (TextItem) item;
            holder.titleView.setText(sec.text);

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A type 0 row gets an ItemViewHolder that keeps this adapter, so binding can read the
        // menu's noTint flag.
        if (viewType == 0) {
            view = ViewUtils.inflate(parent, 2131558584, parent, false);
            return new ItemViewHolder(this, view);
        }
        if (viewType == 2) {
            view = ViewUtils.inflate(parent, 2131558586, parent, false);
            SectionViewHolder vh = new SectionViewHolder(view);
            vh.titleView = view.findViewById(2131362401);
            return vh;
        }

        // Every type other than 0 and 2, including 1, falls through to the separator layout, whose
        // holder binds nothing.
        view = ViewUtils.inflate(parent, 2131558585, parent, false);
        return new SeparatorViewHolder(view);
    }
}
