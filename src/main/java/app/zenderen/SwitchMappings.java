/*
 * Builds a static int table sized to UnboxedEnums.values(2), with slot 0 set to 1 and every other
 * slot left at 0.
 */
package app.zenderen;

import enums.UnboxedEnums;

public abstract class SwitchMappings {
    public static final int[] mapping;

    static {
        int[] values = new int[UnboxedEnums.values(2).length];
        try {
            // A NoSuchFieldError is ignored and leaves the table all zeros. Any other error is not
            // caught.
            values[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        mapping = values;
    }
}
