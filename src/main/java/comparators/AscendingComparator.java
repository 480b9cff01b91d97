/*
 * Orders two objects by their natural order by casting both to Comparable, so any other type
 * raises ClassCastException before the comparison is made.
 */
package comparators;

import java.util.Comparator;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class AscendingComparator implements Comparator {
    public static final AscendingComparator ASCENDING = new AscendingComparator();

    @Override
    public final Comparator reversed() {
        // Returns the shared descending singleton, so calling reversed() twice gives ASCENDING
        // again.
        return DescendingComparator.DESCENDING;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable a = (Comparable) obj;
        Comparable b = (Comparable) obj2;
        RuntimeHelpers.j(a, "a");
        RuntimeHelpers.j(b, "b");
        return a.compareTo(b);
    }
}
