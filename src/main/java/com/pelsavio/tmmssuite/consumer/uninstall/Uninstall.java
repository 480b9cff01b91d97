/*
 * Gates uninstalling the app. When device admin is active and the protection feature is on, the
 * user must first pass a password check, or answer an auth dialog when no hashed password is
 * stored and traditional auth isn't forced. A password check that returns result 100 to
 * onActivityResult removes device admin and opens the system uninstall screen. The activity
 * finishes after every result.
 */
package com.pelsavio.tmmssuite.consumer.uninstall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.uninstall.UninstallButtonListener;

import app.sso.AppAuth;

import app.icon.AppUtils;

import dialog.AlertDialogBuilder;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import app.callblock.listeners.DialogCancelListener;

import app.shield.NetworkUtils;

public class Uninstall extends BaseActivity {

    public static final int REQUEST_NONE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TmmsLogger2.debugTagged("onActivityResult", "check resultCode" + String.valueOf(resultCode));
        // Only resultCode 100 leads to uninstalling; any other result, including cancel, just
        // closes the activity.
        switch (resultCode) {
            case 100: {
                DeviceAdminHelpers.removeDeviceAdmin(Uninstall.this);
                startUninstallIntent();
            }
            break;
            default:
                break;
        }
        finish();
        // Zero animation resources turn off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called first because window features must be requested before any content is added to
        // the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);

        // Without device admin (DeviceAdminHelpers.isDeviceAdminActive), or with uninstall protection off, the app goes straight
        // to the system uninstall screen without any check.
        if (!DeviceAdminHelpers.isDeviceAdminActive(this)
                || !NetworkUtils.isUpFeatureEnabled()) {
            // Device admin is removed before the uninstall request because the system won't
            // uninstall an app that is an active device administrator.
            DeviceAdminHelpers.removeDeviceAdmin(Uninstall.this);
            startUninstallIntent();
            finish();
            return;
        }

        Intent pendingIntent = AppAuth.pendingIntent;
        if (!ABTest.forceTraditionalAuth()
                && TextUtils.isEmpty(NetworkJobManager.getInstance(AppGlobals.appContext).getHashedPassword())) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this, 0);
            builder.setTitle(R.string.auth_required_title);
            builder.setMessage(R.string.auth_uninstall_content);
            builder.setPositiveButton(R.string.auth_action, new UninstallButtonListener(this, 0));
            builder.setNegativeButton(R.string.cancel, new UninstallButtonListener(this, 1));
            builder.cancelListener = new DialogCancelListener(this, 5);
            builder.show();
        } else {
            Intent intent = new Intent(this, PasswordCheckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uninstall", 1);
            intent.putExtras(bundle);
            // Request code 1, with the uninstall extra set to 1; the outcome comes back through
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    public final void startUninstallIntent() {
        // An ACTION_DELETE intent with a package URI for this app's own package asks the system to
        // uninstall it.
        Uri uri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(
                Intent.ACTION_DELETE,
                uri);
        startActivity(intent);
    }
}
