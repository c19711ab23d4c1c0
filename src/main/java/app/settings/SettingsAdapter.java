/*
 * RecyclerView adapter over a BaseSettingsFragment's items. The item's class picks one of three
 * row layouts. Binding a SettingItem calls its suppliers for title, subtitle and switch state,
 * shows the icon, summary, switch and arrow only when they are set, and picks a background based
 * on whether the neighbouring rows are also SettingItems. InfoItems show just a title, and other
 * items, such as headers, bind nothing.
 */
package app.settings;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ViewUtils;
import app.license.Job;
import app.license.ResultCallback;

import com.ixnotro.browser.tool.view.SwitchButton;

/** 设置项适配器 */
public final class SettingsAdapter extends RecyclerView.Adapter {
    public final BaseSettingsFragment fragment;

    public SettingsAdapter(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem item = fragment.items.get(position);

        // 1 for SettingItem, 2 for InfoItem, 0 for anything else; onCreateViewHolder maps the same
        // numbers to layouts and holders.
        if (item instanceof SettingItem) return 1;
        if (item instanceof InfoItem) return 2;

        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = ViewUtils.inflate(parent, 2131558566, parent, false);
            return new SettingItemViewHolder(this, view);
        } else if (viewType == 2) {
            View view = ViewUtils.inflate(parent, 2131558569, parent, false);
            return new SettingsTextViewHolder(view);
        } else {
            View view = ViewUtils.inflate(parent, 2131558568, parent, false);
            return new SettingsPlainViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = fragment.items.get(position);

        // Both checks must pass, so a holder of the wrong type for its item is left unbound.
        if (item instanceof SettingItem && holder instanceof SettingItemViewHolder) {
            SettingItemViewHolder vh = (SettingItemViewHolder) holder;
            SettingItem settingItem = (SettingItem) item;

            vh.item = settingItem;

            int iconRes = settingItem.iconRes;

            if (iconRes != 0) {
                vh.iconView.setImageResource(iconRes);
                vh.iconView.setVisibility(View.VISIBLE);
            } else {
                vh.iconView.setVisibility(View.GONE);
            }
            // title is not null-checked, so every SettingItem needs one, and its supplier must
            // return a CharSequence.
            vh.titleView.setText((CharSequence) settingItem.title.call());

            Job subtitle = settingItem.subtitle;
            TextView summaryView = vh.summaryView;

            if (subtitle != null) {
                summaryView.setText((CharSequence) subtitle.call());
            } else {
                summaryView.setText("");
            }

            // Checked after the text is set, so a subtitle supplier that returns empty text also
            // hides the summary.
            if (TextUtils.isEmpty(summaryView.getText())) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
            }

            Job checked = settingItem.checked;  // Switch 开关控件
            SwitchButton switchView = vh.switchView;

            if (checked != null) {
                // The supplier must return a Boolean, or the cast fails.
                switchView.setOn((Boolean) checked.call());
                switchView.setVisibility(View.VISIBLE);
            } else {
                switchView.setVisibility(View.GONE);
            }

            ResultCallback onClick = settingItem.onClick;   // > 箭头控件
            ImageView arrowView = vh.arrowView;
            View itemView = vh.itemView;

            // Rows without onClick are neither clickable nor focusable, so taps on them do
            // nothing.
            if (onClick != null) {
                arrowView.setVisibility(View.VISIBLE);
                itemView.setClickable(true);
                itemView.setFocusable(true);
            } else {
                arrowView.setVisibility(View.GONE);
                itemView.setClickable(false);
                itemView.setFocusable(false);
            }

            // Neighbours are looked up from the holder's adapter position in the same items list.
            int adapterPosition = vh.getAdapterPosition();
            SettingsAdapter adapter = vh.adapter;
            ListItem prevItem = adapterPosition - 1 >= 0 ? adapter.fragment.items.get(adapterPosition - 1) : null;
            ListItem nextItem = adapterPosition + 1 < adapter.fragment.items.size() ? adapter.fragment.items.get(adapterPosition + 1) : null;

            boolean prevIsItem = prevItem instanceof SettingItem;
            boolean nextIsItem = nextItem instanceof SettingItem;

            // 根据上下相邻项是否为设置项选择背景
            if (prevIsItem && nextIsItem) {
                itemView.setBackgroundResource(2131231154);
            } else if (!prevIsItem && !nextIsItem) {
                // A SettingItem standing alone between non-SettingItem rows gets this background,
                // as every setting row in ProFragment does.
                itemView.setBackgroundResource(2131231155);
            } else if (prevIsItem && !nextIsItem) {
                itemView.setBackgroundResource(2131231153);
            } else {
                itemView.setBackgroundResource(2131231156);
            }
        } else if (item instanceof InfoItem && holder instanceof SettingsTextViewHolder) {
            SettingsTextViewHolder vh = (SettingsTextViewHolder) holder;
            InfoItem infoItem = (InfoItem) item;
            // The InfoItem title must be set and must return a CharSequence.
            CharSequence title = (CharSequence) infoItem.title.call();

            vh.titleView.setText(title);
        }
    }

    @Override
    public final int getItemCount() {
        // Reads the live list, so changes need a notify call such as ProFragment's
        // notifyDataSetChanged.
        return fragment.items.size();
    }
}
