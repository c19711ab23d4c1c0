/*
 * Handles clicks on a tab row: type 0 closes the holder's tab and any other type selects it, both
 * through the adapter's activity at the holder's current position.
 */
package app.browser.ui;

import android.view.View;

import com.ixnotro.browser.MainActivity;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int type;
    public final TabViewHolder holder;

    public ItemActionClickListener(TabViewHolder viewHolder, int id) {
        this.type = id;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        TabViewHolder holder = this.holder;
        switch (type) {
            case 0:
                int pos = holder.getBindingAdapterPosition();
                // A position of -1 means the holder is no longer bound, for example while its row
                // is being removed, so the click is dropped instead of acting on a stale index.
                if (pos != -1) {
                    TabAdapter adapter = holder.adapter;
                    MainActivity activity = adapter.activity;
                    int index = holder.getBindingAdapterPosition();
                    MainActivity main = MainActivity.instance;
                    activity.removeTab(index);
                }
                break;
            default:
                pos = holder.getBindingAdapterPosition();
                if (pos != -1) {
                    TabAdapter adapter = holder.adapter;
                    MainActivity activity = adapter.activity;
                    int index = holder.getBindingAdapterPosition();
                    MainActivity main = MainActivity.instance;
                    activity.selectTab(index);
                }
                break;
        }
    }
}
