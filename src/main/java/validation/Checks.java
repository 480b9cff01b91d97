package validation;

import net.openid.appauth.Preconditions;

/** Argument checks of the sign-in code (AppAuth's preconditions). */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value, Object errorMessage) {
        return Preconditions.checkNotNull(value, errorMessage);
    }

    public static String checkNotEmpty(String value, Object errorMessage) {
        return Preconditions.checkNotEmpty(value, errorMessage);
    }

    /** As checkNotEmpty, with the message first. */
    public static String requireNotEmpty(Object errorMessage, String value) {
        return Preconditions.checkNotEmpty(value, errorMessage);
    }
}
