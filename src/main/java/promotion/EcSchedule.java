package promotion;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * When the daily carrier entitlement check runs: at start (a random time in the evening window
 * 19:00 to 22:30), within a window that closes at end; offset is when the schedule was made.
 * All three are wall-clock times in milliseconds.
 */
public final class EcSchedule {
    /** One day. */
    public static final long period = TimeUnit.DAYS.toMillis(1);
    /** The window opens at 19:00 and lasts 210 minutes. */
    public static final int WINDOW_BEGIN_HOUR = 19;
    public static final long WINDOW_LENGTH = TimeUnit.MINUTES.toMillis(210);

    public long start;
    public long end;
    public long offset;

    public EcSchedule(long start, long end, long offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    /** hourOfDay:00 local time on the day that contains time. */
    public static long computeTime(int hourOfDay, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A new schedule: today's window, or tomorrow's once today's has begun, with the check at a
     * random point of it (so devices don't all call the server at once).
     */
    public void reset() {
        long now = System.currentTimeMillis();
        long begin = computeTime(WINDOW_BEGIN_HOUR, now);
        if (now >= begin) {
            begin += period;
        }
        this.offset = now;
        this.start = begin + (long) (new Random().nextDouble() * WINDOW_LENGTH);
        this.end = begin + WINDOW_LENGTH;
    }

    /** After a clock change only a schedule whose check still lies in its own window (type 1) is kept. */
    public static boolean isResetRequired(int validType) {
        return validType != 1;
    }

    @Override
    public String toString() {
        return "EcSchedule[start=" + start + ", end=" + end + ", offset=" + offset + "]";
    }
}
