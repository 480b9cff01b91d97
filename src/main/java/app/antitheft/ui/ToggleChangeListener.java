/*
 * Reacts to the two switches on FindMyAndroidFragment, picked by actionType: 0 for the locate
 * switch and any other value for uninstall protection. The locate path requires all permissions
 * before turning on, then a login, then a confirmation before turning off for premium-ready
 * accounts, and only then applies the switch state. The uninstall protection path checks overlay
 * and usage access, then device admin, and records its progress in the static lostDeviceSetupStep.
 * Both paths set flags on the fragment that LdpDialogClickListener2 also changes.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection.EnableAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.icon.AppUtils;
import app.core2.TmmsLogger2;
import dialog.AlertDialogBuilder;
import app.icon.PermissionUtils2;
import app.scan.ViewCallback;
import app.setup.LdpUtils;
import app.shield.NetworkUtils;

public final class ToggleChangeListener implements ViewCallback {
    public final int actionType;
    public final FindMyAndroidFragment fragment;

    public ToggleChangeListener(FindMyAndroidFragment findMyAndroidFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = findMyAndroidFragment;
    }

    @Override // app.scan.ViewCallback
    public final void onViewEvent(View view, boolean isChecked, boolean fromUser) {
        switch (this.actionType) {
            case 0:
                FindMyAndroidFragment findMyAndroidFragment = this.fragment;
                int permissionFlags = findMyAndroidFragment.activity.getPermissionFlags();
                // Missing permissions only block turning on: when isChecked is false the flags are
                // not consulted and the method always continues to the login check.
                if (LostDeviceProtectionActivity.hasAllPermissions(permissionFlags) || !isChecked) {
                    if (!NetworkJobManager.getInstance(findMyAndroidFragment.activity).isLogin()) {
                        // When not logged in, the login trigger is tagged fromLDP and LOCATE is
                        // written as true, but only if the store exists. Login then starts, and
                        // the early return skips applying and tracking the switch state.
                        AppUtils.setLoginTrigger(findMyAndroidFragment.activity, "fromLDP");
                        MMKV mmkv = NetworkUtils.mmkv;
                        if (mmkv != null) {
                            mmkv.putBoolean("LOCATE", true);
                        }
                        findMyAndroidFragment.activity.login();
                        return;
                    }
                    // Turning off with premium LDP ready needs confirmation. The dialog cannot be
                    // cancelled, so the user must pick a button: LdpDialogClickListener2 type 1
                    // turns the switch back on, and type 2 disables locating. Returning here also
                    // skips the click tracking below.
                    if (LdpUtils.getJobManager().isHaveLDPPremiumService() && LdpUtils.isLdpReady() && !isChecked) {
                        FragmentActivity activity = findMyAndroidFragment.getActivity();
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        builder.setTitle(R.string.ldp_locate_dialog_titile);
                        builder.setMessage(R.string.ldp_locate_dialog_text);
                        builder.cancelable = false;
                        builder.setNegativeButton(R.string.cancel_button, new LdpDialogClickListener2(findMyAndroidFragment, 1));
                        builder.setPositiveButton(R.string.continue_scan, new LdpDialogClickListener2(findMyAndroidFragment, 2));
                        builder.show();
                        return;
                    } else {
                        // Applies the switch's own checked field rather than isChecked. It then
                        // refreshes the permission UI from freshly read flags whenever the
                        // activity is set.
                        findMyAndroidFragment.setLocateEnabled(findMyAndroidFragment.findMyAndroidSwitcher.checked);
                        LostDeviceProtectionActivity lostDeviceProtectionActivity = findMyAndroidFragment.activity;
                        if (lostDeviceProtectionActivity != null) {
                            findMyAndroidFragment.applyPermissionState(lostDeviceProtectionActivity.getPermissionFlags());
                        }
                    }
                } else {
                    // Permissions missing while turning on: AllowPermissionsActivity opens with
                    // is_source from_ldp and request code 3, and its result returns to the
                    // fragment.
                    Intent intent = new Intent(findMyAndroidFragment.activity, AllowPermissionsActivity.class);
                    intent.putExtra("is_source", "from_ldp");
                    findMyAndroidFragment.startActivityForResult(intent, 3);
                }
                // Reached after applying the state or after opening the permission screen. Turning
                // on also hides the tip bar, and each direction is tracked under its own event
                // name.
                if (isChecked) {
                    findMyAndroidFragment.permTipBar.setVisibility(8);
                    FireBaseTracker.getInstance(findMyAndroidFragment.getActivity()).trackClickEvent("EV_FindMyAndroid_On_Click");
                    return;
                }
                FireBaseTracker.getInstance(findMyAndroidFragment.getActivity()).trackClickEvent("EV_FindMyAndroid_Off_Click");
                return;
            default:
                FindMyAndroidFragment findMyAndroidFragment2 = this.fragment;
                String str2 = FindMyAndroidFragment.TAG;
                MMKV mmkv2 = NetworkUtils.mmkv;
                // Any toggle of uninstall protection clears the first-use flag, provided the store
                // exists.
                if (mmkv2 != null) {
                    mmkv2.putBoolean("is_first_use_uninstall_protection", false);
                }
                TmmsLogger2.debugTagged(str2, "press status to:" + isChecked);
                if (isChecked) {
                    // adminPending is set before any check. LdpDialogClickListener2's default
                    // branch clears it when its dialog is dismissed.
                    findMyAndroidFragment2.adminPending = true;
                    // A true permissionChecked on the fragment counts as overlay permission
                    // without asking the system again.
                    boolean overlayAllowed = findMyAndroidFragment2.permissionChecked || PermissionUtils2.canDrawOverlays(findMyAndroidFragment2.getActivity());
                    boolean hasUsageStatsAccess = PermissionUtils2.hasUsageStatsAccess(findMyAndroidFragment2.getActivity());
                    if (overlayAllowed && hasUsageStatsAccess) {
                        // With both permissions present and no active device admin, the fragment
                        // shows its admin dialog. With an admin already active, the setup step
                        // becomes 4 and protection is switched on at once.
                        if (!com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(findMyAndroidFragment2.getActivity())) {
                            findMyAndroidFragment2.showDeviceAdminDialog();
                        } else {
                            com.bumptech.glide.PlatformHelpers.lostDeviceSetupStep = 4;
                            NetworkUtils.setUninstallProtection(true);
                            TmmsLogger2.debugTagged(str2, "startAdminActiveProcess:" + NetworkUtils.isUninstallProtectionOn());
                        }
                    } else {
                        // Otherwise the fragment handles the missing permissions, told which of
                        // the two were granted.
                        findMyAndroidFragment2.handlePermissions(overlayAllowed, hasUsageStatsAccess);
                    }
                    // EnableAlertDialog is started on every switch-on, whichever branch ran above.
                    findMyAndroidFragment2.startActivity(new Intent(findMyAndroidFragment2.getActivity(), EnableAlertDialog.class));
                    return;
                }
                // Turning off clears adminPending and adminActive, sets the setup step to 5 and
                // stores protection as off.
                findMyAndroidFragment2.adminPending = false;
                TmmsLogger2.debugTagged(str2, "deactiveUninstallProtetcion");
                com.bumptech.glide.PlatformHelpers.lostDeviceSetupStep = 5;
                NetworkUtils.setUninstallProtection(false);
                findMyAndroidFragment2.adminActive = false;
                return;
        }
    }
}
