package applock;

/**
 * Posted on the event bus when the system biometric prompt of the app lock has been shown.
 */
public final class BiometricEvent {
    public BiometricEvent() {
    }
}
