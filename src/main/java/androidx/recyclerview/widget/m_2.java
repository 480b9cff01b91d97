package androidx.recyclerview.widget;

import java.util.Comparator;

/**
 * Orders the diagonals found by the diff by their start in the old list, so they come back in
 * position order.
 */
public final class m_2 implements Comparator<n_2> {
    public final int kind;

    public m_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(n_2 first, n_2 second) {
        return first.a - second.a;
    }
}
