/*
 * Broadcast receiver for the sign-in popup that closes the progress dialog, then handles the
 * success or error action of the access token request. On success it stores the password as a
 * SHA-256 hash over the typed text and account id, saves sign-in state, sets a result code by
 * license type and finishes the popup. On error it shows a dialog, an inline message or nothing,
 * according to the error code in the job result.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.work.SharedHelpers;

import com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.common.AppUtils;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.crypto.AesEncryption;
import app.prefs.AppPrefs;
import app.util.LogHelper;

/**
 * Handles the results of the access token request started by the sign-in popup.
 */
public final class SignInResultReceiver extends BroadcastReceiver {

    public final SignInPopupActivity activity;

    public SignInResultReceiver(SignInPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action is ignored and the progress dialog is left showing.
        if (action == null) {
            return;
        }

        // Any action closes the dialog, even one that matches neither branch below; if dismiss
        // throws, the exception is swallowed and the field is not cleared.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            } catch (Exception e) {
                //do nothing
            }
        }

        if ("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ".equals(action)) {
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            // A missing job result ends handling with the dialog already closed and the popup
            // still open.
            if (jobResult == null) {
                return;
            }
            NetworkJobManager.LicenseInformation licenseInfo = (NetworkJobManager.LicenseInformation) jobResult.result;

            SharedHelpers.v(new StringBuilder("login sucess:status:").append(licenseInfo.licenseStatus)
                    .append(" ,expireDate:").append(licenseInfo.expireDate).append(" ,bizType:")
                    .append(licenseInfo.bizType).append(" ,autoRenew:"),
                    licenseInfo.autoRenew, SignInPopupActivity.TAG);

            final String accountKey = activity.networkJobManager.getAccountID();
            // Hashes the field's current text followed by the account id: text p and id A hash pA.
            final String passwordEnc = Hashes.hash(activity.passwordEdit.getText().toString() + accountKey, "SHA-256");
            activity.networkJobManager.setHashedPassword(passwordEnc);

            AppUtils.trackLoginSuccess(activity);

            AppPrefs.sharedPrefs.putBoolean("sign_in", true);
            AppPrefs.sharedPrefs.putString("Account", activity.accountEmail);
            // The stored password is the hash, AES-encrypted to hex with AppPrefs.tag, not the
            // typed text.
            AppPrefs.sharedPrefs.putString("PasswordEx", AesEncryption.encryptToHex(AppPrefs.tag, passwordEnc));

            // Result 103 when the job manager reports a full license, otherwise 100; it is set
            // before finish so the caller receives it.
            activity.setResult(activity.networkJobManager.isFullLicense() ? 103 : 100);
            activity.finish();

            TmmsLogger2.debugTagged(SignInPopupActivity.TAG, "in sign in pop up, after sign in successfully, then check the input AK has availale seat? the AK type is AC or GK?");
        } else if ("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro".equals(action)) {
            TmmsLogger2.errorTagged(SignInPopupActivity.TAG, "receive ServiceConfig.JOB_GENERNATE_ACCESS_TOKEN_REQUEST_ERRO_INTENT");
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult == null) {
                return;
            }
            // The result is unboxed as an Integer, so the error action must carry one.
            int errCode = (Integer) jobResult.result;
            LogHelper.logValue("err:", errCode, SignInPopupActivity.TAG);

            // Code 1001 shows dialog 1016; the three codes below store the code in serverErrorCode
            // before showing dialog 274; any other code is only logged.
            if (errCode == 1001) {
                activity.showDialog(1016);
            } else if (errCode == 95000505) {
                // incorrect email address or password
                activity.errorText.setVisibility(View.VISIBLE);
                activity.errorText.setText(R.string.incorrect);
            } else if (errCode == 95000606
                    || errCode == 95000518
                    || errCode == 95000519) {
                activity.serverErrorCode = errCode;
                activity.showDialog(274);
            }
        }
    }
}
