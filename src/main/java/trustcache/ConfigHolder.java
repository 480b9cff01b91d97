package trustcache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The BSSIDs of the Wi-Fi networks the user marked trusted, kept in memory beside the database. */
public final class ConfigHolder {
    public static final Set<String> trustedBssids = Collections.synchronizedSet(new HashSet<String>());
    /** The same set, under the name the removal job reads it by. */
    public static final Set<String> cache = trustedBssids;

    private ConfigHolder() {
    }
}
