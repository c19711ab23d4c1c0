/*
 * Reacts to three entry points on the collection screen. perform, as the delete-all menu action,
 * shows the HUD and posts a CollectionTask with a fresh callback; onResult stores the search bar's
 * keyword and reloads; run reloads with the keyword unchanged.
 */
package collection.ui;

import app.concurrent.QueueBase;
import app.license.CancelCallback;
import app.license.MenuAction;
import app.license.ResultCallback;
import videocollection.CollectionTask;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.tool.LoadingHUD;

public final class SearchCallback implements ResultCallback, MenuAction, CancelCallback {
    public final CollectionFragment fragment;

    public SearchCallback(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        CollectionFragment fragment = this.fragment;
        LoadingHUD hud = fragment.loadingHud;
        if (hud != null) {
            hud.setVisibility(0);
        }

        SearchCallback callback = new SearchCallback(fragment);
        VideoCollectionDatabase instance = VideoCollectionDatabase.instance;
        QueueBase.globalQueue.post(new CollectionTask(callback, 1));
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a String or null; a null or empty keyword makes the reload skip the
        // filtered query.
        String keyword = (String) result;
        this.fragment.searchKeyword = keyword;
        LoadingHUD hud = this.fragment.loadingHud;
        if (hud != null) {
            hud.setVisibility(0);
        }

        QueueBase.globalQueue.post(new LoadTask(this.fragment, 1));
    }

    @Override
    public final void run() {
        LoadingHUD hud = this.fragment.loadingHud;
        if (hud != null) {
            hud.setVisibility(0);
        }

        // Unlike LoadTask mode 0, this keeps the current keyword, so an active search stays
        // applied.
        QueueBase.globalQueue.post(new LoadTask(this.fragment, 1));
    }
}
