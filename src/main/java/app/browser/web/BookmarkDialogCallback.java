package app.browser.web;

import app.license.ResultCallback;

/**
 * Result of the "添加收藏" dialog opened from the page menu (CollectionTask kind 1): true once the
 * bookmark is saved, false when the dialog is cancelled. A saved bookmark sets the menu item's
 * checked state to the value the dialog was opened for.
 */
public final class BookmarkDialogCallback implements ResultCallback {
    public final MenuItem item;
    public final boolean checked;

    public BookmarkDialogCallback(MenuItem item, boolean checked) {
        this.item = item;
        this.checked = checked;
    }

    @Override
    public final void onResult(Object result) {
        if (Boolean.TRUE.equals(result)) {
            item.checked = checked;
        }
    }
}
