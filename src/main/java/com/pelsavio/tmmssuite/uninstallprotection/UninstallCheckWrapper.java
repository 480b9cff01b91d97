/*
 * Guards the uninstall path. If device admin is not active, the activity closes at once. If the
 * parental-control setting is off, it deactivates admin and closes. Otherwise it asks for the
 * password through PasswordCheckActivity, and the result code decides what follows: 100
 * deactivates admin, 101 asks again, and anything else closes. The static instance is set only
 * while a password check is pending and is cleared in onDestroy.
 */
package com.pelsavio.tmmssuite.uninstallprotection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import app.parentalcontrol.ParentalControlPrefs;

public class UninstallCheckWrapper extends Activity {

    private static UninstallCheckWrapper instance = null;

    /**
     * Request code for the password check; onActivityResult branches on the result code alone and
     * ignores the request code.
     */
    private final int checkCode = 1;


    private boolean isWtpEnabled() {
        return ParentalControlPrefs.isWtpEnabled();
    }

    private void launchPasswordCheck() {

        Intent intent = new Intent(this, PasswordCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uninstall", 2);
        intent.putExtras(bundle);
        // Keeps the password screen out of the recent-tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, checkCode);

    }

    @Override
    protected void onActivityResult(int i, int resultCode, final Intent intent) {
        super.onActivityResult(i, resultCode, intent);

        Logger.log("onActivityResult", "check resultCode" + String.valueOf(resultCode));


        switch (resultCode) {
            case 100:
                DeviceAdminHelper.deactivateAdmin(this);
                finish();
                break;

            case 101:
                // Result 101 reopens the password check, so this activity stays open until a
                // different result arrives.
                launchPasswordCheck();
                break;
            default:
                finish();
                break;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DeviceModelUtils.configureActivity(this);
        if (!DeviceAdminHelper.isAdminActive(this)) {
            finish();
            return;
        }

        // With the setting off, admin is released without asking for a password.
        if (!isWtpEnabled()) {
            DeviceAdminHelper.deactivateAdmin(this);
            finish();
        } else {
            launchPasswordCheck();
            instance = this;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
