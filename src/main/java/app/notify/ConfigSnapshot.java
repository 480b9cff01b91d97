package app.notify;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One set of remote config values as fetched or activated: version is the time of its fetch
 * (two snapshots of the same fetch have the same version), values its key/value pairs.
 */
public final class ConfigSnapshot {
    public final long version;
    public final Map<String, String> values;

    public ConfigSnapshot(long version, Map<String, String> values) {
        this.version = version;
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public String get(String key) {
        return values.get(key);
    }
}
