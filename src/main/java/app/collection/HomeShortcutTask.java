/*
 * Runs one menu action for a single collection entry, chosen by mode. Mode 0 copies its URL, 1
 * copies its title and 2 opens the URL in a new tab. Any other mode queues a DeferredTask with the
 * entry's URL, title and icon plus ActionDispatcher code 1.
 */
package app.collection;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;

import app.browser.ui.ActionDispatcher;
import app.browser.ui.DeferredTask;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.license.MenuAction;
import app.search2.SessionInfo;
import app.mivavex.db.CollectionEntry;

public final class HomeShortcutTask implements MenuAction {

    public final int mode;
    public final CollectionEntry collectionItem;

    public HomeShortcutTask(CollectionEntry collectionItem, int mode) {
        this.mode = mode;
        this.collectionItem = collectionItem;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0:
                AppUtil.copyToClipboard(collectionItem.url);
                break;
            case 1:
                AppUtil.copyToClipboard(collectionItem.title);
                break;
            case 2:
                MainActivity.instance.addTab(new SessionInfo(collectionItem.url), true, true, false);
                break;
            default:
                String url = this.collectionItem.url;
                String title = this.collectionItem.title;
                String icon = this.collectionItem.icon;
                ActionDispatcher action = new ActionDispatcher(1);
                HomeCollectionDatabase db = HomeCollectionDatabase.INSTANCE;
                // Posted to the global queue, so the click returns before the task runs.
                QueueBase.globalQueue.post(
                        new DeferredTask(url, title, icon, action)
                );
                break;
        }
    }
}
