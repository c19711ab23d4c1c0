/*
 * View holder for a section header; it keeps the theme_title TextView so binders can set the
 * section title.
 */
package history.ui;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;
import com.ixnotro.browser.R;

public final class HeaderViewHolder extends BaseViewHolder {
	public final TextView titleView;

	public HeaderViewHolder(View paramView) {
		super(paramView);
		
		this.titleView = ((TextView) paramView.findViewById(R.id.theme_title));
	}
}
