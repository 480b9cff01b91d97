package ui;

import java.util.Arrays;
import java.util.List;

/** Array helpers. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /** A fixed-size list view over the array: writes go through to it. */
    public static <T> List<T> asList(T[] elements) {
        return Arrays.asList(elements);
    }
}
