package oidc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The parameters a token request sets itself; additional parameters may not use these names. */
public final class TokenParams {
    public static final Set<String> reservedKeys = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "client_id", "code", "code_verifier", "grant_type", "redirect_uri", "refresh_token", "scope")));

    private TokenParams() {
    }
}
