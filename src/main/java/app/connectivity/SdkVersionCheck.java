package app.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Looks at the device's active network. From minSdk on (28 at the callers) the answer comes from
 * the network's capabilities; below it from the older NetworkInfo.
 */
public final class SdkVersionCheck {
    private final Context context;
    private final int minSdk;

    public SdkVersionCheck(Context context, int minSdk) {
        this.context = context;
        this.minSdk = minSdk;
    }

    private ConnectivityManager manager() {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** True when the device runs minSdk or later. */
    public final boolean isSatisfied() {
        return Build.VERSION.SDK_INT >= minSdk;
    }

    public final boolean isAtLeast() {
        return isSatisfied();
    }

    public final boolean check() {
        return isSatisfied();
    }

    /** The active network's info, or null when there is none. */
    public final NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = manager();
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** True when the active network is connected and, where the system can tell, reaches the internet. */
    public final boolean hasInternetAccess() {
        ConnectivityManager manager = manager();
        if (manager == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= minSdk && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                if (network == null) {
                    return false;
                }
                NetworkCapabilities caps = manager.getNetworkCapabilities(network);
                return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
