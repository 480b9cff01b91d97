/*
 * Immutable holder of one boolean, fixed by the constructor.
 */
package app.common2;

public final class BooleanFlag {
    public final boolean enabled;

    public BooleanFlag(final boolean enabled) {
        this.enabled = enabled;
    }
}
