/*
 * Common base for queues: a name plus a postDelayed contract. The shared queue references are
 * copied from DispatchQueues when this class loads.
 */
package app.concurrent;

public abstract class QueueBase {
    // Shared queues, created in DispatchQueues
    public static final HandlerQueue mainQueue;
    public static final ExecutorQueue globalQueue;
    public static final HandlerQueue query;

    static {
        mainQueue = DispatchQueues.mainQueue;
        globalQueue = DispatchQueues.globalQueue;
        query = DispatchQueues.serialQueue;
    }

    public final String name;

    public QueueBase(String name) {
        this.name = name;
    }

    /**
     * A delay of 0 means run as soon as possible in both subclasses, and a null task is ignored.
     */
    public final void post(Runnable runnable) {
        this.postDelayed(0L, runnable);
    }

    public abstract void postDelayed(long delayMillis, Runnable task);
}
