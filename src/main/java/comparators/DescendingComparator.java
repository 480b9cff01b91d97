/*
 * Orders two Comparables in reverse natural order by calling b.compareTo(a); for example, 1 and 2
 * give a positive result, which puts 2 first.
 */
package comparators;

import java.util.Comparator;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class DescendingComparator implements Comparator {
    public static final DescendingComparator DESCENDING = new DescendingComparator();

    @Override
    public final Comparator reversed() {
        // Reversing hands back the shared ascending singleton instead of building a new
        // comparator.
        return AscendingComparator.ASCENDING;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable a = (Comparable) obj;
        Comparable b = (Comparable) obj2;
        RuntimeHelpers.j(a, "a");
        RuntimeHelpers.j(b, "b");
        return b.compareTo(a);
    }
}
