package lang;

/** An unsigned 64-bit value parsed from text (the bits held in a long). */
public final class LongResult {
    public final long value;

    public LongResult(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
