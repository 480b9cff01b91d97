package arrays;

import java.util.AbstractList;
import java.util.RandomAccess;

/** A read-only list view over an array. */
public final class ArrayWrapper extends AbstractList<Object> implements RandomAccess {
    public final Object[] array;

    public ArrayWrapper(Object[] array) {
        this.array = array;
    }

    @Override
    public Object get(int index) {
        return array[index];
    }

    @Override
    public int size() {
        return array.length;
    }
}
