/*
 * Draws a pinned header over the top of the list that shows the title of the section the first
 * visible row belongs to. The header view is inflated, measured and laid out once, then reused,
 * and each frame changes only its text and offset. When a section's own header row scrolls into
 * the pinned header's space, the pinned header is drawn shifted up by the overlap, so the incoming
 * header pushes it off.
 */
package history.ui;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public final class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
	public final SectionedRecyclerViewAdapter sectionAdapter;
	/**
	 * Created lazily on the first draw that has rows, and null until then.
	 */
	public HeaderViewHolder headerHolder;

	public SectionHeaderDecoration(SectionedRecyclerViewAdapter sectionAdapter) {
		
		this.sectionAdapter = sectionAdapter;
	}

	@Override
	public final void onDrawOver(Canvas paramCanvas, RecyclerView paramRecyclerView, RecyclerView.State paramD) {
		
		super.onDrawOver(paramCanvas, paramRecyclerView, paramD);
		// Nothing is drawn when the list has no children or the adapter has no items.
		if ((paramRecyclerView.getChildCount() > 0) && (this.sectionAdapter.getItemCount() > 0)) {
			int i = paramRecyclerView.getChildAdapterPosition(paramRecyclerView.getChildAt(0));
			// -1 is RecyclerView.NO_POSITION, which a child being removed can report; that frame
			// then draws no header.
			if (i == -1) {
				return;
			}
			// This cast holds only while every section added to the adapter is a
			// HistorySectionAdapter.
			HistorySectionAdapter localHistorySectionAdapter = (HistorySectionAdapter) this.sectionAdapter
					.getSectionForPosition(i);

			if (this.headerHolder == null) {
				View localView = LayoutInflater.from(paramRecyclerView.getContext())
						.inflate(R.layout.theme_content_text, paramRecyclerView, false);
				this.headerHolder = new HeaderViewHolder(localView);
				// The header gets the list's width but picks its own height.
				int j = View.MeasureSpec.makeMeasureSpec(paramRecyclerView.getWidth(), View.MeasureSpec.EXACTLY);
				int k = View.MeasureSpec.makeMeasureSpec(paramRecyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
				int m = paramRecyclerView.getPaddingLeft();
				int n = ViewGroup.getChildMeasureSpec(j,
						m + paramRecyclerView.getPaddingRight(), localView.getLayoutParams().width);
				int i1 = paramRecyclerView.getPaddingTop();
				int i2 = ViewGroup.getChildMeasureSpec(k,
						i1 + paramRecyclerView.getPaddingBottom(), localView.getLayoutParams().height);
				// The view is never attached to the list, so this explicit measure and layout at
				// the origin is what gives it a size before it is drawn.
				localView.measure(n, i2);
				localView.layout(0, 0, localView.getMeasuredWidth(), localView.getMeasuredHeight());
			}
			this.headerHolder.titleView.setText(
					localHistorySectionAdapter.title);
			// j is the pinned header's bottom, which equals its measured height because it was
			// laid out at top 0.
			int j = this.headerHolder.itemView.getBottom();
			View localView = null;
			boolean bool = false;
			// Find the first child that overlaps the pinned header
			for (int k = 0;; k++) {
				if (k >= paramRecyclerView.getChildCount()) {
					break;
				}
				View localView0 = paramRecyclerView.getChildAt(k);
				// A child whose top falls in (0, j] is entering the header's area. A child at top
				// 0 or above sits beneath the header and does not count.
				if ((localView0.getTop() > 0) && (localView0.getTop() <= j)) {
					localView = localView0;
					break;
				}
			}
			// The header is pushed only when the overlapping child is a section header.
			if ((localView != null) && (this.sectionAdapter
					.getSectionItemViewType(paramRecyclerView.getChildAdapterPosition(localView)) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER)) {
				bool = true;
			}
			// save and restore keep the translation from affecting anything drawn on the canvas
			// afterwards.
			paramCanvas.save();
			if (bool) {
				// Example: with a header 48 tall and the next section's header row at top 30, the
				// shift is -18, so the pinned header's bottom meets that row's top.
				int n = localView.getTop() - this.headerHolder.itemView.getHeight();
				float f = n;
				paramCanvas.translate(0.0F, f);
			}else {
				paramCanvas.translate(0.0F, 0.0F);
			}
			this.headerHolder.itemView.draw(paramCanvas);
			paramCanvas.restore();
		}
	}
}
