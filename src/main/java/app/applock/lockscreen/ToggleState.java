/*
 * Holds one immutable boolean, enabled, set once through the constructor.
 */
package app.applock.lockscreen;

public final class ToggleState {
    public final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
