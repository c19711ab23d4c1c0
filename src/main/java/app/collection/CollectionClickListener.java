/*
 * Handles the collection screen's toolbar buttons, with kind choosing the action: move or delete
 * the checked entries, toggle selection mode, or create a new group. Selection state lives on the
 * fragment's selectionMode and on each entry's checked flag, which these branches read and reset.
 */
package app.collection;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.View;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.browser.ui.CancelClickListener;
import app.browser.ui.ConfirmClickListener;
import app.dialog.AlertDialogBuilder;
import app.license.ColorPalette;
import app.mivavex.db.CollectionEntry;

public final class CollectionClickListener
	implements View.OnClickListener {
	// selects which action this instance performs
	public final int kind;
	public final CollectionFragment owner;

	public CollectionClickListener(CollectionFragment callback, int n) {
		kind = n;
		owner = callback;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				ArrayList arrayList = owner.getSelectedItems();
				// Nothing happens when no entry is checked; the clicked view anchors the move
				// menu.
				if (!arrayList.isEmpty()) {
					owner.showMoveMenu(arrayList, view, null);
				}
				break;
			}
			case 1: {
				CollectionFragment collectionFragment = owner;
				ArrayList arrayList = collectionFragment.getSelectedItems();
				if (!arrayList.isEmpty()) {
					// Deletion asks for confirmation first, formatting the count in the default
					// locale, and the selected list goes to the confirm listener.
					AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
					builder.setTitle("此操作不可恢复");
					builder.setMessage(String.format(Locale.getDefault(), "批量删除%d条收藏", arrayList.size()));
					builder.setPositiveButton("确定", new ConfirmClickListener(collectionFragment, arrayList, 2));
					builder.setNegativeButton("取消", new CancelClickListener(2));
					Dialog dialog = builder.show();
					// Back presses and outside taps are disabled, so only the two buttons close
					// the dialog.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
				}
				break;
			}
			case 2: {
				CollectionFragment collectionFragment = owner;
				boolean wasSelecting = collectionFragment.selectionMode;
				collectionFragment.selectionMode = !wasSelecting;
				if (!wasSelecting) {
					collectionFragment.searchButton.setImageResource(2131230976);
					collectionFragment.searchButton.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlue));
				} else {
					collectionFragment.searchButton.setImageResource(2131230975);
					collectionFragment.searchButton.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlack));
				}
				// Every entry in every section is unchecked both on entering and on leaving, so no
				// selection carries over between selection sessions.
				int i = 0;
				while (i < collectionFragment.adapter.getSectionCount()) {
					List items = ((WebGroupSection) collectionFragment.adapter.getSection(i)).items;
					if (items != null) {
						Iterator iterator = items.iterator();
						while (iterator.hasNext()) {
							((CollectionEntry) iterator.next()).checked = false;
						}
					}
					++i;
				}
				// The tool view is shown (0) when entering selection mode and hidden (8) when
				// leaving it.
				collectionFragment.getToolView().setVisibility(wasSelecting ? 8 : 0);
				collectionFragment.adapter.notifyDataSetChanged();
				break;
			}
			default:
				// The dialog's result reaches the fragment through FragmentCallback kind 1.
				com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase.showCreateGroupDialog(new FragmentCallback(owner, 1));
		}
	}
}
