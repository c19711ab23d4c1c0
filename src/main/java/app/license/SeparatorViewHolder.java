/*
 * Holder for separator rows, created for every view type except 0 and 2; it binds no data.
 */
package app.license;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分隔线视图持有者类，继承自RecyclerView.ViewHolder
 * 此类用于在RecyclerView中显示分隔线，不包含任何自定义逻辑
 */
public final class SeparatorViewHolder extends RecyclerView.ViewHolder {

    public SeparatorViewHolder(View itemView) {
        super(itemView);
    }

}
