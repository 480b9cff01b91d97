/*
 * Immutable holder for a single boolean enabled value.
 */
package app.applock;

public final class EnabledFlag {
    public final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
