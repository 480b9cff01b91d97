package collections;

import java.util.Collection;

/** Collection conversions of the purchase screens. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The strings of the collection as an array, in iteration order. */
    public static String[] toStringArray(Collection<?> items) {
        String[] result = new String[items.size()];
        int i = 0;
        for (Object item : items) {
            result[i++] = item == null ? null : item.toString();
        }
        return result;
    }
}
