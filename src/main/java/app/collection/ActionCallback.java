/*
 * Routes one row's callbacks to its fragment: a true result or run() reloads the list, and
 * perform() opens the move menu for that row's item alone.
 */
package app.collection;

import java.util.Collections;
import java.util.List;

import app.license.CancelCallback;
import app.license.MenuAction;
import app.license.ResultCallback;

public final class ActionCallback
	implements ResultCallback, CancelCallback, MenuAction {
	public final WebItemHolder owner;

	public ActionCallback(WebItemHolder viewHolder) {
		owner = viewHolder;
	}

	@Override
	public void onResult(Object object) {
		Boolean refreshed = (Boolean) object;
		WebItemHolder viewHolder = owner;
		if (refreshed) {
			viewHolder.fragment.refreshList();
		}
	}

	@Override
	public void perform() {
		WebItemHolder viewHolder = owner;
		// The menu takes a list, so the single item is wrapped; no anchor view is given and the
		// holder is passed instead.
		List list = Collections.singletonList(viewHolder.item);
		viewHolder.fragment.showMoveMenu(list, null, viewHolder);
	}

	@Override
	public void run() {
		owner.fragment.refreshList();
	}
}
