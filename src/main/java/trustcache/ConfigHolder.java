package trustcache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The BSSIDs of the Wi-Fi networks the user marked trusted, kept in memory beside the database. */
public final class ConfigHolder {
    public static final Set<String> trustedBssids = Collections.synchronizedSet(new HashSet<String>());
    /** The same set, under the name the removal job reads it by. */
    public static final Set<String> cache = trustedBssids;
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    private ConfigHolder() {
    }

    /** Whether the network of [bssid] is on the trusted list (as last read from the Wi-Fi database). */
    public boolean isTrusted(String bssid) {
        return bssid != null && trustedBssids.contains(bssid);
    }

    /** Replaces the in-memory list with [bssids] (read from the Wi-Fi database). */
    public static void replaceAll(java.util.Collection<String> bssids) {
        synchronized (trustedBssids) {
            trustedBssids.clear();
            trustedBssids.addAll(bssids);
        }
    }
}
