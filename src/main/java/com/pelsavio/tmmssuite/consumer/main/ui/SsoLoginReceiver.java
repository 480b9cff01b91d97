/*
 * Reacts to the broadcasts that end SSO sign-in steps and drives the owning SsoLoginActivity from
 * them. On a credential success, the activity's fromPage and the job manager's license state
 * decide the next step. That step is one of: extend by the entered key, open the main screen, go
 * back, ask the user, or register with an existing license. It then stores the sign-in flag and an
 * encrypted hash. Credential errors map server codes to dialogs, and license results are acted on
 * only while sessionStarted is set. Account-info results fill oidcStates until every pending query
 * has answered.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.QueryAccountInfoResponse;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.sso.OIDCState;

import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.crypto.AesEncryption;
import app.prefs.AppPrefs;
import app.sso.AppAuth;
import app.util.LogHelper;

public final class SsoLoginReceiver extends BroadcastReceiver{

    public final SsoLoginActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogHelper.logConcat("receive action ", action, "SsoLoginUI");
        int i = SsoLoginActivity.DEFAULT_PAGE;
        SsoLoginActivity mActivity = this.activity;
        if(action.equals("com.pelsavio.GetAuthKeyByCredentialRequest.succ")) {
            // region perform login
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            // A broadcast without a job result is ignored with no UI change.
            if (jobResult == null) return;

            NetworkJobManager.LicenseInformation licInfo = (NetworkJobManager.LicenseInformation) jobResult.result;
            TmmsLogger2.debugTagged("SsoLoginUI", "login sucess:status:" + licInfo.licenseStatus + " ,expireDate:" + licInfo.expireDate
                + " ,bizType:" + licInfo.bizType + " ,autoRenew:" + licInfo.autoRenew);
            TelemetryCollectionManager.ssoComplete();

            TmmsLogger2.debugTagged("SsoLoginUI", "from page is " + mActivity.fromPage);
            // Pages 107, 103 and -1 take the key-extension branch below. Every other page goes
            // through the license checks here.
            if (mActivity.fromPage != 107 &&
                mActivity.fromPage != 103 && mActivity.fromPage !=-1){
                boolean isTransferable = mActivity.jobManager.isTranserable();
                String availableTMMSLicense = mActivity.jobManager.availableTMMSLicense();
                String aviableTiLicense = mActivity.jobManager.aviableTiLicense();
                TmmsLogger2.debugTagged("SsoLoginUI", "isTransferable: " +  isTransferable +
                    ", AvailableTMMSLicense: " + availableTMMSLicense + ", AvailableTiLicense: " + aviableTiLicense);
                TmmsLogger2.debugTagged("SsoLoginUI", "Dismiss IAP notification now");
                if(mActivity.jobManager.isFullLicense()){
                    TmmsLogger2.debugTagged("SsoLoginUI", "this account has full license, go to main UI direclty");
                    Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.subscription_updated),Toast.LENGTH_LONG).show();
                    TelemetryCollectionManager.activationLogin();
                    mActivity.startActivity(new Intent(mActivity, TmmsSuiteComMainEntry.class));
                    mActivity.cancelPending = false;
                    mActivity.finish();
                }else {
                    if(!isTransferable || mActivity.fromPage == 112
                        || mActivity.fromPage == 113) {
                        TmmsLogger2.debugTagged("SsoLoginUI", "is not transferable , goBackToOriginalPage" + mActivity.fromPage);
                        mActivity.routeByFromPage();
                    }else {
                        if(isTransferable){
                            // If the account is transferable but has neither a TMMS nor a Ti
                            // license free, dialog 1020 opens. Otherwise registration uses an
                            // existing license, with isUseAsActivation true only when no TMMS
                            // license is listed (TMMS empty and Ti present gives true).
                            // sessionStarted then lets the later GetLicenseRequest broadcast
                            // finish navigation.
                            if(TextUtils.isEmpty(availableTMMSLicense) && TextUtils.isEmpty(aviableTiLicense)) {
                                mActivity.dismissProgress();
                                TmmsLogger2.debugTagged("SsoLoginUI", "Login -> show AVAILABLE_LICENSE_POPUP");
                                mActivity.showDialog(1020);
                            }else{
                                boolean isUseAsActivation = TextUtils.isEmpty(availableTMMSLicense);
                                TmmsLogger2.debugTagged("SsoLoginUI", "Login: have "+"AvailableTMMSLicense");
                                 // active with existing license
                                mActivity.jobManager.startRegisterWithExistLicense(true, false, isUseAsActivation);
                                mActivity.sessionStarted = true;
                            }
                        }
                    }
                }
            }else if(mActivity.fromPage == 107
                || mActivity.fromPage == 103
                || mActivity.fromPage == -1){
                // The key entered earlier extends the license, and navigation happens at once with
                // true. The registration path instead waits for GetLicenseRequest and passes
                // false.
                androidx.work.SharedHelpers.v(new StringBuilder("Login -> startExtendLicenseByAK : "), mActivity.inputAk, "SsoLoginUI");
                mActivity.jobManager.startExtendLicenseByAK(true, mActivity.inputAk);
                Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.subscription_updated),Toast.LENGTH_LONG).show();
                TelemetryCollectionManager.activationLogin();
                TmmsLogger2.debugTagged("SsoLoginUI", "Login -> goToMainUI");
                SsoLoginActivity.navigateAfterLogin(mActivity, true);
            }

            // Runs after every branch above. An empty account id is only logged, and processing
            // continues.
            String accountId = mActivity.jobManager.getAccountID();
            if(accountId == null || accountId.isEmpty()) {
                TmmsLogger2.errorTagged("SsoLoginUI", "login account is null");
            }
            TmmsLogger2.errorTagged("SsoLoginUI", "login password is null");

            String password = "null";
            String hashPassword = Hashes.hash(password + accountId, "SHA-256");

            mActivity.jobManager.setHashedPassword(hashPassword);
            TmmsLogger2.errorTagged("SsoLoginUI", "login hashPassword is null");
            hashPassword = Hashes.hash("12345678" + accountId, "SHA-256");
            mActivity.jobManager.setHashedPassword(hashPassword);
            mActivity.jobManager.startSyncPasword(true);

            //Save password information
            MMKV prefs = AppPrefs.mmkv;
            prefs.putBoolean("sign_in", true);
            prefs.putString("Account", null);

            // The last hash given to the job manager is encrypted with AppPrefs.key and saved as
            // hex under PasswordEx, next to the sign_in flag.
            String enPass = AesEncryption.encryptToHex(AppPrefs.key, hashPassword);
            prefs.putString("PasswordEx", enPass);
            // endregion
        }
        else
        if(action.equals("com.pelsavio.GetAuthKeyByCredentialRequest.erro")){
            // region notify error codes
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult == null) return;

            // The error code is unboxed from an Integer. Each known code dismisses progress and
            // opens its own dialog; for example 95000505 opens 1015.
            int error = (Integer) jobResult.result;
            TmmsLogger2.errorTagged("SsoLoginUI", "err:" + error);
            TelemetryCollectionManager.ssoFail();
            switch (error){
                case 1001:
                    mActivity.dismissProgress();
                    mActivity.showDialog(10031);
                    break;
                case 95000505:
                    mActivity.dismissProgress();
                    mActivity.showDialog(1015);
                    break;
                case 95000630:
                    mActivity.dismissProgress();
                    mActivity.showDialog(1040);
                    break;
                case 95000606:
                case 95000518:
                case 95000519:
                    // These three codes are stored in serverCode before dialog 101 opens, so one
                    // dialog serves all three with the code available on the activity.
                    mActivity.serverCode = error;
                    mActivity.dismissProgress();
                    mActivity.showDialog(101);
                    break;
                default:
                    // Unknown codes only show the generic error toast and dismiss progress; no
                    // dialog opens.
                    Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.normal_error),Toast.LENGTH_LONG).show();
                    mActivity.dismissProgress();
            }
            // endregion
        }else if("com.pelsavio.tmmssuite.GetLicenseRequest.succ".equals(action) && mActivity.sessionStarted) {
            // The flag is cleared first, so a second license broadcast is ignored. The error
            // branch below navigates the same way but shows no toast and records no activation
            // telemetry.
            mActivity.sessionStarted = false;
            mActivity.dismissProgress();
            TmmsLogger2.debugTagged("SsoLoginUI", "Login -> goToMainUI");
            SsoLoginActivity.navigateAfterLogin(mActivity, false);
            Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.subscription_updated),Toast.LENGTH_LONG).show();
            TelemetryCollectionManager.activationLogin();
        }else if("com.pelsavio.tmmssuite.GetLicenseRequest.erro".equals(action) && mActivity.sessionStarted) {
            mActivity.sessionStarted = false;
            mActivity.dismissProgress();
            TmmsLogger2.debugTagged("SsoLoginUI", "Login -> goToMainUI");
            SsoLoginActivity.navigateAfterLogin(mActivity, false);
        }else if("com.pelsavio.tmmssuite.QueryAccountInfo.succ".equals(action)) {
            TmmsLogger2.errorTagged("SsoLoginUI", "query account info success");
            JobResult jobResult2 = JobResult.getJobResult(intent.getExtras());
            // Only replies to queries still listed in pendingQueries are used. Each is removed
            // once handled, so a repeated broadcast for the same job is ignored.
            if (!mActivity.pendingQueries.contains(jobResult2.jobID)) return;
            mActivity.pendingQueries.remove(jobResult2.jobID);
            String result = jobResult2.result.toString();

            // parse JSON
            try {
                Gson parser = new Gson();
                QueryAccountInfoResponse response = (QueryAccountInfoResponse) parser.fromJson(result, QueryAccountInfoResponse.class);
                String idToken = (String) mActivity.tokenByQuery.get(jobResult2.jobID);

                // The account id prefers the passwordless SMS phone number and falls back to the
                // email when that is null or empty.
                String id = response.getPasswordless_sms_phone_number();
                if(id == null || id.isEmpty()) {
                    id = response.getEmail();
                }else{
                    TmmsLogger2.errorTagged("SsoLoginUI", "account is registered with phone number");
                }
                mActivity.oidcStates.put(idToken, new OIDCState(idToken, AppAuth.parseConsumerAccountId(idToken), response.getFirst_name(), response.getLast_name(), id));
            }catch(Exception e){
                e.printStackTrace();

                // in case of failure, store empty data
                try {
                    // If parsing fails, a state holding only the token and its parsed account id
                    // is still stored, so every answered query leaves an entry for its token.
                    String idToken = (String) mActivity.tokenByQuery.get(jobResult2.jobID);
                    mActivity.oidcStates.put(idToken, new OIDCState(idToken, AppAuth.parseConsumerAccountId(idToken), null, null, null));
                }catch(Exception e2){
                    e2.printStackTrace();
                }
            }

            // The results check runs only after the last query was issued and all replies are in.
            // With two pending and lastQuery set, the first reply leaves one pending and does
            // nothing; the second calls checkOidcStateResults.
            if(mActivity.lastQuery && mActivity.pendingQueries.isEmpty()) {
                SsoLoginActivity.checkOidcStateResults(mActivity);
            }
        }else if("com.pelsavio.tmmssuite.QueryAccountInfo.erro".equals(action)) {
            TmmsLogger2.errorTagged("SsoLoginUI", "query account info failed");
            JobResult jobResult2 = JobResult.getJobResult(intent.getExtras());
            if (!mActivity.pendingQueries.contains(jobResult2.jobID)) return;
            mActivity.pendingQueries.remove(jobResult2.jobID);
            // store empty data even if an error happens

            try {
                // A failed query stores the same bare state as a parse failure, so the check sees
                // an entry for this token as well.
                String idToken = (String) mActivity.tokenByQuery.get(jobResult2.jobID);
                mActivity.oidcStates.put(idToken, new OIDCState(idToken, AppAuth.parseConsumerAccountId(idToken), null, null, null));
            }catch(Exception e2){
                e2.printStackTrace();
            }

            if(mActivity.lastQuery && mActivity.pendingQueries.isEmpty()) {
                SsoLoginActivity.checkOidcStateResults(mActivity);
            }
        }
    }

    /**
     * Keeps the activity whose fields this receiver reads and updates on every broadcast.
     */
    public SsoLoginReceiver(SsoLoginActivity mActivity){
        this.activity = mActivity;
    }
}
