/*
 * Immutable record of one traffic measurement: megabytes sent and received, plus the interval
 * length that TrafficRecorder computes in seconds. Equality and hashing use the exact float bit
 * patterns.
 */
package app.traffic;

public final class TrafficData {

    public final float txMB;
    public final float rxMB;
    public final long recordDuration;

    public final String toString() {
        StringBuilder sb = new StringBuilder("TrafficData(txMB=").append(this.txMB).append(", rxMB=").append(this.rxMB).append(", recordDuration=");
        sb.append(this.recordDuration);
        sb.append(")");
        return sb.toString();
    }

    public TrafficData(float txMB, float rxMB, long recordDuration) {
        this.txMB = txMB;
        this.rxMB = rxMB;
        this.recordDuration = recordDuration;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrafficData)) {
            return false;
        }
        TrafficData that = (TrafficData) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(this.txMB, that.txMB) != 0) {
            return false;
        }
        if (Float.compare(rxMB, that.rxMB) != 0) {
            return false;
        }
        return recordDuration == that.recordDuration;
    }

    public final int hashCode() {
        // Combines the float bit patterns in the same way equals compares them, then folds the
        // long's high and low halves with XOR, as Long.hashCode does.
        int hashCode = (((Float.floatToIntBits(this.txMB) * 31) + Float.floatToIntBits(rxMB)) * 31);
        long duration = recordDuration;
        return hashCode + ((int) (duration ^ (duration >>> 32)));
    }

}
