package sorting;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders the app lock list. Order 0 puts the locked apps (app_check_state 1) first, then sorts by
 * app name; any other order sorts by app name only.
 */
public final class AppComparator implements Comparator<Map<String, Object>> {
    public final int order;
    private final Collator collator = Collator.getInstance();

    public AppComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(Map<String, Object> first, Map<String, Object> second) {
        if (order == 0) {
            int firstState = stateOf(first);
            int secondState = stateOf(second);
            if (firstState != secondState) {
                return firstState == 1 ? -1 : (secondState == 1 ? 1 : 0);
            }
        }
        return collator.compare(nameOf(first), nameOf(second));
    }

    private static int stateOf(Map<String, Object> item) {
        Object state = item.get("app_check_state");
        return state instanceof Integer ? (Integer) state : 0;
    }

    private static String nameOf(Map<String, Object> item) {
        Object name = item.get("app_name");
        return name == null ? "" : name.toString();
    }
}
