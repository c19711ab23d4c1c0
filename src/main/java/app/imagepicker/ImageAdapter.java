/*
 * Feeds the fragment's items list to the preview ViewPager2, one full-size ImageView page per
 * item. Pages are built in code with no layout inflation, and each bind passes the item's url and
 * R.drawable.icon to AppUtil.loadImageInto for the holder's image.
 */
package app.imagepicker;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import app.license.AppUtil;

public final class ImageAdapter extends RecyclerView.Adapter {

    public final ImagePickerFragment fragment;

    public ImageAdapter(ImagePickerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // items starts as null in the fragment, so it has to be assigned before the pager asks for
        // a count.
        return fragment.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder h = (ImageViewHolder) holder;
        ImageItem item = (ImageItem) fragment.items.get(position);
        ImageView iv = h.image;
        String imgUrl = item.url;
        AppUtil.loadImageInto(imgUrl, R.drawable.icon, iv);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int n) {
        ImageView iv = new ImageView(parent.getContext());
        // ViewPager2 requires every page to fill the pager in both directions.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageViewHolder h = new ImageViewHolder(iv);
        h.image = (ImageView) iv;
        return h;
    }
}
