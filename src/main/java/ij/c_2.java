package ij;

/** The ints from a to b, both included, step 1. */
public final class c_2 extends a_2 {
    /** The empty range (1..0). */
    public static final c_2 e = new c_2(1, 0);

    public c_2(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        return a <= value && value <= b;
    }

    @Override
    public String toString() {
        return a + ".." + b;
    }
}
