package ui;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A read-only collection over an array, for copying it into a new list. When isVarargs is true
 * the array came from a vararg call and belongs to no one else.
 */
public final class ArrayAsCollection extends AbstractCollection<Object> {
    public final Object[] a;
    public final boolean b;

    public ArrayAsCollection(Object[] values, boolean isVarargs) {
        a = values;
        b = isVarargs;
    }

    @Override
    public Iterator<Object> iterator() {
        return Arrays.asList(a).iterator();
    }

    @Override
    public int size() {
        return a.length;
    }

    @Override
    public Object[] toArray() {
        // A vararg array is handed over as is, any other one is copied so the caller's array
        // stays unchanged.
        if (b && a.getClass() == Object[].class) {
            return a;
        }
        return Arrays.copyOf(a, a.length, Object[].class);
    }
}
