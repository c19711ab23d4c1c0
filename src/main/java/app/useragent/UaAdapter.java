/*
 * Shows the user-agent list owned by UaListFragment and reads its uaList directly, so the count
 * and rows follow any change the fragment or the delete task makes. It also marks the row whose id
 * matches the database's current user agent.
 */
package app.useragent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;

import app.useragent.db.UserAgentItem;

import app.browser.ui.ViewUtils;

public final class UaAdapter extends RecyclerView.Adapter {

    public final UaListFragment host;

    public UaAdapter(UaListFragment uaListFragment) {
        this.host=uaListFragment;
    }

    @Override
    public final int getItemCount() {
        return host.uaList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        UaViewHolder viewHolder = (UaViewHolder) holder;
        // The entry is stored on the holder so its touch, click and long-press listeners act on
        // whichever row is bound when the event fires.
        UserAgentItem userAgentItem = (UserAgentItem) host.uaList.get(i);
        viewHolder.entry = userAgentItem;

        viewHolder.titleView.setText(userAgentItem.title);
        viewHolder.subtitleView.setText(userAgentItem.value);
        // 如果value为null或者空字符串，隐藏subtitleView
        if (TextUtils.isEmpty(userAgentItem.value)) {
            // The seeded default entry has a null value, so its row shows only a title.
            viewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
        }
        // 当前活跃的UA 显示对钩图标
        if(UADatabase.getInstance().getCurrentUserAgent().id == userAgentItem.id) {
            // The current user agent is fetched again on every bind, so rebinding after a switch
            // moves the check mark.
            viewHolder.activeIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.activeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UaViewHolder(this, ViewUtils.inflate(viewGroup, R.layout.ua_item_layout, viewGroup,false));
    }
}
