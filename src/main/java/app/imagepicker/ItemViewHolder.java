/*
 * One grid cell. It keeps its adapter and the bound ImageItem so its two click listeners can reach
 * the fragment and the item. The constructor finds the views and attaches the listeners once,
 * while bindItem can run many times as the cell is recycled or toggled.
 */
package app.imagepicker;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import app.license.AppUtil;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ItemAdapter adapter;
    public final ImageView thumbnail;
    public final TextView gifBadge;
    public final ImageButton checkButton;
    public ImageItem item;

    public ItemViewHolder(ItemAdapter adapter, View view) {

        super(view);
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        checkButton = (ImageButton) view.findViewById(R.id.check_button);
        gifBadge = (TextView) view.findViewById(R.id.gif_badge);
        view.setOnClickListener(new ItemClickListener(this, 0));
        checkButton.setOnClickListener(new ItemClickListener(this, 1));

    }

    public final void bindItem(ImageItem item) {
        this.item = item;
        AppUtil.loadImageInto(item.url, R.drawable.icon, thumbnail);
        // The GIF badge is shown (0, VISIBLE) only when the url ends in .gif, and hidden (8, GONE)
        // otherwise. The test is case-sensitive, so a url ending in .GIF hides the badge.
        int i = item.url.endsWith(".gif") ? 0 : 8;
        gifBadge.setVisibility(i);
        if (item.selected) {
            checkButton.setImageResource(R.drawable.ic_check_on);
        } else {
            checkButton.setImageResource(R.drawable.ic_check_off);
        }
    }

}
