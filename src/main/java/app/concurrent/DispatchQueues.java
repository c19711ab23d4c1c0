/*
 * Creates three shared queues once, at class load: one on the main looper, one backed by thread
 * pools, and one serial queue on its own handler thread.
 */
package app.concurrent;

import android.os.Looper;

public abstract class DispatchQueues {

    public static final HandlerQueue mainQueue;

    static {
        HandlerQueue handlerQueue = null;
        // If construction fails, the exception is swallowed and the field stays null.
        try {
            handlerQueue = new HandlerQueue(Looper.getMainLooper());
        } catch (Exception e) {
        }
        mainQueue = handlerQueue;
    }


    public static final ExecutorQueue globalQueue = new ExecutorQueue("Global-Queue");

    public static final HandlerQueue serialQueue;

    static {
        HandlerQueue handlerQueue = null;
        try {
            handlerQueue = new HandlerQueue("Serial-Queue");
        } catch (Exception e) {
        } finally {
            serialQueue = handlerQueue;
        }
    }
}
