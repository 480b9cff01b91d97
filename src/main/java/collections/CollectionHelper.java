package collections;

import java.util.Collection;

/** Small collection helpers of the purchase screens. */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    /** Adds every element of array to target, in order (a null array adds nothing). */
    public static <T> void copyArray(Collection<? super T> target, T[] array) {
        if (array == null) {
            return;
        }
        for (T item : array) {
            target.add(item);
        }
    }
}
