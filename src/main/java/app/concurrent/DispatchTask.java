/*
 * Deferred step run by a queue. Kind 0 pushes a task straight into a thread pool's work queue; any
 * other kind posts the task to a HandlerQueue.
 */
package app.concurrent;

import java.util.concurrent.ThreadPoolExecutor;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Runnable task;

    public DispatchTask(Object target, Runnable task, int kind) {
        this.kind = kind;
        this.target = target;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.target;
                if (!executor.isShutdown()) {
                    try {
                        // put waits until the work queue has room or a worker takes the task, so
                        // the pool's rejection handler is never reached. A pool that is already
                        // shut down drops the task without any message.
                        executor.getQueue().put(this.task);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                break;
            default:
                ((HandlerQueue) this.target).post(this.task);
                break;
        }
    }
}
