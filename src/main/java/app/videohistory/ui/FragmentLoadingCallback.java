/*
 * Turns fragment UI events into background work, each path first showing the loading view.
 * perform() posts a ClearHistoryTask in mode 1 to the global queue, onResult() stores the search
 * text and posts a reload, and run() reloads without touching the query. The ClearHistoryTask
 * carries a new instance of this class, whose run() reloads the list once clearing is done.
 */
package app.videohistory.ui;

import android.view.View;

import app.concurrent.QueueBase;
import app.license.CancelCallback;
import app.license.MenuAction;
import app.license.ResultCallback;
import app.videohistory.db.ClearHistoryTask;

public final class FragmentLoadingCallback implements ResultCallback, MenuAction, CancelCallback {

    public final VideoHistoryFragment fragment;

    public FragmentLoadingCallback(VideoHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform() {
        VideoHistoryFragment fragment = this.fragment;
        View mLoadingHUD = fragment.loadingView;
        if (mLoadingHUD != null) {
            mLoadingHUD.setVisibility(View.VISIBLE);
        }
        QueueBase.globalQueue.post(
                new ClearHistoryTask(new FragmentLoadingCallback(fragment), 1));
    }

    @Override
    public void onResult(Object s) {
        VideoHistoryFragment fragment = this.fragment;
        // The result is cast to String; a null result clears the filter because DatabaseLoadTask
        // skips the filtered query.
        fragment.query = (String) s;
        View mLoadingHUD = fragment.loadingView;
        if (mLoadingHUD != null) {
            mLoadingHUD.setVisibility(View.VISIBLE);
        }
        QueueBase.globalQueue.post(new DatabaseLoadTask(fragment, 1));
    }

    @Override
    public void run() {
        VideoHistoryFragment fragment = this.fragment;
        View mLoadingHUD = fragment.loadingView;
        if (mLoadingHUD != null) {
            mLoadingHUD.setVisibility(View.VISIBLE);
        }
        QueueBase.globalQueue.post(new DatabaseLoadTask(fragment, 1));
    }
}
