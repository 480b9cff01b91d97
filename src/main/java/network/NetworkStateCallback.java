package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered by the application for every network: keeps whether a network is up and whether it
 * is Wi-Fi, for code that asks without a context.
 */
public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

	public static volatile boolean connected = false;
	public static volatile boolean wifi = false;
	public static volatile Network current;

	private static final Map<Network, NetworkCapabilities> networks = new ConcurrentHashMap<>();

	private static synchronized void update() {
		boolean anyConnected = false;
		boolean anyWifi = false;
		Network pick = null;
		for (Map.Entry<Network, NetworkCapabilities> e : networks.entrySet()) {
			NetworkCapabilities c = e.getValue();
			if (c.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) anyConnected = true;
			if (c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
				anyWifi = true;
				pick = e.getKey();
			} else if (pick == null) {
				pick = e.getKey();
			}
		}
		current = pick;
		connected = anyConnected;
		wifi = anyWifi;
	}

	@Override
	public void onAvailable(Network network) {
		current = network;
		connected = true;
	}

	@Override
	public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
		networks.put(network, capabilities);
		update();
	}

	@Override
	public void onLost(Network network) {
		networks.remove(network);
		if (network.equals(current)) {
			current = null;
			connected = false;
			wifi = false;
		}
		if (!networks.isEmpty()) update();
	}
}
