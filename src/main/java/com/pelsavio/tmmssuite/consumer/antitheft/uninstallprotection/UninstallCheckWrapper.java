package com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;

import app.parentalcontrol.ParentalControlPrefs;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;

/**
 * Shows nothing itself; it only gates uninstall through DeviceAdminHelpers checks and a password screen, then
 * finishes.
 */
public class UninstallCheckWrapper extends Activity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TmmsLogger2.debugTagged("onActivityResult", "check resultCode" + String.valueOf(resultCode));

        // Result 100 runs DeviceAdminHelpers.removeDeviceAdmin and finishes, 101 restarts the password check and keeps this
        // activity open, and any other code just finishes.
        switch (resultCode) {
            case 100:
                DeviceAdminHelpers.removeDeviceAdmin(this);
                break;

            case 101:
                startPasswordCheck();
                return;
        }

        this.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // When DeviceAdminHelpers.isDeviceAdminActive is false the activity finishes at once and nothing else runs.
        if (DeviceAdminHelpers.isDeviceAdminActive(this)) {
            if (ParentalControlPrefs.isPcEnabled()) {
                startPasswordCheck();
            } else {
                DeviceAdminHelpers.removeDeviceAdmin(this);
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Opens PasswordCheckActivity with extra "uninstall" = 2 and request code 1; its result comes
     * back through onActivityResult.
     */
    public final void startPasswordCheck() {

        Intent intent = new Intent(this, PasswordCheckActivity.class);
        Bundle minicheckBundle = new Bundle();
        minicheckBundle.putInt("uninstall", 2);

        intent.putExtras(minicheckBundle);
        // Keeps the password screen out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, 1);
    }
}
