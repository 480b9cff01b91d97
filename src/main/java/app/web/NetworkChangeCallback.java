/*
 * Logs connectivity changes reported by ConnectivityManager and raises a network-change event
 * through EventScheduler when a network becomes available. The throttle timestamp lives in the
 * static EventScheduler.lastTriggerTime, so any other code using that field shares it.
 */
package app.web;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.core2.TmmsLogger2;
import app.events.EventScheduler;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        RuntimeHelpers.j(network, "network");
        super.onAvailable(network);
        TmmsLogger2.errorTagged("NetworkCallbackImpl", "network ---> available");
        // throttle network-change triggers to one per 10 seconds
        if(System.currentTimeMillis()-EventScheduler.lastTriggerTime > 10000L) {
            EventScheduler.trigger("network-change");
            EventScheduler.lastTriggerTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        RuntimeHelpers.j(network, "network");
        RuntimeHelpers.j(networkCapabilities, "networkCapabilities");
        super.onCapabilitiesChanged(network, networkCapabilities);

        // Only validated networks are logged; Wi-Fi is tested first, so a network reporting both
        // Wi-Fi and cellular transports is logged as Wi-Fi.
        if(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            String message;
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                message = "network ---> capability-changed, type: Wi-Fi.";
            } else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                message = "network ---> capability-changed, type: Cellular.";
            } else {
                message = "network ---> capability-changed, type: Other.";
            }
            TmmsLogger2.errorTagged("NetworkCallbackImpl", message);
        }
    }

    @Override
    public final void onLost(Network network) {
        RuntimeHelpers.j(network, "network");
        super.onLost(network);
        // Losing a network only logs; it neither triggers an event nor touches the throttle
        // timestamp.
        TmmsLogger2.errorTagged("NetworkCallbackImpl", "network ---> lost");
    }
}
