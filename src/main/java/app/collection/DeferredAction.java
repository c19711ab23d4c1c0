/*
 * Runnable posted to the main queue to apply view updates after list or menu work. The constructor
 * used fixes kind, and the two flags mean different things for each kind.
 */
package app.collection;

import android.view.View;

import app.browser.web.MenuAdapter;

public final class DeferredAction
	implements Runnable {
	// selects which action this instance performs
	public final int kind;
	public final Object target;
	public final boolean hidden;
	public final boolean animate;

	public DeferredAction(CollectionFragment collectionFragment, boolean bl, boolean bl2) {
		kind = 0;
		target = collectionFragment;
		hidden = bl;
		animate = bl2;
	}

	@Override
	public final void run() {
		switch (kind) {
			// Both flags are applied before the single notifyDataSetChanged() call, so one refresh covers both items.
			default:
				MenuAdapter menuAdapter = (MenuAdapter) target;
				if (hidden) {
					// The flags only ever set checked to true; a false flag leaves the item as it
					// was.
					menuAdapter.item0.checked = true;
				}
				if (animate) {
					menuAdapter.item1.checked = true;
				}
				menuAdapter.notifyDataSetChanged();
				break;
			case 0:
				CollectionFragment collectionFragment = (CollectionFragment) target;
				collectionFragment.updateSelectionTitle();
				collectionFragment.adapter.notifyDataSetChanged();
				View view = collectionFragment.emptyView;
				if (view != null) {
					// For kind 0 the flags are hasItems and search mode, so the empty view appears
					// only for an empty grouped list.
					view.setVisibility((hidden || animate) ? 8 : 0);
				}
				collectionFragment.hideLoading();
		}
	}

	public DeferredAction(boolean bl, MenuAdapter menuAdapter, boolean bl2) {
		kind = 1;
		hidden = bl;
		target = menuAdapter;
		animate = bl2;
	}
}
