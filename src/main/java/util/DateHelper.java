package util;

/**
 * Dates of the license, which the servers send as epoch milliseconds in a string.
 */
public final class DateHelper {
    private DateHelper() {
    }

    /**
     * True when the date has passed; a value that is not a number counts as expired.
     */
    public static boolean isExpired(String epochMillis) {
        if (epochMillis == null) {
            return true;
        }
        try {
            return Long.parseLong(epochMillis.trim()) < System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
