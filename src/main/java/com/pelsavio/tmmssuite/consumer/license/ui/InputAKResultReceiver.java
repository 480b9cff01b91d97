/*
 * Drives InputAKActivity through the activation-key flow by reacting to broadcast job results. A
 * successful code-info lookup saves the code's state on the activity. Depending on login, whether
 * the code is used and its linked account, it then extends the license, prompts sign-in or an
 * account switch, or queries SSO credentials. Error results map server codes to text on
 * errorMsgView and to supportLink. Credential-query and auth-key results continue the flow through
 * the activity fields lastFromPage, linkedAccount and activateCodeValue.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import app.common2.AccountUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.SharedHelpers;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.PurchaseTrigger;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.icon.AppUtils;

import app.core2.AppGlobals;
import core.DebugLogger;

import java.util.ArrayList;

import app.util.LogHelper;

import notification.NotificationHelper;

import app.onboarding.WelcomeIntroStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPrefs;

import app.sso.AppAuth;
import app.sso.ConfigValueProvider;


import app.shield.NetworkUtils;

public final class InputAKResultReceiver extends BroadcastReceiver {
    /**
     * The activity whose views, fields and jobManager every branch reads and updates.
     */
    public final InputAKActivity activity;

    public InputAKResultReceiver(InputAKActivity inputAKActivity) {
        this.activity = inputAKActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action == null) {
            return;
        }
        if (action.equals("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ")) {
            DebugLogger.debugTagged(InputAKActivity.TAG, "get activate code info successfully.");
            // Clears earlier error text before this result is processed.
            this.activity.errorMsgView.setText("");
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            // A missing job result stops here, without dismissing the progress dialog or
            // navigating.
            if (jobResult == null) {
                return;
            }
            NetworkJobManager.ActivateCodeInfo activateCodeInfo = (NetworkJobManager.ActivateCodeInfo) jobResult.result;
            // A copy built from the five fields is kept, so the extend-license success branch
            // later tracks activation with this snapshot.
            this.activity.activateCodeInfo = new NetworkJobManager.ActivateCodeInfo(activateCodeInfo.IsUsed, activateCodeInfo.IsOverSeat, activateCodeInfo.ActivateCodeAccount, activateCodeInfo.ActivateCodeType, activateCodeInfo.ActivateCodeChannel);
            DebugLogger.debugTagged(InputAKActivity.TAG, "AcInfo.IsUsed:" + activateCodeInfo.IsUsed + " ,AcInfo.IsOverSeat:" + activateCodeInfo.IsOverSeat + " ,AcInfo.ActivateCodeAccount:" + activateCodeInfo.ActivateCodeAccount + " ,AcInfo.ActivateCodeType:" + activateCodeInfo.ActivateCodeType + " ,AcInfo.ActivateCodeChannel:" + activateCodeInfo.ActivateCodeChannel);
            activateCodeInfo.isChannelCessp();
            boolean z = activateCodeInfo.IsUsed;
            // linkedAccount is compared below and in the credential-query result, and isOverSeat
            // is passed to the Login screen.
            this.activity.isOverSeat = activateCodeInfo.IsOverSeat;
            this.activity.linkedAccount = activateCodeInfo.ActivateCodeAccount;
            this.activity.activateCodeType = activateCodeInfo.ActivateCodeType;
            DebugLogger.debugTagged(InputAKActivity.TAG, "mFromPage is: " + this.activity.fromPage + " isLogin: " + this.activity.jobManager.isLogin());
            TelemetryCollectionManager.inputKeySuccess();
            // The logged-in path runs only when the user is logged in and either the activity came
            // from page 110 or 111 or CESSP is enabled. Example: fromPage 111, logged in, and a
            // used code linked to another account leads to a sign-in notification or the
            // switch-account screen.
            if ((this.activity.fromPage == 111 || this.activity.fromPage == 110 || ViewFinder.isCesspEnabled()) && this.activity.jobManager.isLogin()) {
                if (z) {
                    DebugLogger.debugTagged(InputAKActivity.TAG, "the input AK has been used");
                    if (!TextUtils.isEmpty(this.activity.linkedAccount)) {
                        // A used code linked to the current account, or to no account, just
                        // extends the license; a different account needs the network.
                        if (!this.activity.linkedAccount.equals(this.activity.jobManager.getAccount())) {
                            DebugLogger.debugTagged(InputAKActivity.TAG, "is not same account");
                            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this.activity);
                            // The progress dialog is dismissed before any of the three outcomes
                            // below, so none of them leaves it on screen.
                            this.activity.dismissProgressDialog();
                            if (!isNetworkAvailable) {
                                // Dialog 1016 is the no-network response used throughout this
                                // receiver, and it is also shown for auth-key error 1001.
                                this.activity.showDialog(1016);
                            } else if (!TextUtils.isEmpty(this.activity.linkedAccount) && AppAuth.shouldUseOidc()) {
                                // With OIDC, the user is prompted by notification to sign in as
                                // the linked account; otherwise the activity's switch-account
                                // screen opens.
                                WelcomeIntroStore.isMainUiShown();
                                NotificationHelper.notifySignIn(this.activity, this.activity.linkedAccount);
                            } else {
                                this.activity.goToSwitchAccount();
                            }
                        } else {
                            DebugLogger.debugTagged(InputAKActivity.TAG, "same account");
                            this.activity.extendLicense();
                        }
                    } else {
                        DebugLogger.debugTagged(InputAKActivity.TAG, "the input AK has been used, but the account is empty");
                        this.activity.extendLicense();
                    }
                } else {
                    DebugLogger.debugTagged(InputAKActivity.TAG, "the input AK is not used");
                    // An unused code is applied directly to the logged-in account through the job
                    // manager.
                    this.activity.jobManager.startExtendLicenseByAK(false, this.activity.inputAk);
                }
            } else if (!z) {
                DebugLogger.debugTagged(InputAKActivity.TAG, "AK is fresh, go to sign in page.");
                if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                    this.activity.dismissProgressDialog();
                    this.activity.showDialog(1016);
                } else {
                    // The client token wins over SSO accounts; the accounts list only matters when
                    // the token equals the empty string.
                    String clientToken = ConfigValueProvider.getClientToken(this.activity.getApplicationContext());
                    ArrayList ssoAccounts = ConfigValueProvider.getSsoAccounts(this.activity.getApplicationContext());
                    // The credential query's success action is QueryCredentialFromInputAK.succ,
                    // which comes back to this receiver. Setting lastFromPage to 3 marks the query
                    // as started by this branch.
                    if (!clientToken.equals("")) {
                        this.activity.lastFromPage = 3;
                        this.activity.jobManager.startQueryCredentialWithClientToken(clientToken, "com.pelsavio.tmmssuite.QueryCredentialFromInputAK.succ");
                    } else if (!ssoAccounts.isEmpty()) {
                        // SsoLoginActivity gets from_page 103 and the typed key; the progress
                        // dialog is not dismissed on this path.
                        String inputAk = this.activity.inputAk;
                        Intent ssoIntent = new Intent(this.activity, SsoLoginActivity.class);
                        ssoIntent.putExtra("from_page", 103);
                        ssoIntent.putExtra("input_ak", inputAk);
                        this.activity.startActivity(ssoIntent);
                    } else {
                        this.activity.dismissProgressDialog();
                        this.activity.goToMainUiAfterDismiss();
                    }
                }
            } else if (!TextUtils.isEmpty(this.activity.linkedAccount)) {
                // A used code with a linked account asks the user to sign in as that account, by
                // notification under OIDC or through the activity's sign-in screen.
                DebugLogger.debugTagged(InputAKActivity.TAG, "AK is already used. show sign in pop up");
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this.activity);
                this.activity.dismissProgressDialog();
                if (!isNetworkAvailable) {
                    this.activity.showDialog(1016);
                } else if (!TextUtils.isEmpty(this.activity.linkedAccount)) {
                    if (AppAuth.shouldUseOidc()) {
                        WelcomeIntroStore.isMainUiShown();
                        NotificationHelper.notifySignIn(this.activity, this.activity.linkedAccount);
                    } else {
                        this.activity.goToSignIn();
                    }
                } else {
                    this.activity.goToMainUiAfterDismiss();
                }
            } else {
                // A used code with no linked account leads to a generic login, either the OIDC
                // auth flow or the Login screen.
                this.activity.dismissProgressDialog();
                DebugLogger.warnTagged(InputAKActivity.TAG, "AK is already used but the account is empty. show login");
                if (!WelcomeIntroStore.isMainUiShown()) {
                    boolean isLaunched = WelcomeIntroActivity.isLaunched;
                }
                // The over-seat flag and key are read here so the Login screen receives them as
                // extras.
                boolean isOverSeat = this.activity.isOverSeat;
                String inputAk = this.activity.inputAk;
                if (AppAuth.shouldUseOidc()) {
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(true);
                    AppAuth.startAuthFlow(this.activity, null, 0, null, null, null, null, 254);
                } else {
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(false);
                    Intent loginIntent = new Intent(this.activity, Login.class);
                    loginIntent.putExtra("from_page", 103);
                    loginIntent.putExtra("isOverSeat", isOverSeat);
                    loginIntent.putExtra("input_ak", inputAk);
                    // If the plain start throws, it is retried with flag 268435456, which is
                    // Intent.FLAG_ACTIVITY_NEW_TASK.
                    try {
                        this.activity.startActivity(loginIntent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        loginIntent.addFlags(268435456);
                        this.activity.startActivity(loginIntent);
                    }
                }
            }
        } else if (action.equals("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro")) {
            // The lookup error's payload is an Integer server code. Each known code selects a
            // message, while an unknown code changes no text but is still tracked.
            DebugLogger.errorTagged(InputAKActivity.TAG, "get activate code info error.");
            this.activity.dismissProgressDialog();
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult == null) {
                return;
            }
            // Example: 95000620 makes the error view visible and shows the expired-code text.
            int intValue = ((Integer) jobResult.result).intValue();
            LogHelper.logInt("receive error code: ", intValue, InputAKActivity.TAG);
            if (intValue == 95000613) {
                // setVisibility(0) is View.VISIBLE, which reveals the error text.
                this.activity.errorMsgView.setVisibility(0);
                this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_used);
            } else if (intValue == 95000620) {
                this.activity.errorMsgView.setVisibility(0);
                this.activity.errorMsgView.setText(R.string.ac_expired_code);
            } else if (intValue == 91000039 || intValue == 95000622) {
                // Codes 91000039 and 95000622 share the something-wrong message.
                this.activity.errorMsgView.setVisibility(0);
                this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_something_wrong);
            } else if (intValue == 91000038) {
                this.activity.errorMsgView.setVisibility(0);
                this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_provide_another);
            } else if (intValue == 95000610 || intValue == 95000615 || intValue == 95000616 || intValue == 98000004 || intValue == 95000624 || intValue == 95000612 || intValue == 95000614) {
                // These seven codes all show the incorrect-code message.
                this.activity.errorMsgView.setVisibility(0);
                this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_incorrect_code);
            } else if (intValue == 95000630) {
                // Only 95000630 reveals the help link, built from category "Full" and the code as
                // text, "95000630".
                String supportUrl = AccountUtils.getSupportUrl(context, "Full", intValue + "");
                this.activity.supportLink.setLinkText(R.string.need_help, supportUrl);
                this.activity.supportLink.setHide(false);
                this.activity.errorMsgView.setVisibility(0);
                this.activity.errorMsgView.setText(R.string.could_not_use_ak);
            }
            // Every lookup error with a job result is tracked as an activation failure and a
            // non-fatal exception, whether or not its code is recognized.
            InputAKActivity.trackActivationFailure(this.activity, String.valueOf(intValue));
            FireBaseTracker.trackNonFetalException(new Exception("Activation Failure", new Throwable(LogHelper.concat("Check AC Error Code:", intValue))));
        }
        // This is a new if, not part of the chain above, so after a code-info action, control
        // still runs through the checks below and leaves at the return reached when no later
        // action matches.
        if (action.equals("com.pelsavio.tmmssuite.ExtendLicenseByACRequest.succ")) {
            DebugLogger.debugTagged(InputAKActivity.TAG, "Check AK successfully.");
            this.activity.dismissProgressDialog();
            // Requests the updated license before the tracking below and the main-UI hand-off at
            // the end of the method.
            this.activity.jobManager.startGetLicense(true, false);
            // A pending purchase trigger is reported only when triggerCount is 3, and a null
            // trigger is sent as the string "null". The count then resets to 1 and the trigger is
            // cleared, so it is reported once.
            if (PurchaseTrigger.triggerCount == 3) {
                String str = PurchaseTrigger.purchaseTrigger;
                if (str == null) {
                    FireBaseTracker.getInstance(this.activity).trackPurchaseSucc("null", PurchaseTrigger.licenseState, PurchaseTrigger.licenseDays);
                } else {
                    FireBaseTracker.getInstance(this.activity).trackPurchaseSucc(PurchaseTrigger.purchaseTrigger, PurchaseTrigger.licenseState, PurchaseTrigger.licenseDays);
                }
                PurchaseTrigger.triggerCount = 1;
                PurchaseTrigger.purchaseTrigger = null;
            }
            // Uses the snapshot saved by the code-info success branch when present. Otherwise
            // activation is tracked with null type and channel and with false used and over-seat
            // flags.
            if (this.activity.activateCodeInfo != null) {
                NetworkJobManager.ActivateCodeInfo activateCodeInfo = this.activity.activateCodeInfo;
                FireBaseTracker.getInstance(this.activity).trackKeyActivation(true, activateCodeInfo.ActivateCodeType, activateCodeInfo.ActivateCodeChannel, activateCodeInfo.IsUsed, activateCodeInfo.IsOverSeat, null);
            } else {
                FireBaseTracker.getInstance(this.activity).trackKeyActivation(true, null, null, false, false, null);
            }
        } else {
            if (action.equals("com.pelsavio.tmmssuite.ExtendLicenseByACRequest.erro")) {
                DebugLogger.debugTagged(InputAKActivity.TAG, "Check AK error.");
                this.activity.dismissProgressDialog();
                JobResult jobResult = JobResult.getJobResult(intent.getExtras());
                if (jobResult == null) {
                    return;
                }
                int errorCode = ((Integer) jobResult.result).intValue();
                DebugLogger.debugTagged(InputAKActivity.TAG, "errCode = " + errorCode);
                // The help link is hidden first and shown again only for the geo-fencing and
                // version errors.
                this.activity.supportLink.setHide(true);
                if (errorCode == 95000613) {
                    this.activity.errorMsgView.setVisibility(0);
                    this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_used);
                } else if (errorCode == 91000039) {
                    this.activity.errorMsgView.setVisibility(0);
                    this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_something_wrong);
                } else if (errorCode == 91000038) {
                    this.activity.errorMsgView.setVisibility(0);
                    this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_provide_another);
                } else if (errorCode == 95000610 || errorCode == 95000614 || errorCode == 95000615 || errorCode == 95000616 || errorCode == 98000004 || errorCode == 95000624 || errorCode == 95000612) {
                    // These are the same codes as the lookup's incorrect-code set, but they show
                    // the wrong-code message.
                    this.activity.errorMsgView.setVisibility(0);
                    this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_wrong);
                } else if (errorCode == 95000625) {
                    this.activity.errorMsgView.setVisibility(0);
                    this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_geoip_fencing);
                    String supportUrl = AccountUtils.getSupportUrl(context, "ACError", "ACERROR1");
                    this.activity.supportLink.setSupportURL(supportUrl);
                    this.activity.supportLink.setHide(false);
                } else if (errorCode == 95000623) {
                    this.activity.errorMsgView.setVisibility(0);
                    this.activity.errorMsgView.setText(R.string.enter_ak_err_msg_invalid_version);
                    String supportUrl = AccountUtils.getSupportUrl(context, "ACError", "ACERROR2");
                    this.activity.supportLink.setSupportURL(supportUrl);
                    this.activity.supportLink.setHide(false);
                } else {
                    // Unlike lookup errors, any unrecognized code here falls back to the
                    // server-unavailable message.
                    this.activity.errorMsgView.setVisibility(0);
                    this.activity.errorMsgView.setText(R.string.server_unavailable);
                }
                InputAKActivity.trackActivationFailure(this.activity, String.valueOf(errorCode));
                FireBaseTracker.trackNonFetalException(new Exception("Activation Failure", new Throwable(LogHelper.concat("Extend License Error Code:", errorCode))));
                // Returns so that an extend error never reaches the main-UI hand-off at the end.
                return;
            }
            if (action.equals("com.pelsavio.tmmssuite.QueryCredentialFromInputAK.succ")) {
                JobResult jobResult = JobResult.getJobResult(intent.getExtras());
                if (jobResult == null) {
                    return;
                }
                String ssoList = (String) jobResult.result;
                LogHelper.logString("SSOList: ", ssoList, InputAKActivity.TAG);
                // When the query came from the fresh-code branch, the SSO list is not parsed.
                // After the sign-in prompt or main-UI step, the code still dismisses the dialog
                // and calls goToMainUiAfterDismiss before returning.
                if (this.activity.lastFromPage == 3) {
                    try {
                        this.activity.dismissProgressDialog();
                        if (!TextUtils.isEmpty(this.activity.linkedAccount)) {
                            if (AppAuth.shouldUseOidc()) {
                                if (!WelcomeIntroStore.isMainUiShown()) {
                                    boolean isLaunched = WelcomeIntroActivity.isLaunched;
                                }
                                NotificationHelper.notifySignIn(this.activity, this.activity.linkedAccount);
                            } else {
                                this.activity.goToSignIn();
                            }
                        } else {
                            this.activity.goToMainUiAfterDismiss();
                        }
                    } catch (Exception e) {
                        // An exception from the prompt is only logged, and the main-UI step below
                        // still runs.
                        Log.d(InputAKActivity.TAG, "server returned wrong json format");
                    }
                    this.activity.dismissProgressDialog();
                    this.activity.goToMainUiAfterDismiss();
                    return;
                }
                try {
                    // Otherwise the result is a JSON array of accounts. The first entry whose
                    // account_info.email equals linkedAccount and whose credential_id is non-empty
                    // is taken.
                    JSONArray accounts = new JSONArray(ssoList);
                    for (int i = 0; i < accounts.length(); i++) {
                        JSONObject account = accounts.getJSONObject(i);
                        String email = account.getJSONObject("account_info").getString("email");
                        String credentialId = account.getString("credential_id");
                        if (email != null && !email.isEmpty() && email.equals(this.activity.linkedAccount) && credentialId != null && !credentialId.isEmpty()) {
                            // The credential id is kept in activateCodeValue, which the click
                            // listener's mode 7 reads to log in.
                            this.activity.activateCodeValue = credentialId;
                            int lastFromPage = this.activity.lastFromPage;
                            // lastFromPage 1 asks first through dialog 1101, lastFromPage 2 logs
                            // in with the credential right away, and any other value does nothing.
                            if (lastFromPage == 1) {
                                this.activity.dismissProgressDialog();
                                this.activity.showDialog(1101);
                            } else if (lastFromPage == 2) {
                                this.activity.jobManager.startSetCredentialByApplicationID(false, credentialId);
                                this.activity.jobManager.startLoginByCrendential(false, this.activity.activateCodeValue, false);
                            }
                            // Returns after the first match; on the lastFromPage 2 path the
                            // progress dialog is not dismissed here.
                            return;
                        }
                    }
                    // With no matching account, lastFromPage 1 leads to an account switch.
                    // lastFromPage 2 leads to sign-in as linkedAccount, or to the main UI when
                    // none is linked. Other values only dismiss the dialog.
                    this.activity.dismissProgressDialog();
                    int lastFromPage = this.activity.lastFromPage;
                    if (lastFromPage == 1) {
                        if (AppAuth.shouldUseOidc()) {
                            if (!WelcomeIntroStore.isMainUiShown()) {
                                boolean isLaunched = WelcomeIntroActivity.isLaunched;
                            }
                            NotificationHelper.notifySwitchAccount(103, this.activity);
                            return;
                        }
                        this.activity.goToSwitchAccount();
                        return;
                    }
                    if (lastFromPage == 2) {
                        if (!TextUtils.isEmpty(this.activity.linkedAccount)) {
                            if (AppAuth.shouldUseOidc()) {
                                if (!WelcomeIntroStore.isMainUiShown()) {
                                    boolean isLaunched = WelcomeIntroActivity.isLaunched;
                                }
                                NotificationHelper.notifySignIn(this.activity, this.activity.linkedAccount);
                                return;
                            }
                            this.activity.goToSignIn();
                            return;
                        }
                        this.activity.goToMainUiAfterDismiss();
                    }
                    return;
                } catch (JSONException e) {
                    // A malformed list, or an entry missing account_info, email or credential_id,
                    // throws JSONException and ends handling with only a stack trace.
                    e.printStackTrace();
                    return;
                }
            }
            if (action.equals("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro")) {
                this.activity.dismissProgressDialog();
                // Token errors are tracked under a fixed label, and only a query started from the
                // fresh-code branch moves on to the main UI.
                InputAKActivity.trackActivationFailure(this.activity, "generate_access_token_err");
                if (this.activity.lastFromPage == 3) {
                    this.activity.goToMainUiAfterDismiss();
                }
                return;
            }
            // Every action other than the auth-key success ends in this block. That includes the
            // code-info actions handled above, which return without further work.
            if (!action.equals("com.pelsavio.GetAuthKeyByCredentialRequest.succ")) {
                if (action.equals("com.pelsavio.GetAuthKeyByCredentialRequest.erro")) {
                    DebugLogger.errorTagged(InputAKActivity.TAG, "receive ServiceConfig.JOB_GENERNATE_ACCESS_TOKEN_REQUEST_ERRO_INTENT");
                    this.activity.dismissProgressDialog();
                    JobResult jobResult = JobResult.getJobResult(intent.getExtras());
                    if (jobResult == null) {
                        return;
                    }
                    int errorCode = ((Integer) jobResult.result).intValue();
                    DebugLogger.errorTagged(InputAKActivity.TAG, "err:" + errorCode);
                    InputAKActivity.trackActivationFailure(this.activity, String.valueOf(errorCode));
                    // Code 1001 alone gets the no-network dialog; other codes are only logged and
                    // tracked.
                    if (errorCode == 1001) {
                        this.activity.showDialog(1016);
                        return;
                    }
                }
                return;
            }
            // On auth-key success the payload is the account's LicenseInformation; a missing
            // result dismisses the dialog and stops.
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult == null) {
                this.activity.dismissProgressDialog();
                return;
            }
            NetworkJobManager.LicenseInformation licenseInformation = (NetworkJobManager.LicenseInformation) jobResult.result;
            SharedHelpers.v(new StringBuilder("login sucess:status:").append(licenseInformation.licenseStatus).append(" ,expireDate:").append(licenseInformation.expireDate).append(" ,bizType:").append(licenseInformation.bizType).append(" ,autoRenew:"), licenseInformation.autoRenew, InputAKActivity.TAG);
            // Starts the password sync, records the login, marks the session signed in and stores
            // linkedAccount as the account before the license check.
            this.activity.jobManager.startSyncPasword(true);
            AppUtils.trackLoginSuccess(this.activity);
            AppPrefs.sharedPrefs.putBoolean("sign_in", true);
            AppPrefs.sharedPrefs.putString("Account", this.activity.linkedAccount);
            DebugLogger.debugTagged(InputAKActivity.TAG, "go to transfer license flow");
            // A non-full license is extended with the key and the method returns; a full license
            // skips the extension and falls through to the main-UI hand-off.
            if (!this.activity.jobManager.isFullLicense()) {
                DebugLogger.debugTagged(InputAKActivity.TAG, "this account is not full license");
                this.activity.extendLicense();
                return;
            }
            DebugLogger.debugTagged(InputAKActivity.TAG, "this account is full license, go to main UI directly");
            this.activity.dismissProgressDialog();
        }
        // Only the extend-license success and the auth-key success with a full license reach this
        // line; every other path returns earlier.
        this.activity.goToMainUiAndShowToast();
    }
}
