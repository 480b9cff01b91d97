package androidx.recyclerview.widget;

import java.util.Comparator;

/**
 * Orders the diagonals found by the diff by their start in the old list, so they come back in
 * position order.
 */
public final class DiffDiagonalComparator implements Comparator<DiffDiagonal> {
    public final int kind;

    public DiffDiagonalComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(DiffDiagonal first, DiffDiagonal second) {
        return first.x - second.x;
    }
}
