/*
 * Handles clicks on one collection row: kind 0 toggles the row's checked flag, and the other kind
 * opens the entry or, in selection mode, defers to the row's more button.
 */
package app.collection;

import android.view.View;

import com.ixnotro.browser.MainActivity;

import app.search2.SessionInfo;
import app.mivavex.db.CollectionEntry;

public final class ItemClickListener
	implements View.OnClickListener {
	// selects which action this instance performs
	public final int kind;
	public final WebItemHolder owner;

	public ItemClickListener(WebItemHolder viewHolder, int n) {
		kind = n;
		owner = viewHolder;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			default: {
				WebItemHolder viewHolder = owner;
				if (viewHolder.fragment.selectionMode) {
					// In selection mode, tapping the row acts like tapping its more button.
					viewHolder.moreButton.callOnClick();
				} else {
					CollectionEntry item = viewHolder.item;
					if (item != null) {
						String url = item.url;
						if (url != null) {
							MainActivity.instance.showTab(new SessionInfo(url));
						}
					}
					// The collection screen is popped even when the entry or its URL is null.
					MainActivity.instance.popFragment();
				}
				break;
			}
			case 0: {
				WebItemHolder viewHolder = owner;
				CollectionEntry item = viewHolder.item;
				if (item != null) {
					item.checked ^= true;
					CollectionFragment collectionFragment = viewHolder.fragment;
					WebGroupSection section = (WebGroupSection) collectionFragment.adapter.getSectionForPosition(viewHolder.getBindingAdapterPosition());
					// The owning section's header is redrawn along with the row, and then the
					// selection title is updated.
					collectionFragment.adapter.getAdapterForSection(section).notifyHeaderChanged();
					collectionFragment.adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
					collectionFragment.updateSelectionTitle();
				}
			}
		}
	}
}
