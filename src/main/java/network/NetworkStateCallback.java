package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Registered by the application for every network: keeps whether a network is up and whether it
 * is Wi-Fi, for code that asks without a context.
 */
public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

	public static volatile boolean connected = false;
	public static volatile boolean wifi = false;
	public static volatile Network current;

	@Override
	public void onAvailable(Network network) {
		current = network;
		connected = true;
	}

	@Override
	public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
		current = network;
		connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
	}

	@Override
	public void onLost(Network network) {
		if (network.equals(current)) {
			current = null;
			connected = false;
			wifi = false;
		}
	}
}
