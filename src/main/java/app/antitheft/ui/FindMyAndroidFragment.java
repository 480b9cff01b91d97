/*
 * Drives the anti-theft settings screen: onCreateView inflates the layout and caches its views,
 * onActivityCreated loads stored state into them and wires the listeners, and each onResume
 * re-reads login, permission and device-admin state to enable or grey out the remote features.
 * Settings go to the shared NetworkUtils.mmkv store under keys such as LOCATE, SIMWATCH, can_wipe
 * and can_lock, and every write here is skipped when that store is null. A static setup step in
 * PlatformHelpers carries progress across activity round trips: handlePermissions sets it to 2,
 * showDeviceAdminDialog sets it to 3, and onResume branches on its value to continue permission or
 * admin setup. The view fields stay null until onCreateView runs, so the other methods rely on
 * Android calling onAttach, onCreateView, onActivityCreated and onResume in that order.
 */
package app.antitheft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.mmkv.MMKV;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.apkmanager.DispatchClickListener;
import app.expandlist.ClickListenerWrapper;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import dialog.AlertDialogBuilder;
import app.ui.CheckRowBinder;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import app.setup.LdpUtils;
import app.shield.NetworkUtils;
import app.task2.TaskRunner;
import layout.GlobalLayoutCallback;

public class FindMyAndroidFragment extends Fragment {
    public static final String TAG = AppScope.tagFor(FindMyAndroidFragment.class);
    /**
     * Set in onAttach by casting the host, so the host must be a LostDeviceProtectionActivity or
     * attaching throws ClassCastException; applyPermissionState and onResume skip their permission
     * work while it is null.
     */
    public LostDeviceProtectionActivity activity = null;
    public boolean adminActive;
    /**
     * Set when the screen opens without an active device admin; onResume at setup step 4 uses it
     * to turn uninstall protection on once, then clears it.
     */
    public boolean adminPending;
    public ImageView arrowUpImage = null;
    public FrameLayout contentLayout = null;
    public TextView deviceNameDesc;
    public LinearLayout editDeviceNameLayout = null;
    public LinearLayout editMessageLayout;
    public Button editMessageButton = null;
    public TextView expireInDays = null;
    public Switcher findMyAndroidSwitcher = null;
    /**
     * Set when onResume shows the first-visit tip; onDestroy then writes
     * find_my_android_first_enter as false so later visits skip the tip.
     */
    public boolean firstEnterShown;
    /**
     * Bound to the Looper of the thread that constructs the fragment; onResume posts a delayed
     * TaskRunner through it.
     */
    public final Handler handler = new Handler();
    public TextView lockMessageText = null;
    /**
     * Last value written for LOCATE; setLocateEnabled compares against it so the store is written
     * only on a change.
     */
    public boolean locateEnabled = false;
    public NetworkJobManager networkJobManager;
    public android.widget.RelativeLayout permAlertBar = null;
    public LinearLayout permTipBar = null;
    /**
     * True when AppUtils.hasImplicitOverlayPermission held at onActivityCreated; onResume then
     * treats the overlay permission as granted without asking PermissionUtils2.
     */
    public boolean permissionChecked = false;
    public TextView portalLink = null;
    public LinearLayout remoteWipeLayout = null;
    public CheckBox simLockCheckBox = null;
    public LinearLayout simLockLayout = null;
    public TextView simLockDesc = null;
    /**
     * Mirrors SIMWATCH; SimLockClickListener writes the store only when the checkbox state differs
     * from this flag.
     */
    public boolean simWatchEnabled = false;
    public RelativeLayout switcherLayout = null;
    public ImageView tipClose = null;
    public Switcher upSwitcher = null;
    public LinearLayout uninstallProtectionLayout = null;

    /**
     * Takes the host's permission flags and either enables or masks the remote features. Missing
     * permissions force the locate switch off and show the alert bar, whose click goes to
     * DispatchClickListener kind 8. The features are enabled only when all permissions are granted
     * and LOCATE is on; otherwise can_wipe, can_lock, SCREAM and SIMWATCH are stored false, the
     * rows are disabled, and an img_disable_mask foreground greys out the content.
     */
    public final void applyPermissionState(int i) {
        boolean missingPermissions;
        if (this.activity == null) {
            return;
        }
        if (LostDeviceProtectionActivity.hasAllPermissions(i)) {
            missingPermissions = false;
        } else {
            this.findMyAndroidSwitcher.setChecked(false);
            missingPermissions = true;
        }
        if (missingPermissions) {
            // 0 is View.VISIBLE and 8 is View.GONE throughout this class.
            this.permAlertBar.setVisibility(0);
            ((TextView) this.permAlertBar.findViewById(R.MenuIds.alert_msg)).setText(R.string.security_scan_permission_tip);
            this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 8)));
        } else {
            this.permAlertBar.setVisibility(8);
        }
        this.activity.getClass();
        if (LostDeviceProtectionActivity.hasAllPermissions(i) && NetworkUtils.isLocateEnabled()) {
            // all permissions granted and locating is on: enable the remote features
            MMKV mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("can_wipe", true);
            }
            mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("can_lock", true);
            }
            mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("SCREAM", true);
            }
            // With access granted the SIM box takes the stored SIMWATCH value; an unchecked box
            // also resets simWatchEnabled, so a later tick counts as a change in
            // SimLockClickListener.
            this.simLockCheckBox.setChecked(LdpUtils.isSimWatchEnabled());
            this.simLockCheckBox.setClickable(true);
            this.simLockCheckBox.setEnabled(true);
            this.simLockLayout.setClickable(true);
            this.simLockLayout.setEnabled(true);
            if (this.simLockCheckBox.isChecked()) {
                mmkv = NetworkUtils.mmkv;
                if (mmkv != null) {
                    mmkv.putBoolean("SIMWATCH", true);
                }
                this.simLockDesc.setText(R.string.sim_monitor_hint);
            } else {
                mmkv = NetworkUtils.mmkv;
                if (mmkv != null) {
                    mmkv.putBoolean("SIMWATCH", false);
                }
                this.simWatchEnabled = false;
                this.simLockDesc.setText(R.string.disabled);
            }
            this.editDeviceNameLayout.setClickable(true);
            this.editDeviceNameLayout.setEnabled(true);
            this.editMessageButton.setEnabled(true);
            this.editMessageButton.setClickable(true);
            this.editMessageLayout.setEnabled(true);
            this.editMessageLayout.setClickable(true);
            this.remoteWipeLayout.setEnabled(true);
            // Removing the foreground undoes the mask set by the disabled branch.
            this.contentLayout.setForeground(null);
            this.contentLayout.setEnabled(true);
            this.upSwitcher.setChangeStatus(true);
        } else {
            MMKV mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("can_wipe", false);
            }
            mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("can_lock", false);
            }
            mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("SCREAM", false);
            }
            mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("SIMWATCH", false);
            }
            this.simWatchEnabled = false;
            this.simLockCheckBox.setChecked(false);
            this.simLockCheckBox.setClickable(false);
            this.simLockCheckBox.setEnabled(false);
            this.simLockLayout.setClickable(false);
            this.simLockLayout.setEnabled(false);
            this.simLockDesc.setText(R.string.disabled);
            this.editDeviceNameLayout.setClickable(false);
            this.editDeviceNameLayout.setEnabled(false);
            this.editMessageButton.setEnabled(false);
            this.editMessageButton.setClickable(false);
            this.editMessageLayout.setEnabled(false);
            this.editMessageLayout.setClickable(false);
            this.remoteWipeLayout.setEnabled(false);
            this.contentLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
            this.contentLayout.setEnabled(false);
            this.upSwitcher.setChangeStatus(false);
        }
    }

    /**
     * Records setup step 2 and opens the matching permission screen: usage access granted but
     * overlay missing opens the tutorial with arguments 3 and 64, overlay granted but usage access
     * missing uses 2 and 32, and anything else, including both missing, opens
     * PermissionAlertDialog. onResume calls this only when at least one of the two is missing.
     */
    public final void handlePermissions(boolean isAlertWindow, boolean isUsageAccess) {
        com.bumptech.glide.PlatformHelpers.lostDeviceSetupStep = 2;
        if (!isAlertWindow && isUsageAccess) {
            PermissionTutorialActivity.start(getActivity(), 3, 64);
        } else if (!isUsageAccess && isAlertWindow) {
            PermissionTutorialActivity.start(getActivity(), 2, 32);
        } else {
            startActivity(new Intent(getActivity(), PermissionAlertDialog.class));
        }
    }

    /**
     * Asks PlatformHelpers for an uninstall-protection status from the admin and login state, then
     * sets upSwitcher: 0, 1 and 3 turn it off, 2 turns it on, and any other value leaves it
     * unchanged. If the lookup throws, for instance while networkJobManager is still null, status
     * stays 0 and the switch is turned off.
     */
    public final void refreshUI() {
        if (getActivity() == null) {
            return;
        }
        int status = 0;
        try {
            status = com.bumptech.glide.PlatformHelpers.uninstallProtectionStatus(getActivity(), LdpUtils.isDeviceAdminActive(), false, this.networkJobManager.isLogin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TmmsLogger2.debugTagged(TAG, "refreshUI status:" + status);
        if (status == 0 || status == 1 || status == 3) {
            this.upSwitcher.setChecked(false);
        } else if (status != 2) {
        } else {
            this.upSwitcher.setChecked(true);
        }
    }

    /**
     * The switch is always synced, but LOCATE is stored only on a change; e.g. locateEnabled true
     * and enabled true leaves the store untouched.
     */
    public final void setLocateEnabled(boolean enabled) {
        this.findMyAndroidSwitcher.setChecked(enabled);
        if (this.locateEnabled != enabled) {
            this.locateEnabled = enabled;
            MMKV mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("LOCATE", enabled);
            }
            getContext();
        }
    }

    /**
     * Records setup step 3, turns the protection switch off and shows the admin prompt; the
     * positive button hands the activity to DialogButtonListener kind 0 and the negative button
     * uses DismissDialogClickListener kind 5.
     */
    public final void showDeviceAdminDialog() {
        TmmsLogger2.debugTagged(TAG, "startAdminActiveProcess");
        com.bumptech.glide.PlatformHelpers.lostDeviceSetupStep = 3;
        FragmentActivity activity = getActivity();
        Switcher switcher = this.upSwitcher;
        String str = LostDeviceProtectionActivity.TAG;
        switcher.setChecked(false);
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        alertDialogBuilder.setTitle(R.string.device_admin_title);
        alertDialogBuilder.setMessage(R.string.device_admin_content);
        alertDialogBuilder.setNegativeButton(R.string.device_admin_later, new DismissDialogClickListener(5));
        alertDialogBuilder.setPositiveButton(R.string.device_admin_setup, new DialogButtonListener(activity, 0));
        alertDialogBuilder.create().show();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.networkJobManager = NetworkJobManager.getInstance(getActivity());
        this.locateEnabled = NetworkUtils.isLocateEnabled();
        this.simWatchEnabled = LdpUtils.isSimWatchEnabled();
        this.findMyAndroidSwitcher.setChecked(this.locateEnabled);
        this.simLockDesc.setText(this.simWatchEnabled ? R.string.sim_monitor_hint : R.string.disabled);
        this.simLockCheckBox.setChecked(this.simWatchEnabled);
        String deviceName = this.networkJobManager.getDeviceName();
        // A null or empty device name keeps the layout's own text.
        if (!TextUtils.isEmpty(deviceName)) {
            this.deviceNameDesc.setText(deviceName);
        }
        AppUtils.setLinkText(this.portalLink, getResources().getString(R.string.ldp_link));
        this.uninstallProtectionLayout.setClickable(false);
        this.editDeviceNameLayout.setOnClickListener(new ClickListenerWrapper(new EditDeviceNameClickListener(this)));
        this.findMyAndroidSwitcher.listener = new ToggleChangeListener(this, 0);
        this.tipClose.setOnClickListener(new ClickListenerWrapper(new FirstEnterDismissListener(this)));
        this.portalLink.setOnClickListener(new ClickListenerWrapper(new LdpHelpClickListener(this)));
        // One listener instance serves both the message row and its button, so both clicks run the
        // same handler.
        EditLockMessageClickListener workSpecRecord = new EditLockMessageClickListener(this);
        this.editMessageLayout.setOnClickListener(new ClickListenerWrapper(workSpecRecord));
        this.editMessageButton.setOnClickListener(new ClickListenerWrapper(workSpecRecord));
        SimLockClickListener simLockListener = new SimLockClickListener(this);
        // The SIM listener is bound to both the row and the box; SimLockClickListener tells them
        // apart by view id.
        new CheckRowBinder(this.simLockLayout, this.simLockCheckBox).bindClickListener(new ClickListenerWrapper(simLockListener));
        this.simLockCheckBox.setOnClickListener(new ClickListenerWrapper(simLockListener));
        this.upSwitcher.listener = new ToggleChangeListener(this, 1);
        this.adminActive = com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(getActivity().getApplicationContext());
        // The SIM row is hidden on non-phone devices and on the one model matched by
        // DeviceUtils.isDeviceMatch with these arguments.
        if (!DeviceUtils.isPhoneDevice(getActivity()) || DeviceUtils.isDeviceMatch("LGE", "Nexus 4")) {
            this.simLockLayout.setVisibility(8);
        }
        // Without an active device admin the prompt offers only a negative button, routed to
        // LdpHelpClickListener2 kind 3, and adminPending records that onResume may later switch
        // uninstall protection on.
        if (!com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(getActivity())) {
            this.adminPending = true;
            FragmentActivity activity = getActivity();
            this.upSwitcher.setChecked(false);
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.setTitle(R.string.device_admin_title);
            alertDialogBuilder.setMessage(R.string.device_admin_content);
            alertDialogBuilder.setNegativeButton(R.string.permission_device_admin_hint, new LdpHelpClickListener2(this, 3));
            alertDialogBuilder.create().show();
        }
        if (AppUtils.hasImplicitOverlayPermission()) {
            this.permissionChecked = true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            setLocateEnabled(this.findMyAndroidSwitcher.checked);
        }
        if (200 == resultCode) {
            String deviceName = this.networkJobManager.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                this.deviceNameDesc.setText(deviceName);
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (LostDeviceProtectionActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.ldp_find_my_android, viewGroup, false);
        this.findMyAndroidSwitcher = (Switcher) inflate.findViewById(R.MenuIds.switcher_find_my_android);
        this.switcherLayout = (RelativeLayout) inflate.findViewById(R.MenuIds.layout_switcher);
        this.permTipBar = (LinearLayout) inflate.findViewById(R.MenuIds.perm_tip_bar);
        this.tipClose = (ImageView) inflate.findViewById(R.MenuIds.tip_close);
        this.expireInDays = (TextView) inflate.findViewById(R.MenuIds.tv_expire_in_days);
        this.arrowUpImage = (ImageView) inflate.findViewById(R.MenuIds.img_arrow_up);
        inflate.findViewById(R.MenuIds.tv_desc).setVisibility(8);
        inflate.findViewById(R.MenuIds.img_arrow_down).setVisibility(8);
        this.permAlertBar = (android.widget.RelativeLayout) inflate.findViewById(R.MenuIds.perm_alert_bar);
        this.portalLink = (TextView) inflate.findViewById(R.MenuIds.antitheft_portal_link);
        this.simLockLayout = (LinearLayout) inflate.findViewById(R.MenuIds.ll_sim_lock);
        this.simLockDesc = (TextView) inflate.findViewById(R.MenuIds.tv_sim_card_lock_desc);
        this.simLockCheckBox = (CheckBox) inflate.findViewById(R.MenuIds.cb_sim_card_lock);
        this.editDeviceNameLayout = (LinearLayout) inflate.findViewById(R.MenuIds.ll_edit_device_name);
        this.lockMessageText = (TextView) inflate.findViewById(R.MenuIds.tv_lock_message);
        this.editMessageButton = (Button) inflate.findViewById(R.MenuIds.btn_edit_message);
        this.editMessageLayout = (LinearLayout) inflate.findViewById(R.MenuIds.ly_edit_message);
        this.deviceNameDesc = (TextView) inflate.findViewById(R.MenuIds.tv_device_name_desc);
        this.remoteWipeLayout = (LinearLayout) inflate.findViewById(R.MenuIds.ll_remote_wipe);
        this.contentLayout = (FrameLayout) inflate.findViewById(R.MenuIds.layout_content);
        this.uninstallProtectionLayout = (LinearLayout) inflate.findViewById(R.MenuIds.rl_uninstall_protection);
        this.upSwitcher = (Switcher) inflate.findViewById(R.MenuIds.up_switcher);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.firstEnterShown) {
            AppPrefs.sharedPrefs.putBoolean("find_my_android_first_enter", false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean adminDialogShown = true;
        TmmsLogger2.debugTagged(TAG, "on Resume");
        this.lockMessageText.setText(AppPrefs.getMessage());
        // A logged-out user loses LOCATE on the switch and in the store, while locateEnabled keeps
        // its old value.
        if (!NetworkJobManager.getInstance(this.activity).isLogin()) {
            this.findMyAndroidSwitcher.setChecked(false);
            MMKV mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("LOCATE", false);
            }
        }
        LostDeviceProtectionActivity lostDeviceProtectionActivity = this.activity;
        if (lostDeviceProtectionActivity != null) {
            applyPermissionState(lostDeviceProtectionActivity.getPermissionFlags());
        }
        // permissionChecked lets the overlay permission count as granted without calling
        // canDrawOverlays.
        boolean isAlertWindow = this.permissionChecked || PermissionUtils2.canDrawOverlays(getActivity());
        boolean hasUsageStatsAccess = PermissionUtils2.hasUsageStatsAccess(getActivity());
        TmmsLogger2.debugTagged(TAG, "checkUninstallProtectionProcess isAlertWindow=" + isAlertWindow + ", isUsageAccess=" + hasUsageStatsAccess);
        int i = com.bumptech.glide.PlatformHelpers.lostDeviceSetupStep;
        // Step 1 is reset to 0 and setup continues: missing permissions first, then the admin
        // prompt once both are granted and no admin is active.
        if (1 == i) {
            TmmsLogger2.debugTagged(TAG, "back from login");
            com.bumptech.glide.PlatformHelpers.lostDeviceSetupStep = 0;
            TmmsLogger2.debugTagged(TAG, "back from login then check permission");
            if (!isAlertWindow || !hasUsageStatsAccess) {
                handlePermissions(isAlertWindow, hasUsageStatsAccess);
            } else if (!com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(getActivity())) {
                showDeviceAdminDialog();
            }
        } else {
            TmmsLogger2.debugTagged(TAG, "status:" + i + "isAlertWindow:" + isAlertWindow + "isUsageAccess" + hasUsageStatsAccess);
            // Step 2 with both permissions now granted and no admin moves on to the admin prompt,
            // which sets step 3; in every other case adminDialogShown becomes false so the later
            // checks run.
            if (i == 2 && isAlertWindow && hasUsageStatsAccess && !com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(getActivity())) {
                showDeviceAdminDialog();
            } else {
                adminDialogShown = false;
            }
            // Step 4 turns uninstall protection on only if this screen opened without an admin and
            // protection is still off; step 5 turns it off if it is on. Neither branch resets the
            // step value.
            if (i == 4) {
                if (this.adminPending && !NetworkUtils.isUninstallProtectionEnabled()) {
                    NetworkUtils.setUninstallProtectionEnabled(true);
                    this.adminPending = false;
                }
            } else if (i == 5 && NetworkUtils.isUninstallProtectionEnabled()) {
                NetworkUtils.setUninstallProtectionEnabled(false);
            }
            // When no admin prompt was shown, TaskRunner kind 16 runs 500 ms later on the handler
            // and the protection switch is refreshed at once.
            if (!adminDialogShown) {
                TmmsLogger2.debugTagged(TAG, "post delay to check admin");
                this.handler.postDelayed(new TaskRunner(this, 16), 500L);
                refreshUI();
            }
        }
        LostDeviceProtectionActivity lostDeviceProtectionActivity2 = this.activity;
        // The tip appears only when all permissions are granted, the user is logged in,
        // find_my_android_first_enter is still true and the locate switch is off; any other case
        // hides it.
        if (lostDeviceProtectionActivity2 != null && LostDeviceProtectionActivity.hasAllPermissions(lostDeviceProtectionActivity2.getPermissionFlags()) && NetworkJobManager.getInstance(this.activity).isLogin() && AppPrefs.sharedPrefs.getBoolean("find_my_android_first_enter", true) && !this.findMyAndroidSwitcher.checked) {
            this.permTipBar.setVisibility(0);
            this.expireInDays.setText(R.string.feature_first_enter_hint);
            try {
                // The layout listener is added only while the observer is alive; an exception here
                // is printed and the tip still counts as shown.
                ViewTreeObserver viewTreeObserver = getActivity().getWindow().getDecorView().getViewTreeObserver();
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutCallback(2, this, viewTreeObserver));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.firstEnterShown = true;
            return;
        }
        this.permTipBar.setVisibility(8);
    }
}
