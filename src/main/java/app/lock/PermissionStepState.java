/*
 * Mutable state for one permission step: a fixed step number and a state that starts at 1.
 */
package app.lock;

public final class PermissionStepState {
    public final int step;
    public int state;

    public PermissionStepState(int n) {
        this.step = n;
        this.state = 1;
    }
}
