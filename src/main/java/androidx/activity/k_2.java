package androidx.activity;

/**
 * A back press handed on to the component's default handling: a(k) runs the component's own back
 * action.
 */
public final class k_2 {
    private final Runnable defaultBack;

    public k_2(Runnable defaultBack) {
        this.defaultBack = defaultBack;
    }

    public static void a(k_2 target) {
        target.defaultBack.run();
    }
}
