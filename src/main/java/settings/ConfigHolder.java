package settings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The Wi-Fi networks the app has already checked (NetworkHelper.logger / historyHolder): the keys
 * of the wifi_history rows, which the history job (BackgroundTask kind 6) adds to [ssids], and
 * the trusted list the user keeps (trustcache.ConfigHolder).
 */
public final class ConfigHolder {
    /** The networks found in the Wi-Fi history, shared by every holder. */
    public static final Set<String> ssids = Collections.synchronizedSet(new HashSet<String>());

    public ConfigHolder() {
    }

    /** Whether the network [id] (BSSID or SSID, as the history stores it) was checked before or is trusted. */
    public boolean isLogged(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        return ssids.contains(id) || isTrusted(id);
    }

    /** Whether [bssid] is on the trusted Wi-Fi list. */
    public boolean isTrusted(String bssid) {
        return trustcache.ConfigHolder.INSTANCE.isTrusted(bssid);
    }

    /** Adds a checked network. */
    public void add(String id) {
        if (id != null && !id.isEmpty()) {
            ssids.add(id);
        }
    }
}
