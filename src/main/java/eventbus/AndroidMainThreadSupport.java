/*
 * Lets EventBus post events to the Android main thread and check whether the caller is already on
 * it.
 */
package eventbus;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

/**
 * Main thread support backed by Android's main looper.
 */
public class AndroidMainThreadSupport implements MainThreadSupport {

    @Override
    public Poster createPoster(EventBus eventBus) {
        // Each poster delivers through the main looper, and 10 is HandlerPoster's budget in
        // milliseconds per handled message before it reschedules itself.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it counts as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
