/*
 * Runs tasks on thread pools. Delayed tasks go to a scheduled pool and immediate ones to a pool
 * with no buffering. Both kinds are wrapped in TrackedRunnable, and their Futures are kept in a
 * weak map keyed by the wrapper. The queue is its own ThreadFactory, so both pools name their
 * threads from one shared counter. Tasks the immediate pool rejects go through RejectHandler to
 * serialQueue, which feeds them back into the pool one at a time.
 */
package app.concurrent;

import app.browser.ui.ChromeClient;

import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorQueue extends QueueBase implements ThreadFactory {
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
    public final QueueBase serialQueue;


    public final ScheduledThreadPoolExecutor scheduler;
    public final ThreadPoolExecutor executor;
    public final AtomicInteger threadCount;

    public ExecutorQueue(String name) {
        super(name);
        this.pendingFutures = new WeakHashMap();
        this.serialQueue = new HandlerQueue("serialQueue");
        this.scheduler = new ScheduledThreadPoolExecutor(processorCount, this);
        this.scheduler.setMaximumPoolSize(100);
        this.threadCount = new AtomicInteger(1);

        // The pool keeps 3 core threads and grows to at most 100; extra threads die after 20 s
        // idle. The SynchronousQueue holds nothing, so a task that arrives while all 100 threads
        // are busy is rejected instead of queued.
        this.executor = new ThreadPoolExecutor(3, 100, 20L, TimeUnit.SECONDS, new SynchronousQueue(), this);
        this.executor.setRejectedExecutionHandler(new RejectHandler(this));
    }

    /**
     * Weak keys let a wrapper and its Future be collected once nothing else holds the wrapper.
     */
    public final WeakHashMap pendingFutures;


    @Override
    public final void postDelayed(long delayMillis, Runnable task) {
        if (task == null) {
            return;
        }

        Runnable wrapper = new TrackedRunnable(task, new ChromeClient(this, 5));
        Future<?> future = null;
        if (delayMillis > 0) {
            future = scheduler.schedule(wrapper, delayMillis, TimeUnit.MILLISECONDS);
        } else {
            future = this.executor.submit(wrapper);
        }

        if (future != null) {
            synchronized (this) {
                this.pendingFutures.put(wrapper, future);
            }
        }

    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The counter starts at 1 and is shared by both pools, giving names such as "Global-Queue
        // (thread-1)", then "Global-Queue (thread-2)".
        int count = this.threadCount.getAndIncrement();
        String str = this.name;
        return new Thread(runnable, str + " (thread-" + count + ")");
    }
}
