package app.sso;

/**
 * Posted by AppAuth.initialize when the sign-in handling starts over; an open auth screen that
 * receives it closes.
 */
public final class SagaListener {
    public SagaListener() {
    }
}
