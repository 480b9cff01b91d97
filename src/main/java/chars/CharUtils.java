package chars;

/** Character helpers. */
public final class CharUtils {
    private CharUtils() {
    }

    /** Rejects a radix outside 2..36 (Character.MIN_RADIX..MAX_RADIX). */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range "
                    + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }
}
