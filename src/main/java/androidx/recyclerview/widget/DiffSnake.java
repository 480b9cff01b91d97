package androidx.recyclerview.widget;

/**
 * The snake where the forward and backward searches of the diff meet: from (startX, startY) to
 * (endX, endY) in old and new positions; reverse is true when it was found by the backward search.
 */
public final class DiffSnake {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public boolean reverse;
}
