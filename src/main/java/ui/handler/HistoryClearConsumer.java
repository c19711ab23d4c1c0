package ui.handler;

import java.util.function.Consumer;

import app.concurrent.QueueBase;
import history.ui.HistoryFragment;
import tasks.ActionTask;

/**
 * Receives the start time (ms) chosen in the history-clear menu and deletes the web history
 * recorded after it in the background (ActionTask kind 15), which then refreshes the fragment.
 */
public final class HistoryClearConsumer implements Consumer {
    public final HistoryFragment fragment;

    public HistoryClearConsumer(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object since) {
        QueueBase.globalQueue.post(new ActionTask(fragment, (Long) since, 15));
    }
}
