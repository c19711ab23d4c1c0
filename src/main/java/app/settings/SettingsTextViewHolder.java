/*
 * RecyclerView holder for text-only rows that caches its title view, found by the same id the full
 * settings row uses for its title.
 */
package app.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SettingsTextViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public SettingsTextViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(2131362401);
    }
}
