package oidc;

import net.openid.appauth.CodeVerifierUtil;

/** PKCE code verifier checks, as AppAuth makes them. */
public final class CodeVerifiers {
    private CodeVerifiers() {
    }

    /** Throws IllegalArgumentException when the verifier is shorter than 43 or longer than 128 characters, or uses other characters than [A-Za-z0-9-._~]. */
    public static void checkCodeVerifier(String codeVerifier) {
        CodeVerifierUtil.checkCodeVerifier(codeVerifier);
    }
}
