package vi;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/**
 * A list that is filled and then frozen: once isReadOnly is set, changes throw. backing is the list
 * this one is a view of, null for a list that owns its items.
 */
public final class FreezableList extends AbstractList<Object> implements RandomAccess {
    private final ArrayList<Object> items = new ArrayList<>();
    public boolean isReadOnly;
    public FreezableList backing;

    public FreezableList() {
    }

    /** Throws once the list has been frozen. */
    public final void checkIsMutable() {
        if (isReadOnly || (backing != null && backing.isReadOnly)) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Object element) {
        checkIsMutable();
        modCount++;
        items.add(index, element);
    }

    @Override
    public Object set(int index, Object element) {
        checkIsMutable();
        return items.set(index, element);
    }

    @Override
    public Object remove(int index) {
        checkIsMutable();
        modCount++;
        return items.remove(index);
    }
}
