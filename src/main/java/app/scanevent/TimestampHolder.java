/*
 * Immutable wrapper around a single long timestamp set at construction.
 */
package app.scanevent;

public final class TimestampHolder {
    public final long timestamp;
    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
