/*
 * Minimal RecyclerView holder that only wraps a row view and binds no child views.
 */
package app.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SettingsPlainViewHolder extends RecyclerView.ViewHolder {
    public SettingsPlainViewHolder(View itemView) {
        super(itemView);
    }
}
