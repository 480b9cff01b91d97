package app.coroutine;

/**
 * Event of an activation code the user entered: {@link #acCode} the code, {@link #isRenew} whether
 * it renews the current licence. ExtendProtection sends it to the server for a signed-in account.
 */
public final class ActivationCodeEvent {
    public final String acCode;
    public final boolean isRenew;

    public ActivationCodeEvent(String acCode, boolean isRenew) {
        this.acCode = acCode;
        this.isRenew = isRenew;
    }
}
