package app.wipe;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Whether a remote wipe may be carried out: it is enabled only while the app is an active device
 * administrator, since DevicePolicyManager.wipeData needs that.
 */
public final class WipePolicy {
    public final boolean enabled;

    public WipePolicy(boolean enabled) {
        this.enabled = enabled;
    }

    /** The policy for the given device admin receiver of this app. */
    public static WipePolicy forAdmin(Context context, ComponentName admin) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return new WipePolicy(dpm != null && admin != null && dpm.isAdminActive(admin));
    }
}
