package androidx.activity;

/**
 * A back press handed on to the component's default handling: a(k) runs the component's own back
 * action.
 */
public final class DefaultBackAction {
    private final Runnable defaultBack;

    public DefaultBackAction(Runnable defaultBack) {
        this.defaultBack = defaultBack;
    }

    public static void a(DefaultBackAction target) {
        target.defaultBack.run();
    }
}
