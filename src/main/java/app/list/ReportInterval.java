/*
 * Wraps one long value, fixed at construction.
 */
package app.list;

public final class ReportInterval {
    public final long value;

    public ReportInterval(long value) {
        this.value = value;
    }
}
