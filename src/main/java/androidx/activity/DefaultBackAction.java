package androidx.activity;

/**
 * A back press handed on to the component's default handling: runDefaultBack(action) runs the component's own back
 * action.
 */
public final class DefaultBackAction {
    private final Runnable defaultBack;

    public DefaultBackAction(Runnable defaultBack) {
        this.defaultBack = defaultBack;
    }

    public static void runDefaultBack(DefaultBackAction target) {
        target.defaultBack.run();
    }
}
