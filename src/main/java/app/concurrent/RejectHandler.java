package app.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectHandler implements RejectedExecutionHandler {

    public final ExecutorQueue queue;

    public RejectHandler(ExecutorQueue queue) {
        this.queue = queue;
    }

    // Re-queues the rejected task from the serial queue so it blocks until the pool has room
    @Override
    public final  void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        // serialQueue is a single HandlerThread, so rejected tasks wait there one at a time.
        this.queue.serialQueue.post(new DispatchTask(executor, runnable, 0));
    }
}
