package sso;

/**
 * The outcome of an account sign-in that was asked for with a request id (the caller keeps the id
 * and ignores results of other requests): whether it failed, whether the user is signed in, and
 * the tokens it gave.
 */
public final class AuthResult {
    public final String requestId;
    public final boolean hasError;
    public final boolean isSignedIn;
    public final String token;
    public final String refreshToken;

    public AuthResult(String requestId, boolean hasError, boolean isSignedIn, String token, String refreshToken) {
        this.requestId = requestId;
        this.hasError = hasError;
        this.isSignedIn = isSignedIn;
        this.token = token;
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "AuthResult(" + requestId + ", error=" + hasError + ", signedIn=" + isSignedIn + ")";
    }
}
