package sorting;

import java.util.Comparator;
import java.util.Map;

/**
 * Comparator merged by the compiler; mode picks the order. Mode 4 (the secondary e-mail list):
 * Map.Entry values (the Long time each address was added, 0 when unknown) in ascending order, so the
 * addresses show in the order they were added.
 */
public final class SortComparator implements Comparator<Object> {
    public final Object owner;
    public final int mode;

    public SortComparator(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 4:
                return Long.compare(longValue(((Map.Entry) a).getValue()), longValue(((Map.Entry) b).getValue()));
            default:
                throw new IllegalStateException("SortComparator mode " + mode + " has no order");
        }
    }

    private static long longValue(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
