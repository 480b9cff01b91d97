package appstate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One process-wide store of small state values that the main screen and its helpers share, keyed
 * by name.
 */
public final class AppStateHolder {
    private static final AppStateHolder INSTANCE = new AppStateHolder();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    private AppStateHolder() {
    }

    public static AppStateHolder getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
