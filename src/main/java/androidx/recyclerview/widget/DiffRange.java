package androidx.recyclerview.widget;

/**
 * A piece of the diff still to be searched: old positions a (inclusive) to b (exclusive) and new
 * positions c to d.
 */
public final class DiffRange {
    public int a;
    public int b;
    public int c;
    public int d;

    public DiffRange() {
    }

    public DiffRange(int oldSize, int newSize) {
        a = 0;
        b = oldSize;
        c = 0;
        d = newSize;
    }
}
