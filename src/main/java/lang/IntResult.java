package lang;

/** An unsigned 32-bit value parsed from text (the bits held in an int). */
public final class IntResult {
    public final int value;

    public IntResult(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toUnsignedString(value);
    }
}
