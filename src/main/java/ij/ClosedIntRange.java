package ij;

/** The ints from first to last, both included, step 1. */
public final class ClosedIntRange extends SteppedIntRange {
    /** The empty range (1..0). */
    public static final ClosedIntRange EMPTY = new ClosedIntRange(1, 0);

    public ClosedIntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        return first <= value && value <= last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
