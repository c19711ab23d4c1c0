/*
 * Turns each connectivity callback into a bare NetworkChangedEvent on the default EventBus,
 * carrying no network details, so subscribers must read the current network state themselves.
 */
package app.license;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.greenrobot.eventbus.EventBus;

/** Posts a NetworkChangedEvent whenever a network comes, goes or changes its transports. */
public final class NetworkChangeListener extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(Network network) {
        EventBus.getDefault().post(new NetworkChangedEvent());
    }

    @Override
    public void onLost(Network network) {
        EventBus.getDefault().post(new NetworkChangedEvent());
    }

    /**
     * Can fire repeatedly for one network, so subscribers may get several events per change.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        EventBus.getDefault().post(new NetworkChangedEvent());
    }
}
