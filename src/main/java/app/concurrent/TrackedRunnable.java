/*
 * Wraps a task so that, once the task has run, the listener given at construction is called with
 * this wrapper.
 */
package app.concurrent;

import app.browser.ui.ChromeClient;

public final class TrackedRunnable implements Runnable {
    public final ChromeClient onTaskDone;// on task completed
    public final Runnable task;

    public TrackedRunnable(Runnable task, ChromeClient onTaskDone) {
        this.task = task;
        this.onTaskDone = onTaskDone;
    }

    @Override
    public final void run() {
        // Exceptions from the task are printed and swallowed, so the listener still runs after a
        // failing task. Errors that are not Exceptions are not caught.
        try {
            Runnable runnable = this.task;
            if (runnable != null) {
                runnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ChromeClient listener = this.onTaskDone;
            if (listener != null) {
                listener.removeListener(this);
            }
        } catch (Exception e) {
        }
    }
}
