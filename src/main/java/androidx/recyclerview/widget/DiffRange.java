package androidx.recyclerview.widget;

/**
 * A piece of the diff still to be searched: old positions oldStart (inclusive) to oldEnd (exclusive)
 * and new positions newStart to newEnd.
 */
public final class DiffRange {
    public int oldStart;
    public int oldEnd;
    public int newStart;
    public int newEnd;

    public DiffRange() {
    }

    public DiffRange(int oldSize, int newSize) {
        oldStart = 0;
        oldEnd = oldSize;
        newStart = 0;
        newEnd = newSize;
    }
}
