/*
 * Mutable pair of a text label and a time value, both set by the constructor.
 */
package app.battery;

public final class TimedLabel {
    public long timeMillis;
    public String label;

    public TimedLabel(String labelValue, long time) {
        label = null;
        timeMillis = 0;

        label = labelValue;
        timeMillis = time;
    }


}
