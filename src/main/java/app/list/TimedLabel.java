/*
 * Pairs a label with a long time value, both fixed at construction.
 */
package app.list;

public final class TimedLabel {
    public final String label;
    public final long time;

    public TimedLabel(String label, long time) {
        this.label = label;
        this.time = time;
    }
}
