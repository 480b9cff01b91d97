/*
 * Pairs a success flag with an integer result code, both fixed at construction.
 */
package app.registration;

public final class RegisterResult {
    public final boolean success;
    public final int resultCode;

    public RegisterResult(boolean z, int retval) {
        this.success = z;
        this.resultCode = retval;
    }
}
