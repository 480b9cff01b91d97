package fraudalert;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * What the notification scan remembers while the app runs: the keys of the notifications already
 * looked at, and the alert screen state of each notification that has one open or opening.
 * Callers lock {@link #alerts} around reading and changing an alert's state.
 */
public final class AlertCache {
    public static final Set<String> handledKeys = Collections.synchronizedSet(new HashSet<String>());
    public static final HashMap<String, AlertState> alerts = new HashMap<>();

    private AlertCache() {
    }
}
