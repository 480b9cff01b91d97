package util;

import android.content.Context;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

/**
 * Sign-in state for telemetry.
 */
public final class AccountUtils {
    private AccountUtils() {
    }

    /**
     * True once the device finished registering with the server, with a real account or the
     * carrier's account.
     */
    public static boolean isLoggedIn(Context context) {
        if (context == null) {
            return false;
        }
        return NetworkJobManager.getInstance(context).isLogin4Eariler();
    }
}
