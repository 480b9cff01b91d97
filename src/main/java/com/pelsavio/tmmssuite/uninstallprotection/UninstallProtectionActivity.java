/*
 * Drives a settings switch that turns uninstall protection (device admin) on and off. Turning it
 * on opens EnableAlertDialog. If the user confirms, the flow goes to login when needed, then
 * checks the overlay and usage-access permissions, and then calls DeviceAdminHelper.activateAdmin.
 * Turning it off asks for the password unless one has already passed. Each external screen first
 * records a step in UninstallProtectionState (1 before login, 2 when permissions are missing, 3
 * when activation starts, 4 once admin is seen active, 5 after deactivation), so that onResume's
 * checkProtectionStatus can continue from that step. refreshAdminState and refreshUI then bring
 * the local admin flag, the switch and the alert bar in line with the real state.
 */
package com.pelsavio.tmmssuite.uninstallprotection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DeviceUtils;

public class UninstallProtectionActivity extends TrackedActivity {

    /**
     * Request code for EnableAlertDialog; a RESULT_OK result continues the enable flow.
     */
    private static final int REQ_ENABLE_ADMIN = 2;
    /**
     * Dialog id for the remote wipe info popup; refreshAdminState shows it by the same literal
     * 110.
     */
    private static final int REMOTE_WIPE_INFO = 110;
    /**
     * Request code for the password check run after login when admin is already active; its only
     * effect is setting passwordPassed on result 100.
     */
    private static final int REQ_PASSWORD_ENABLE = 3;
    private NetworkJobManager jobManager;

    /**
     * Request code for the password check on turning the switch off; result 100 under this code
     * deactivates protection.
     */
    private final int checkCode = 1;
    private Switcher switcher = null;
    private boolean deviceAdminActive = false;
    /**
     * Set by any password check that returns 100, after which turning the switch off skips the
     * password; onCreate resets it.
     */
    private boolean passwordPassed = false;
    private RelativeLayout alertBar = null;
    private ImageView dropdownIcon = null;
    private String fromSource = "fromSettings";
    /**
     * Set when the user turns the switch on; cleared once the remote wipe popup is marked shown,
     * so the popup belongs only to a user-started enable.
     */
    private boolean pendingAdminEnable = false;
    private Handler handler = new Handler();


    /**
     * Admin activation starts only when both permissions are granted; otherwise step 2 is recorded
     * so the return to onResume can retry.
     */
    private void checkPermissionsAndProceed() {
        boolean isAlertWindow = DeviceUtils.isAlertWindowAllowed(this);
        boolean isUsageAccess = DeviceUtils.isUsageAccessGranted(this);

        if (isAlertWindow && isUsageAccess) {
            startAdminActivation();
        } else {
            handlePermissionState(isAlertWindow, isUsageAccess);
        }
    }

    private void launchPasswordCheck(final int actionCode) {
        Intent intent = new Intent(this, PasswordCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uninstall", 0);
        intent.putExtras(bundle);

        startActivityForResult(intent, actionCode);
    }

    private void handlePermissionState(boolean isAlertWindow, boolean isUsageAccess) {
        UninstallProtectionState.setStatus(2);
        showPermissionTutorial(isAlertWindow, isUsageAccess);
    }


    /**
     * Reads the current admin state first, so refreshAdminState can later tell what changed.
     */
    private void initViews() {

        deviceAdminActive = DeviceAdminHelper.isAdminActive(this);


        alertBar = findViewById(R.id.perm_alert_bar);
        alertBar.setBackgroundColor(getResources().getColor(R.color.yellow2));
        TextView tx = (TextView) findViewById(R.id.alert_msg);
        tx.setText(R.string.uninstall_protection_perm_alert);
        ImageView tip = alertBar.findViewById(R.id.alert_tip);
        tip.setImageResource(R.drawable.icon_status_attention_medium);
        alertBar.setVisibility(View.GONE);
        // Tapping the hidden-by-default alert bar checks both permissions again and opens the
        // matching tutorial.
        alertBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean overlayGranted = DeviceUtils.isAlertWindowAllowed(UninstallProtectionActivity.this);
                boolean usageStatsGranted = DeviceUtils.isUsageAccessGranted(UninstallProtectionActivity.this);

                showPermissionTutorial(overlayGranted, usageStatsGranted);
            }
        });

        dropdownIcon = findViewById(R.id.icon_dropdown);
        this.switcher = (Switcher) findViewById(R.id.up_switcher);
        switcher.listener = new app.scan.ViewCallback() {

            @Override
            public void onViewEvent(View view, boolean checked, boolean byUser) {
                // Any change of the switch, including one not made by the user, turns off the
                // uninstall protection tip flag.
                HealthCheckPrefs.setShowUninstallProtectionTip(false);
                Logger.log("--------------------", "press status to:" + checked);

                if (checked) {

                    pendingAdminEnable = true;
                    showDialog(2);
                    Intent intent = new Intent(UninstallProtectionActivity.this, com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection.EnableAlertDialog.class);
                    startActivityForResult(intent, REQ_ENABLE_ADMIN);
                } else {
                    // Turning off skips the password when a check has already passed; otherwise a
                    // result of 100 under checkCode calls deactivateProtection.
                    if (passwordPassed) {
                        deactivateProtection();
                    } else {
                        launchPasswordCheck(checkCode);
                    }
                }

            }

        };
        try {
            final View mainView = getWindow().getDecorView();
            final ViewTreeObserver viewTreeObserver = mainView.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                // One-shot listener that centers the dropdown icon under the switcher once sizes
                // are known, by adding up the left offsets of the containers, e.g. containers at 0
                // and 16 and a switcher at 200 with width 80 give 256, so a 24 px icon gets x 244.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        final View rlTop = UninstallProtectionActivity.this.findViewById(R.id.rl_uninstall_protection);
                        View relativeLayout = UninstallProtectionActivity.this.findViewById(R.id.layout_uninstall_protection);
                        {
                            int imageLeft = 0;
                            if (rlTop != null) {
                                imageLeft += rlTop.getLeft();
                            }
                            if (relativeLayout != null) {
                                imageLeft += relativeLayout.getLeft();
                            }
                            if (switcher != null) {
                                imageLeft += switcher.getLeft() + switcher.getWidth() / 2;
                            }
                            if (dropdownIcon != null) {
                                float x = imageLeft - dropdownIcon.getWidth() / 2;
                                dropdownIcon.setX(x);
                            }
                        }
                        // Removes through the captured observer if it is still alive, and
                        // otherwise through the view's current one, since a dead observer cannot
                        // be used.
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeGlobalOnLayoutListener(this);
                        } else {
                            mainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only overlay missing and only usage access missing each open their own tutorial; every other
     * combination opens PermissionAlertDialog.
     */
    private void showPermissionTutorial(boolean isAlertWindow, boolean isUsageAccess) {
        if (!isAlertWindow && isUsageAccess) {
            PermissionTutorialActivity.start(this, 3, 64);
        } else if (!isUsageAccess && isAlertWindow) {
            PermissionTutorialActivity.start(this, 2, 32);
        } else {
            Intent intent = new Intent(UninstallProtectionActivity.this, PermissionAlertDialog.class);
            startActivity(intent);
        }
    }

    /**
     * Records step 5 and raises the protection-off alert and notice flags, so that other screens
     * can report protection as off.
     */
    private void deactivateProtection() {
        Logger.log("--------------------", "deactiveUninstallProtetcion");
        DeviceAdminHelper.deactivateAdmin(this);
        UninstallProtectionState.setStatus(5);
        HealthCheckPrefs.setUninstallProtectionOffAlert(true);
        HealthCheckPrefs.setUninstallProtectionOffNotice(true);
        deviceAdminActive = false;

    }

    /**
     * Compares the local flag with the real admin state. On becoming active it records step 4 and
     * shows the remote wipe popup once per enable. On becoming inactive it only clears the flag.
     * If admin was and still is active, it marks the popup shown without showing it. If admin was
     * and still is inactive, nothing happens.
     */
    private void refreshAdminState() {
        Logger.log("--------------------", "updateAfterAdminChanged,mDeviceAdminActivated:" + deviceAdminActive);
        if (!deviceAdminActive && DeviceAdminHelper.isAdminActive(this)) {
            deviceAdminActive = true;
            UninstallProtectionState.setStatus(4);
            HealthCheckPrefs.init(this);
            if (pendingAdminEnable && !HealthCheckPrefs.isRemoteWipePopupShown()) {
                HealthCheckPrefs.setRemoteWipePopupShown(true);
                showDialog(110);
                pendingAdminEnable = false;
            }
        } else if (deviceAdminActive && !DeviceAdminHelper.isAdminActive(this)) {
            deviceAdminActive = false;

        } else if (deviceAdminActive && DeviceAdminHelper.isAdminActive(this)) {

            HealthCheckPrefs.init(this);
            if (pendingAdminEnable && !HealthCheckPrefs.isRemoteWipePopupShown()) {
                HealthCheckPrefs.setRemoteWipePopupShown(true);
                pendingAdminEnable = false;
            }
        }

    }

    private void refreshUI() {

        // Status 2 checks the switch and returns early. Statuses 0, 1 and 3 fall through to
        // uncheck it, and only status 1 shows the alert bar. Other values leave the switch
        // untouched.
        int status = UninstallProtectionState.getProtectionStatus(this, false);
        Logger.log("--------------------", "refreshUI status:" + status);
        switch (status) {
            case 0:

                alertBar.setVisibility(View.GONE);
                break;
            case 1:
                alertBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                alertBar.setVisibility(View.GONE);
                this.switcher.setChecked(true);
                return;
            case 3:
                alertBar.setVisibility(View.GONE);
                break;
            default:
                return;
        }
        this.switcher.setChecked(false);


    }

    private void goToLogin() {
        Intent intent = new Intent();

        // Opens Login when no SSO accounts are stored and SsoLoginActivity otherwise.
        if (app.sso.ConfigValueProvider.getAccounts(getApplicationContext()).isEmpty()) {
            intent.setClass(this, Login.class);
        } else {
            intent.setClass(this, SsoLoginActivity.class);
        }
        intent.putExtra("from_page", 114);
        startActivity(intent);

        // Step 1 tells checkProtectionStatus that the next resume is a return from login.
        UninstallProtectionState.setStatus(1);

    }

    private void startAdminActivation() {
        Logger.log("--------------------", "startAdminActiveProcess");
        UninstallProtectionState.setStatus(3);
        DeviceAdminHelper.activateAdmin(this);
    }

    private void checkProtectionStatus() {

        Logger.log("--------------------", "checkUninstallProtectionProcess");

        boolean isAlertWindow = DeviceUtils.isAlertWindowAllowed(this);
        boolean isUsageAccess = DeviceUtils.isUsageAccessGranted(this);
        // On a return from login, the step is reset to 0 and the enable flow resumes. If still not
        // logged in, only the UI is refreshed. With both permissions granted, admin that is
        // already active goes to the password check and inactive admin is activated. Otherwise the
        // permission tutorial opens. This path returns before the delayed admin check.
        if (1 == UninstallProtectionState.getStatus()) {
            Logger.log("--------------------", "back from login");

            UninstallProtectionState.setStatus(0);

            if (!jobManager.isLogin()) {

                refreshUI();
            } else {
                Logger.log("--------------------", "back from login then check permission");
                if (isAlertWindow && isUsageAccess) {
                    if (DeviceAdminHelper.isAdminActive(this)) {
                        launchPasswordCheck(REQ_PASSWORD_ENABLE);
                    } else {
                        startAdminActivation();
                    }
                } else {
                    handlePermissionState(isAlertWindow, isUsageAccess);
                }

            }

            return;
        }

        int formerState = UninstallProtectionState.getStatus();

        HealthCheckPrefs.init(this);

        Logger.log("--------------------", "status:" + formerState + "isAlertWindow:" + isAlertWindow + "isUsageAccess" + isUsageAccess);

        // Returning from the permission tutorial with both permissions granted and admin still
        // inactive starts activation and skips the refresh below.
        if (formerState == 2) {
            if (isAlertWindow && isUsageAccess) {
                if (!DeviceAdminHelper.isAdminActive(this)) {
                    startAdminActivation();
                    return;
                }
            }
        } else if (formerState == 4) {
            if (pendingAdminEnable && !HealthCheckPrefs.isRemoteWipePopupShown()) {
                HealthCheckPrefs.setRemoteWipePopupShown(true);
                pendingAdminEnable = false;
            }
        } else if (formerState == 5) {
            // After a deactivation, the popup-shown flag is cleared so the next enable shows the
            // remote wipe popup again.
            if (HealthCheckPrefs.isRemoteWipePopupShown()) {
                HealthCheckPrefs.setRemoteWipePopupShown(false);
            }
        }

        Logger.log("--------------------", "post delay to check admin");
        // The UI is refreshed now from the stored status, then again after 500 ms once
        // refreshAdminState has reconciled the admin flag.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAdminState();
                refreshUI();
            }
        }, 500L);

        refreshUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        // Result 100 from any password check marks the password as passed, but only a result under
        // checkCode deactivates protection.
        if (100 == result) {
            if (requestCode == checkCode) {
                deactivateProtection();
            }
            passwordPassed = true;
        }
        // The user confirmed EnableAlertDialog: login comes first if needed, otherwise the
        // permission check.
        if (requestCode == REQ_ENABLE_ADMIN && result == RESULT_OK) {
            if (!jobManager.isLogin()) {
                goToLogin();
            } else {
                checkPermissionsAndProceed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        Logger.log("--------------------", "onCreate");
        HealthCheckPrefs.init(getApplicationContext());
        jobManager = NetworkJobManager.getInstance(this);
        setContentView(R.layout.uninstall_protection);
        getSupportActionBar().setTitle(getString(R.string.uninstall_protection));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 2 ("fromSettings"); values not in 0 to 3 also keep "fromSettings".
            int feature = intent.getIntExtra("from_feature", 2);

            if (feature == 1) {
                fromSource = "fromLDP";
            } else if (feature == 0) {
                fromSource = "fromPC";
            } else if (feature == 3) {
                fromSource = "fromScanResult";
            } else if (feature == 2) {
                fromSource = "fromSettings";
            }


        }

        initViews();


        passwordPassed = false;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Only REMOTE_WIPE_INFO builds a dialog; any other id yields null.
        if (id == REMOTE_WIPE_INFO) {
            return new android.app.AlertDialog.Builder(this)
                    .setTitle(R.string.remote_wipe_popup_title)
                    .setMessage(R.string.remote_wipe_popup_desc)
                    .setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.log("--------------------", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Logger.log("--------------------", "onResume");
        super.onResume();
        // Runs on every resume, which is how the flow continues after login, the tutorials, admin
        // activation and the password screens.
        checkProtectionStatus();
    }


}
