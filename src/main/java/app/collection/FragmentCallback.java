/*
 * Acts as several callback types for CollectionFragment. Both onResult variants ignore kind: the
 * one-value form stores the string in pendingName and reloads, and the two-value form reloads and
 * ignores its values. perform with kind 5 shows the overlay and posts BookmarkTask kind 0. Any
 * other kind opens the system document picker for HTML files. run behaves the same for every kind:
 * it hides the overlay and reloads.
 */
package app.collection;

import android.content.Intent;

import app.concurrent.QueueBase;
import app.license.BiResultCallback;
import app.license.CancelCallback;
import app.license.MenuAction;
import app.license.ResultCallback;

import com.ixnotro.browser.MainActivity;

public final class FragmentCallback implements CancelCallback, BiResultCallback, ResultCallback, MenuAction {
    // Selects which of the callback's actions runs.
    public final int kind;
    public final CollectionFragment fragment;

    public FragmentCallback(CollectionFragment collectionFragment, int n) {
        this.kind = n;
        this.fragment = collectionFragment;
    }

    @Override
    public void onResult(Object object) {
        String string = (String)object;
        CollectionFragment collectionFragment = this.fragment;
        // pendingName is written before refreshList posts its task.
        collectionFragment.pendingName = string;
        collectionFragment.refreshList();
    }

    @Override
    public void onResult(Object object, Object object2) {
        // Both values are cast to String but not used. A non-String argument would still throw
        // ClassCastException.
        String string = (String)object;
        String string2 = (String)object2;
        this.fragment.refreshList();
    }

    @Override
    public void perform() {
        switch (this.kind) {
            case 5: {
                CollectionFragment collectionFragment = this.fragment;
                collectionFragment.showLoading();
                QueueBase.globalQueue.post(new BookmarkTask(collectionFragment, 0));
                return;
            }
            default: {
                CollectionFragment collectionFragment = this.fragment;
                collectionFragment.getClass();
                // Opens the document picker limited to openable text/html documents. The request
                // is started from MainActivity.instance with request code 1000.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("text/html");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"text/html"});
                MainActivity.instance.startActivityForResult(intent, 1000);
                // The overlay is shown after the picker is launched.
                collectionFragment.showLoading();
                return;
            }
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                CollectionFragment collectionFragment = this.fragment;
                collectionFragment.hideLoading();
                collectionFragment.refreshList();
                return;
            }
            case 2: {
                CollectionFragment collectionFragment = this.fragment;
                collectionFragment.hideLoading();
                collectionFragment.refreshList();
                return;
            }
            default: {
                CollectionFragment collectionFragment = this.fragment;
                collectionFragment.hideLoading();
                collectionFragment.refreshList();
                return;
            }
        }
    }
}
