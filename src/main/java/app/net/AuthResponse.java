package app.net;

/** The answer of the sign-in server to an end-session request: its HTTP status and body. */
public final class AuthResponse {
    public final int code;
    public final String body;

    public AuthResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
