/*
 * Parses decimal strings into Integer or Long and returns null, instead of throwing, for empty,
 * sign-only, non-digit or out-of-range input. It also has a helper that throws a
 * NumberFormatException naming the bad text. Both parsers build the value as a negative number, so
 * MIN_VALUE fits even though its magnitude exceeds MAX_VALUE. The sign is flipped at the end for
 * non-negative input.
 */
package app.text;

import app.main.SupportUtils;

public abstract class StringNumbersKt extends StringBase {

    /**
     * Precondition: the argument is non-null. An empty string gives null.
     */
    public static final Integer toIntOrNullSafe(String $this$toIntOrNull) {
        SupportUtils.checkRadix(10);
        int length = $this$toIntOrNull.length();
        if (length != 0) {
            int result = 0;
            char firstChar = $this$toIntOrNull.charAt(0);
            int start;
            int limit;
            int isNegative;
            // Any first character below '0' must be a sign. So " 5" or ".5" returns null, and a
            // lone "-" or "+" also returns null.
            if (firstChar < '0') {
                // Check if first character is +/- sign
                start = 1;
                if (length == 1) {
                    return null;
                }
                if (firstChar == '-') {
                    // A minus sign allows values down to Integer.MIN_VALUE. Otherwise the bound is
                    // -Integer.MAX_VALUE.
                    limit = Integer.MIN_VALUE;
                    isNegative = 1;
                } else {
                    if (firstChar != '+') {
                        return null;
                    }
                    limit = -2147483647;
                    isNegative = 0;
                }
            } else {
                start = 0;
                limit = -2147483647;
                isNegative = 0;
            }
            // -Integer.MAX_VALUE / 36 until first exceeded, then limit / 10
            int multmin = -59652323;
            while (true) {
                if (start >= length) {
                    return isNegative != 0 ? Integer.valueOf(result) : Integer.valueOf(-result);
                }
                // Character.digit also accepts Unicode decimal digits from other scripts, so those
                // parse too. Any other character leads to null.
                int nextChar = Character.digit((int) $this$toIntOrNull.charAt(start), 10);
                if (nextChar < 0) {
                    break;
                }
                // The cheap starting bound is tested first. Only once result passes it is the
                // exact limit / 10 computed, and passing below that value later means overflow.
                if (result < multmin) {
                    if (multmin != -59652323) {
                        break;
                    }
                    multmin = limit / 10;
                    if (result < multmin) {
                        break;
                    }
                }
                int scaled = result * 10;
                // Guards the subtraction. For "2147483648", result reaches -214748364 and scaled
                // is -2147483640, while limit + 8 is -2147483639, so the call returns null. For
                // "-2147483648", limit + 8 equals scaled, so the result is Integer.MIN_VALUE.
                if (scaled < limit + nextChar) {
                    break;
                }
                result = scaled - nextChar;
                start += 1;
            }
        }
        return null;
    }

    /**
     * Same algorithm as toIntOrNullSafe, using long arithmetic and Long bounds. Long.MIN_VALUE is
     * accepted only after a minus sign.
     */
    public static final Long toLongOrNullSafe(String $this$toLongOrNull) {
        SupportUtils.checkRadix(10);
        int length = $this$toLongOrNull.length();
        if (length != 0) {
            int isNegative = 0;
            char firstChar = $this$toLongOrNull.charAt(0);
            int start;
            long limit;
            if (firstChar < '0') {
                // Check if first character is +/- sign
                start = 1;
                if (length == 1) {
                    return null;
                }
                if (firstChar == '-') {
                    limit = Long.MIN_VALUE;
                    isNegative = 1;
                } else {
                    if (firstChar != '+') {
                        return null;
                    }
                    limit = -9223372036854775807L;
                }
            } else {
                start = 0;
                limit = -9223372036854775807L;
            }
            long result = 0L;
            // -Long.MAX_VALUE / 36 until first exceeded, then limit / 10
            long multmin = -256204778801521550L;
            while (true) {
                if (start >= length) {
                    return isNegative != 0 ? Long.valueOf(result) : Long.valueOf(-result);
                }
                int nextChar = Character.digit((int) $this$toLongOrNull.charAt(start), 10);
                if (nextChar < 0) {
                    break;
                }
                if (result < multmin) {
                    if (multmin != -256204778801521550L) {
                        break;
                    }
                    multmin = limit / 10;
                    if (result < multmin) {
                        break;
                    }
                }
                long scaled = result * 10;
                long digit = nextChar;
                // As in the int version, scaled below limit + digit means the next step would pass
                // the bound, so parsing stops with null.
                if (scaled < limit + digit) {
                    break;
                }
                result = scaled - digit;
                start += 1;
            }
        }
        return null;
    }

    /**
     * Never returns normally, and the input is quoted inside the exception message.
     */
    public static final void throwInvalidNumber(String $this$toIntOrThrow) {
        throw new NumberFormatException("Invalid number format: '" + $this$toIntOrThrow + "'");
    }
}
