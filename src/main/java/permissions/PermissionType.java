package permissions;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Callbacks for a token refresh (new token, error). scanResultPage follows the refresh that a
 * license check asks for after it found a new SSS entitlement, so the new claims are fetched.
 */
public final class PermissionType implements Function2<String, String, Unit> {
    public static final PermissionType scanResultPage = new PermissionType("TMMS_SSS");

    private final String tag;

    private PermissionType(String tag) {
        this.tag = tag;
    }

    @Override
    public Unit invoke(String token, String error) {
        if (error != null) {
            Log.w(tag, "token refresh after entitlement change failed: " + error);
        } else {
            Log.i(tag, "token refreshed after entitlement change: " + (token != null));
        }
        return Unit.INSTANCE;
    }
}
