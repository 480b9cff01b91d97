package androidx.recyclerview.widget;

/**
 * One diagonal of the diff: a run of size matching items starting at old position x and new
 * position y.
 */
public final class DiffDiagonal {
    public final int x;
    public final int y;
    public final int size;

    public DiffDiagonal(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    /** Old position just past the run. */
    public final int endX() {
        return x + size;
    }

    /** New position just past the run. */
    public final int endY() {
        return y + size;
    }
}
