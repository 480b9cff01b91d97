/*
 * Immutable holder that wraps one boolean value passed at construction.
 */
package app.registration;

public final class BoolFlag {
    public final boolean flag;

    public BoolFlag(boolean instance) {
        this.flag = instance;
    }
}
