package androidx.recyclerview.widget;

/**
 * One diagonal of the diff: a run of size matching items starting at old position a and new
 * position b.
 */
public final class DiffDiagonal {
    public final int a;
    public final int b;
    public final int c;

    public DiffDiagonal(int x, int y, int size) {
        a = x;
        b = y;
        c = size;
    }

    /** Old position just past the run. */
    public final int endX() {
        return a + c;
    }

    /** New position just past the run. */
    public final int endY() {
        return b + c;
    }
}
