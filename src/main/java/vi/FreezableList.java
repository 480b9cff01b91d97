package vi;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/**
 * A list that is filled and then frozen: once d (read-only) is set, changes throw. e is the list
 * this one is a view of, null for a list that owns its items.
 */
public final class FreezableList extends AbstractList<Object> implements RandomAccess {
    private final ArrayList<Object> items = new ArrayList<>();
    public boolean d;
    public FreezableList e;

    public FreezableList() {
    }

    /** Throws once the list has been frozen. */
    public final void g() {
        if (d || (e != null && e.d)) {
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
        g();
        modCount++;
        items.add(index, element);
    }

    @Override
    public Object set(int index, Object element) {
        g();
        return items.set(index, element);
    }

    @Override
    public Object remove(int index) {
        g();
        modCount++;
        return items.remove(index);
    }
}
