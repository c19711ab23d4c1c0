/*
 * Groups unrelated click handlers into one class. kind picks the action, and owner and callback
 * are cast to the types that kind expects, so a mismatched constructor call throws
 * ClassCastException on click. Kinds 0 to 2 dismiss an AlertDialog and report FALSE to three
 * different callback types. Kind 3 removes a player overlay and resumes playback, and kind 4
 * forwards the click and closes a Snackbar. Kind 5 handles a popup menu row, and any other kind
 * toggles selection of the image shown in an image picker's pager.
 */
package app.collection;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;

import app.browser.ui.ActionDispatcher;
import app.browser.ui.ActionRunnable;
import app.imagepicker.ImagePickerFragment;
import app.imagepicker.ImageItem;
import app.player.PlayerOverlayLayout;
import app.browser.web.BookmarkDialogCallback;
import app.browser.web.MenuItem;
import app.browser.web.MenuItemHolder;
import app.browser.web.MenuPopup;

import com.google.android.material.snackbar.Snackbar;

public final class DialogActionListener implements View.OnClickListener {
    // Selects which of the listener's actions runs.
    public final int kind;
    public final Object callback;
    public final Object owner;

    public DialogActionListener(Object object, Object object2, int n) {
        this.kind = n;
        this.owner = object;
        this.callback = object2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The dialog is dismissed before FALSE is reported, so the callback runs with the
            // dialog already closing.
            case 0: {
                ((AlertDialog)this.owner).dismiss();
                ((ActionDispatcher)this.callback).onResult(Boolean.FALSE);
                return;
            }
            case 1: {
                ((AlertDialog)this.owner).dismiss();
                ((ActionCallback)this.callback).onResult(Boolean.FALSE);
                return;
            }
            case 2: {
                ((AlertDialog)this.owner).dismiss();
                ((BookmarkDialogCallback)this.callback).onResult(Boolean.FALSE);
                return;
            }
            case 3: {
                View overlay = (PlayerOverlayLayout)this.owner;
                ViewParent parent = overlay.getParent();
                // The overlay is detached only when its parent is a ViewGroup, but play() runs
                // either way.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(overlay);
                }
                ((Player)this.callback).play();
                return;
            }
            case 4: {
                ((View.OnClickListener)this.callback).onClick(view);
                ((Snackbar)this.owner).dismiss();
                return;
            }
            case 5: {
                MenuItemHolder menuItemHolder = (MenuItemHolder)this.owner;
                // The click is ignored when getBindingAdapterPosition() returns -1. Otherwise the current item is passed
                // to the menu listener and the popup closes.
                if (menuItemHolder.getBindingAdapterPosition() != -1) {
                    MenuPopup menuPopup = menuItemHolder.adapter.popup;
                    MenuItem menuItem = menuItemHolder.currentItem;
                    menuPopup.fragment.webActionCallback.handleMenuAction(menuItem);
                    menuPopup.popupWindow.dismiss();
                }
                return;
            }
            default: {
                ImagePickerFragment imagePickerFragment = (ImagePickerFragment)this.owner;
                // The pager's current page is used as an index into items, so the pager pages and
                // the items list must line up one to one.
                int n = imagePickerFragment.pager.getCurrentItem();
                ((ImageItem)imagePickerFragment.items.get(n)).selected ^= true;
                // The whole grid is rebound so its selection marks match the pager.
                imagePickerFragment.gridView.getAdapter().notifyDataSetChanged();
                ((ActionRunnable)this.callback).run();
                return;
            }
        }
    }
}
