package app.scanner2;

import mapping.GravityMapper;

/**
 * Holds the mapping from GravityMapper.values(2), where slot 0 maps to 1 and every other slot maps
 * to 0.
 */
public abstract class ScanOptionMap {

    public static final int[] scanOptionMap;

    static {
        
        int[] iArr = new int[GravityMapper.values(3).length];
        try {
            iArr[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[0] = 3;
        } catch (NoSuchFieldError e3) {
        }

        int[] iArr2 = new int[GravityMapper.values(2).length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError e4) {
        }

        // Only the second table is published.
        scanOptionMap = iArr2;
    }
}
