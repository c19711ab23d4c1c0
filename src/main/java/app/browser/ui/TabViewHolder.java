/*
 * Holds one tab row's title and icon views and wires its clicks: the close button removes the tab
 * (type 0), and a tap on the rest of the row selects it (type 1).
 */
package app.browser.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

public final class TabViewHolder extends RecyclerView.ViewHolder {
    public final TabAdapter adapter;
    public final TextView title;
    public final ImageView icon;

    public TabViewHolder(TabAdapter tabAdapter, View view) {
        super(view);
        this.adapter = tabAdapter;
        this.title = view.findViewById(R.id.title);
        this.icon = view.findViewById(R.id.icon);
        ((ImageButton) view.findViewById(R.id.btnclose))
                .setOnClickListener(new ItemActionClickListener(this, 0));
        view.setOnClickListener(new ItemActionClickListener(this, 1));
    }
}
