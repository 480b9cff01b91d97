package app.readonly;

import java.util.ArrayList;
import java.util.Arrays;

/** Array to list helpers. */
public final class ContainsHelper {
    private ContainsHelper() {
    }

    /** A new modifiable list of the array's items; empty for null. */
    public static <T> ArrayList<T> toMutableList(T[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }
}
