package vpn;

import android.content.Context;
import android.net.VpnService;

/**
 * Whether the user has allowed this app's VPN (used by web guard on Android 10 and later).
 */
public final class VpnPermissionHelper {
    private VpnPermissionHelper() {
    }

    /**
     * VpnService.prepare gives no intent once the user has consented.
     */
    public static boolean isVpnPermissionGranted(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return VpnService.prepare(context) == null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
