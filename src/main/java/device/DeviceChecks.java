package device;

import android.content.Context;

import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.util.DeviceUtils;

/** Checks the lost device protection makes before locking the device. */
public final class DeviceChecks {
    private DeviceChecks() {
    }

    /** Anti-theft is switched on and has the permissions it needs. */
    public static boolean isAntiTheftEnabled(Context context) {
        return app.shield.NetworkUtils.isLocateEnabled() && DeviceUtils.hasAntiTheftPermission(context);
    }

    /** The app can lock the screen: it is a device administrator. */
    public static boolean hasLockPermission(Context context) {
        return DeviceAdminHelper.isAdminActive(context);
    }
}
