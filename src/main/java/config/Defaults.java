package config;

/**
 * Holds a zero default. Loading this class also initializes Constants.
 */
public abstract class Defaults {
    public static final int VALUE;

    static {
        VALUE = 0;
        // reading the field makes Constants initialize
        int zero = Constants.zero;
    }
}
