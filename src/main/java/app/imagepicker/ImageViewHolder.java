/*
 * Holder for one preview page; image is set by ImageAdapter after construction and is read on each
 * bind.
 */
package app.imagepicker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageViewHolder(View view) {
        super(view);
    }
}
