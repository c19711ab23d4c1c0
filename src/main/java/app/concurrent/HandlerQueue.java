/*
 * Runs tasks through one Android Handler, either on a fresh HandlerThread or on a given looper.
 * Only delayed posts are wrapped in TrackedRunnable and recorded in pendingTasks, and that record
 * is what lets cancel find them. Immediate posts go to the handler unwrapped, so cancel cannot
 * remove them.
 */
package app.concurrent;

import app.browser.ui.ChromeClient;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class HandlerQueue extends QueueBase {
    public final Handler handler;
    public final WeakHashMap pendingTasks = new WeakHashMap<>();

    public HandlerQueue(String name) {
        super(name);
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // usable before the constructor returns.
        this.handler = new Handler(handlerThread.getLooper());
    }

    public HandlerQueue(Looper looper) {
        super("Main-Queue");

        // DispatchQueues catches this exception and leaves its field null.
        if (looper == null) {
            throw new NullPointerException("Looper is null");
        }
        this.handler = new Handler(looper);
    }

    @Override
    public final void postDelayed(long delayMillis, Runnable task) {
        if (task == null) {
            return;
        }
        if (delayMillis > 0) {
            Runnable wrapper = new TrackedRunnable(task, new ChromeClient(this, 6));
            synchronized (this) {
                // Only the key matters here. Because the key is weak, the entry disappears once
                // nothing else holds the wrapper.
                this.pendingTasks.put(wrapper, "");
            }
            this.handler.postDelayed(wrapper, delayMillis);
            return;
        }
        this.handler.post(task);
    }

    // Removes pending delayed wrappers of the given runnable from the handler
    public final void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            Set keySet = this.pendingTasks.keySet();
            // The keys are copied to an array so the weak map is not changed while it is being
            // iterated. Matching is by identity of the wrapped task, so every pending wrapper of
            // the same runnable is collected.
            Object[] array = keySet.toArray();
            for (Object wrapper : array) {
                TrackedRunnable trackedRunnable = (TrackedRunnable) wrapper;
                if (trackedRunnable.task == runnable) {
                    arrayList.add(trackedRunnable);
                    try {
                        this.pendingTasks.remove(trackedRunnable);
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (arrayList.size() == 0) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Runnable runnable2 = (Runnable) it.next();
            try {
                // Callbacks are removed outside the lock. On API 29 and later each removal is
                // first checked with hasCallbacks; a wrapper that has already run is simply
                // absent.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (this.handler.hasCallbacks(runnable2)) {
                        this.handler.removeCallbacks(runnable2);
                    }
                } else {
                    this.handler.removeCallbacks(runnable2);
                }
            } catch (Exception e2) {
            }
        }
    }
}
