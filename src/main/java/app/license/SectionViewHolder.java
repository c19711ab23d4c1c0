/*
 * Holder for text rows. Its constructor leaves titleView unset, and MenuAdapter.onCreateViewHolder
 * assigns it right after construction.
 */
package app.license;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public SectionViewHolder(View itemView) {
        super(itemView);
    }

}
