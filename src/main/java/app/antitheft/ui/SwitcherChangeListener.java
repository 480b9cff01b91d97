package app.antitheft.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import app.scan.ViewCallback;

import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;

/**
 * The two switches of the find-my-device page, told apart by kind.
 * Kind 0, find my device: turning it on needs every lost-device permission (otherwise the
 * permission screen opens and the switch goes back off); turning it off stops locating.
 * Kind 1, uninstall protection: turning it on asks for device administrator when the app is not
 * one yet; turning it off gives the administrator right up.
 * Only changes made by the user (visible true) are acted on.
 */
public final class SwitcherChangeListener implements ViewCallback {
    public final FindMyAndroidFragment fragment;
    public final int kind;

    public SwitcherChangeListener(FindMyAndroidFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onViewEvent(View view, boolean checked, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        LostDeviceProtectionActivity activity = fragment.activity;
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        if (kind == 0) {
            if (checked && !LostDeviceProtectionActivity.hasAllPermissions(activity.getPermissionFlags())) {
                fragment.findMyAndroidSwitcher.setChecked(false);
                activity.openAllowPermissions();
                return;
            }
            fragment.setLocateEnabled(checked);
            fragment.refreshUI();
            return;
        }
        boolean admin = DeviceAdminHelpers.isDeviceAdminActive(context);
        if (checked && !admin) {
            fragment.showDeviceAdminDialog();
        } else if (!checked && admin) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName component = DeviceAdminHelpers.adminComponent != null ? DeviceAdminHelpers.adminComponent
                    : new ComponentName(context.getPackageName(), DeviceAdminHelpers.DEVICE_ADMIN_RECEIVER);
            if (dpm != null) {
                dpm.removeActiveAdmin(component);
            }
            fragment.refreshUI();
        }
    }
}
