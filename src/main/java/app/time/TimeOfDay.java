package app.time;

import java.util.Locale;

/**
 * A time of day as minutes since midnight (0-1439); -1 while unset. It is stored as
 * "<minutes>#time#<HH:mm>", of which the reader uses the part before "#time#".
 */
public final class TimeOfDay {
    public int minutes = -1;

    public TimeOfDay() {
    }

    public int getHour() {
        return minutes < 0 ? 0 : minutes / 60;
    }

    public int getMinute() {
        return minutes < 0 ? 0 : minutes % 60;
    }

    @Override
    public String toString() {
        return minutes + "#time#" + String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }
}
