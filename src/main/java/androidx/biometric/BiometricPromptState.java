package androidx.biometric;

/**
 * The state of a running biometric prompt: ignoringCancel is set
 * while a cancel from the system is to be ignored (the prompt is being shown again).
 */
public final class BiometricPromptState {
    public boolean ignoringCancel;
}
