package app.util;

/**
 * Values of enums kept as plain ints: an enum of n constants is held as 1..n in declaration order
 * (0 stands for none), so the value of the constant with ordinal i is values(n)[i].
 */
public final class EnumValues {
    private EnumValues() {}

    /** The int values of an enum of {@code count} constants, in declaration order: 1..count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
