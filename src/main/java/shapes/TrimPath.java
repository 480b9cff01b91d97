package shapes;

/**
 * A trim of a drawn path: the part from start to end (percent of the length), shifted by offset
 * (degrees); a hidden trim is not applied.
 */
public final class TrimPath {
    public final boolean hidden;
    public final Amount start;
    public final Amount end;
    public final Amount offset;

    public TrimPath(boolean hidden, float start, float end, float offset) {
        this.hidden = hidden;
        this.start = new Amount(start);
        this.end = new Amount(end);
        this.offset = new Amount(offset);
    }

    /** One value of the trim. */
    public static final class Amount {
        private final float value;

        public Amount(float value) {
            this.value = value;
        }

        public float floatValue() {
            return value;
        }
    }
}
