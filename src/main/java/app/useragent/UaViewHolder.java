/*
 * Holds one row's views and the UserAgentItem bound to it. It wires touch, click and long-press
 * listeners that each receive this holder, so they read entry and adapter when the event fires.
 */
package app.useragent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import collection.ui.ItemClickListener;

import com.ixnotro.browser.R;

import touch.TouchListener;

import app.useragent.db.UserAgentItem;

import app.browser.ui.LongPressListener;

public final class UaViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView activeIcon;

    /**
     * Set by UaAdapter on each bind; null until the first bind.
     */
    public UserAgentItem entry;

    public float downX, downY;

    /**
     * Lets the delete task reach the shared list through adapter.host.
     */
    public final UaAdapter adapter;

    public UaViewHolder(UaAdapter host, final View view) {
        super(view);
        this.adapter=host;
        titleView =view.findViewById(R.id.ua_title_tv);
        subtitleView =view.findViewById(R.id.ua_sub_tv);
        activeIcon=view.findViewById(R.id.ua_active_icon);
        view.setOnTouchListener(new TouchListener(this,2));
        view.setOnClickListener(new ItemClickListener(this,17));
        view.setOnLongClickListener(new LongPressListener(this,12));
    }
}
