package ij;

/** A progression of ints from a to b (inclusive) going by step c; a negative c counts down. */
public class SteppedIntRange {
    public final int a;
    public final int b;
    public final int c;

    public SteppedIntRange(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        a = first;
        b = last;
        c = step;
    }

    public boolean isEmpty() {
        return c > 0 ? a > b : a < b;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SteppedIntRange)) {
            return false;
        }
        SteppedIntRange o = (SteppedIntRange) other;
        return (isEmpty() && o.isEmpty()) || (a == o.a && b == o.b && c == o.c);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (31 * (31 * a + b) + c);
    }

    @Override
    public String toString() {
        return c > 0 ? a + ".." + b + " step " + c : a + " downTo " + b + " step " + (-c);
    }
}
