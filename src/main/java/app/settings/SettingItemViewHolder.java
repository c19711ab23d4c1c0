/*
 * View holder for one settings row. The constructor finds the title, summary, icon, switch and
 * arrow views once. It routes row clicks and switch changes to handlers that receive this holder.
 * The constructor does not set the item field.
 */
package app.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotro.browser.tool.view.SwitchButton;

import app.browser.ui.CallbackRouter;
import recycler.BaseViewHolder;
import collection.ui.ItemClickListener;

public final class SettingItemViewHolder extends BaseViewHolder {
    public final SettingsAdapter adapter;
    public SettingItem item;
    public final View itemView;
    public final ImageView arrowView;
    public final TextView summaryView;
    public final TextView titleView;
    public final ImageView iconView;
    public final SwitchButton switchView;

    public SettingItemViewHolder(SettingsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        // Views are found by fixed resource ids. The layout must contain the switch, because a
        // listener is attached to it directly below.
        titleView = (TextView) itemView.findViewById(2131362401);
        summaryView = (TextView) itemView.findViewById(2131362357);
        iconView = (ImageView) itemView.findViewById(2131362093);
        switchView = (SwitchButton) itemView.findViewById(2131362362);
        arrowView = (ImageView) itemView.findViewById(2131361869);
        // The row click and the switch change go to separate handlers, ItemClickListener kind 11
        // and CallbackRouter kind 24, and both are given this holder.
        itemView.setOnClickListener(new ItemClickListener(this, 11));
        switchView.setOnSwitchStateChangeListener(new CallbackRouter(this, 24));
    }
}
