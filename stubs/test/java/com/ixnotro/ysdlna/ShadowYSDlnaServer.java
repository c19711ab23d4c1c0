/*
 * Stand-in for the receiver half of the DLNA SDK's native library `dlnalib`: a Robolectric shadow
 * of YSDlnaServer's native methods. n_start/n_stop keep the in-app renderer's running state and
 * friendly name; send(url) is what a sender on the network does (SetAVTransportURI to this
 * renderer): while the server runs, the URL reaches the app's callback from a native thread.
 * Registered for the tests and the start in src/test/resources/robolectric.properties.
 */
package com.ixnotro.ysdlna;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = YSDlnaServer.class, isInAndroidSdk = false)
public class ShadowYSDlnaServer {
    public static volatile boolean running;
    public static volatile String friendlyName;

    @Resetter
    public static void reset() {
        running = false;
        friendlyName = null;
    }

    @Implementation
    protected void n_start(String name) {
        friendlyName = name;
        running = true;
    }

    @Implementation
    protected void n_stop() {
        running = false;
    }

    /** A sender casts url to the in-app renderer; false when the server is not running. */
    public static boolean send(String url) throws InterruptedException {
        if (!running) return false;
        Thread sender = new Thread(() -> ReflectionHelpers.callStaticMethod(YSDlnaServer.class, "onUrlReceived",
                ClassParameter.from(String.class, url)), "dlnalib-server");
        sender.start();
        sender.join();
        return true;
    }
}
