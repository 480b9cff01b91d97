package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small array helpers (kotlin's contains / toList / toMutableList on arrays).
 */
public final class ContainsHelper {
    private ContainsHelper() {
    }

    /** Whether the array holds an element equal to element (null matches null). */
    public static <T> boolean contains(T[] array, T element) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /** The array's elements as a read-only list. */
    public static <T> List<T> toList(T[] array) {
        return array == null ? new ArrayList<T>() : java.util.Collections.unmodifiableList(Arrays.asList(array.clone()));
    }

    /** The array's elements in a new list that can be changed. */
    public static <T> List<T> asMutableList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    /** The array's elements in a new ArrayList that can be changed. */
    public static <T> ArrayList<T> toMutableList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    /** Sorts the array in place with the comparator (stable; arrays of 0 or 1 are left as they are). */
    public static <T> void sortWith(T[] array, java.util.Comparator<? super T> comparator) {
        if (array != null && array.length > 1) {
            Arrays.sort(array, comparator);
        }
    }
}
