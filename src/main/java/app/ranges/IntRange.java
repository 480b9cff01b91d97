/*
 * Int range that includes both ends, with step 1, built on IntProgression's first and last.
 */
package app.ranges;

public final class IntRange extends IntProgression {
    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof IntRange) {
            // Every empty range equals every other one; for example, IntRange(5, 3) equals EMPTY
            // (1..0). hashCode returns -1 for all empty ranges to stay consistent with this.
            if (isEmpty() && ((IntRange) object).isEmpty()) {
                return true;
            }
            IntRange lIR = (IntRange) object;
            if ((first == lIR.first) && (last == lIR.last)) {
                return true;
            }
        }
        return false;
    }
    public static final IntRange EMPTY = new IntRange(1, 0);
    @Override
    public int hashCode() {
		return isEmpty() ? -1 : (first * 31) + last;
    }

    @Override
    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append(first).append("..").append(last).toString();
    }

}
