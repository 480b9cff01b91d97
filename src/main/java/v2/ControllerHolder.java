package v2;

/** Lets the monitor manager reach the mode controller that owns it (set by ModeController). */
public final class ControllerHolder {
    public final Object controller;

    public ControllerHolder(Object controller) {
        this.controller = controller;
    }
}
