package androidx.recyclerview.widget;

/**
 * The snake where the forward and backward searches of the diff meet: from (a, b) to (c, d) in
 * old and new positions; e is true when it was found by the backward search.
 */
public final class DiffSnake {
    public int a;
    public int b;
    public int c;
    public int d;
    public boolean e;
}
