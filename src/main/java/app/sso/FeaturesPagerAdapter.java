package app.sso;

/**
 * Posted on the event bus when the user declined the offered licence transfer after sign-in; the
 * screen waiting for the sign-in result moves on without it.
 */
public final class FeaturesPagerAdapter {
    public FeaturesPagerAdapter() {
    }
}
