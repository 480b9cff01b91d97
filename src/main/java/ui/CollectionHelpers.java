package ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection helpers: toMutableList copies an iterable into a new list, in its order.
 */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static <T> List<T> toMutableList(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }
}
