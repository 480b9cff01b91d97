/*
 * Handles the success and error broadcasts of an access-token request for the switch-account
 * screen, and closes its progress dialog for any broadcast that has an action. On success it saves
 * the sign-in state and a hashed password. Then it completes the switch, or, for an account
 * without a full license, extends the license or shows a dialog. On error it shows a dialog or a
 * password hint, depending on the code.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.icon.AppUtils;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.crypto.AesEncryption;
import app.util.LogHelper;
import app.prefs.AppPrefs;

public final class SwitchAccountReceiver extends BroadcastReceiver {
    public final SwitchAccountActivity activity;

    public SwitchAccountReceiver(SwitchAccountActivity switchAccountActivity) {
        this.activity = switchAccountActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action returns before the progress dialog is touched.
        if (action == null) {
            return;
        }
        SwitchAccountActivity switchAccountActivity = this.activity;
        Dialog dialog = switchAccountActivity.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            // A dismiss failure is ignored, and the field then keeps the old dialog.
            try {
                switchAccountActivity.progressDialog.dismiss();
                switchAccountActivity.progressDialog = null;
            } catch (Exception unused) {
            }
        }
        if ("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ".equals(action)) {
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            // A missing job result ends handling, so nothing is saved.
            if (jobResult == null) {
                return;
            }
            NetworkJobManager.LicenseInformation licenseInformation = (NetworkJobManager.LicenseInformation) jobResult.result;
            String str = SwitchAccountActivity.TAG;
            StringBuilder sb = new StringBuilder("login sucess:status:");
            sb.append(licenseInformation.licenseStatus).append(" ,expireDate:").append(licenseInformation.expireDate).append(" ,bizType:").append(licenseInformation.bizType).append(" ,autoRenew:");
            androidx.work.SharedHelpers.v(sb, licenseInformation.autoRenew, str);
            String accountID = switchAccountActivity.jobManager.getAccountID();
            // Hashes pendingAccount and the account id joined with no separator under "SHA-256";
            // for example "a" and "b" hash the string "ab".
            String hash = Hashes.hash(switchAccountActivity.pendingAccount + accountID, "SHA-256");
            switchAccountActivity.jobManager.setHashedPassword(hash);
            AppUtils.trackLoginSuccess(switchAccountActivity);
            MMKV mmkv = AppPrefs.sharedPrefs;
            mmkv.putBoolean("sign_in", true);
            mmkv.putString("Account", switchAccountActivity.linkedAccount);
            // The hash is stored only after AesEncryption.encryptToHex with AppPrefs.tag, while
            // "Account" gets linkedAccount.
            mmkv.putString("PasswordEx", AesEncryption.encryptToHex(AppPrefs.tag, hash));
            TmmsLogger2.debugTagged(str, "go to transfer license flow");
            if (switchAccountActivity.jobManager.isFullLicense()) {
                TmmsLogger2.debugTagged(str, "this account is full license, go to main UI directly");
                switchAccountActivity.onSubscriptionUpdated();
                return;
            } else {
                TmmsLogger2.debugTagged(str, "this account is not full license");
                // Under the seat limit the license is extended with the entered activation key
                // before the switch completes; over it, the dialog id depends on whether
                // activateCodeType is "AK".
                if (!switchAccountActivity.isOverSeat) {
                    switchAccountActivity.jobManager.startExtendLicenseByAK(true, switchAccountActivity.inputAk);
                    switchAccountActivity.onSubscriptionUpdated();
                    return;
                } else {
                    switchAccountActivity.showDialog(switchAccountActivity.activateCodeType.equals("AK") ? 1106 : 1105);
                    return;
                }
            }
        }
        if ("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro".equals(action)) {
            String str2 = SwitchAccountActivity.TAG;
            TmmsLogger2.errorTagged(str2, "receive ServiceConfig.JOB_GENERNATE_ACCESS_TOKEN_REQUEST_ERRO_INTENT");
            JobResult jobResult2 = JobResult.getJobResult(intent.getExtras());
            if (jobResult2 == null) {
                return;
            }
            // The error result is taken as an Integer code: 1001 opens dialog 1102, 95000505 shows
            // the incorrect hint, and any other code is only logged.
            int intValue = ((Integer) jobResult2.result).intValue();
            LogHelper.logValue("err:", intValue, str2);
            if (intValue == 1001) {
                switchAccountActivity.showDialog(1102);
            } else if (intValue == 95000505) {
                switchAccountActivity.passwordErrorHint.setVisibility(0);
                switchAccountActivity.passwordErrorHint.setText(R.string.incorrect);
            }
        }
    }
}
