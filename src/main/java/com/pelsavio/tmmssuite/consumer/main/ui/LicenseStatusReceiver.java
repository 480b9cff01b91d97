/*
 * Turns the results of license, authorization-key, credential-query and access-token jobs into
 * steps on the main entry screen. Depending on the result, it logs the new license and finishes
 * activation, opens the license transfer page, or signs in again on two error codes. Credential
 * queries route to the SSO login page or a login fallback, depending on the entry's queryMode.
 * Both the entry activity and the NetworkJobManager are reached through the AutoSaverManager
 * passed in. The credential-query branches reset queryMode to -1 before acting, so a repeated
 * broadcast under a reset mode does nothing.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.autosaver.AutoSaverManager;
import app.core2.AppGlobals;
import app.core2.TmmsLogger;
import app.util.LogHelper;
import notification.NotificationHelper;
import app.coroutine.AppScope;
import app.prefs.AppPrefs;
import app.sso.ConfigValueProvider;
import sso.SsoAccountStore;
import text.StringFormatter;
import util.NumberUtils;
import app.coroutine.CertHolder;

/**
 * Receives license, credential-query and token broadcasts and drives the main entry activity;
 * every branch casts manager.settings to TmmsSuiteComMainEntry, so the receiver must only be
 * registered by that activity.
 */
public final class LicenseStatusReceiver extends BroadcastReceiver {
    /**
     * Its settings field is cast to the entry activity and its wifiCheckStore field to
     * NetworkJobManager wherever a branch needs them.
     */
    public final AutoSaverManager entryRef;

    public LicenseStatusReceiver(AutoSaverManager manager) {
        this.entryRef = manager;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TmmsLogger.debug("MainLicenseHelper", "onReceive: " + action);
        AutoSaverManager manager = this.entryRef;
        // The three success actions share one path, and a broadcast without a JobResult is
        // ignored.
        if ("com.pelsavio.tmmssuite.GetLicenseRequest.succ".equals(action)
                || "com.pelsavio.GetAuthKeyByCredentialMainUiRequest.succ".equals(action)
                || "com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ".equals(action)) {
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult == null) {
                return;
            }
            // The result is cast to LicenseInformation for all three actions; any other type
            // throws ClassCastException here.
            NetworkJobManager.LicenseInformation info = (NetworkJobManager.LicenseInformation) jobResult.result;
            TmmsSuiteComMainEntry entry = (TmmsSuiteComMainEntry) manager.settings;
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
            try {
                // expireDate is read as epoch milliseconds. If parsing throws
                // NumberFormatException the time falls back to 0, so the log shows the epoch start
                // instead of failing.
                calendar.setTimeInMillis(NumberUtils.parseLong(info.expireDate));
            } catch (NumberFormatException e) {
                calendar.setTimeInMillis(0L);
            }
            // Both formatted dates use the device's date format and feed only the debug log below.
            String expireText = DateFormat.getDateFormat(entry.getApplicationContext()).format(calendar.getTime());
            String nowText = DateFormat.getDateFormat(entry.getApplicationContext()).format(new Date());
            StringBuilder builder = new StringBuilder("licenseChangeReceiver :status:");
            builder.append(info.licenseStatus);
            builder.append(" ,expireDate:");
            StringFormatter.appendAll(builder, info.expireDate, ", expireDate:", expireText, ", now Date:");
            TmmsLogger.debug("MainLicenseHelper",
                    builder.append(nowText).append(" ,bizType:").append(info.bizType).append(" ,autoRenew:")
                    .append(info.autoRenew).toString());
            // The progress indicator is dismissed before any navigation that follows.
            CertHolder.dismissProgress();
            // Java binds && before ||, so this block runs for fromPage 4 on any of the three
            // success actions, but for fromPage 115 only on the GetLicenseRequest success.
            if ("com.pelsavio.tmmssuite.GetLicenseRequest.succ".equals(action)
                    && entry.fromPage == 115 || entry.fromPage == 4) {
                if (entry.fromPage == 4) {
                    // For fromPage 4, empties the easy_activation preference and the prefill
                    // e-mail kept by both the job manager and the preference helper before the
                    // license checks.
                    AppPrefs.store.putString("easy_activation", "");
                    NetworkJobManager.getInstance(AppGlobals.appContext).setPrefillEmail("");
                    PreferenceHelper.getInstance(AppGlobals.appContext).setPreEmail("");
                }
                NetworkJobManager jobManager = (NetworkJobManager) manager.wifiCheckStore;
                // A full license ends activation at once. Otherwise only a transferable license
                // leads anywhere, and a non-transferable one changes nothing here.
                if (!jobManager.isFullLicense()) {
                    if (jobManager.isTranserable()) {
                        String tiLicense = jobManager.aviableTiLicense();
                        String tmmsLicense = jobManager.availableTMMSLicense();
                        TmmsLogger.debug("MainLicenseHelper",
                                "AvailableTiLicense: " + tiLicense + "AvailableTMMSLicense: " + tmmsLicense);
                        // With neither a TI nor a TMMS license available, the transfer page opens
                        // with an empty GK_KEY. Otherwise the device registers with the existing
                        // license, and the third argument tells whether a TI license is present.
                        // For example, an empty TI license and a non-empty TMMS license give
                        // startRegisterWithExistLicense(true, false, false) and no toast.
                        if (TextUtils.isEmpty(tiLicense) && TextUtils.isEmpty(tmmsLicense)) {
                            Intent transferIntent = new Intent();
                            transferIntent.putExtra("GK_KEY", "");
                            transferIntent.setClass(entry.getApplicationContext(), TransferLicense.class);
                            entry.startActivity(transferIntent);
                        } else {
                            jobManager.startRegisterWithExistLicense(true, false, !TextUtils.isEmpty(tiLicense));
                            if (!TextUtils.isEmpty(tiLicense)) {
                                Toast.makeText(entry.getApplicationContext(),
                                        entry.getString(R.string.sso_activity_main_ti_license_toast),
                                        Toast.LENGTH_LONG).show();
                            }
                            entry.finishActivation();
                            TelemetryCollectionManager.activationLogin();
                        }
                    }
                } else {
                    entry.finishActivation();
                }
            }
            // Runs for every success action that carried a result, whether or not the activation
            // block ran.
            entry.onLicenseChanged(action);
            entry.refreshUi();
        } else if ("com.pelsavio.tmmssuite.GetLicenseRequest.erro".equals(action)
                || "com.pelsavio.GetAuthKeyByCredentialMainUiRequest.erro".equals(action)
                || "com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro".equals(action)) {
            TmmsLogger.error("MainLicenseHelper", "get License request failed");
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult == null) {
                return;
            }
            // The result is unboxed as an Integer. Only these two codes trigger a new sign-in and
            // dialog 1009; any other error ends after the log.
            int errorCode = (Integer) jobResult.result;
            if (errorCode != 95000518 && errorCode != 95000519) {
                return;
            }
            AppScope.resignIn(context);
            ((TmmsSuiteComMainEntry) manager.settings).showDialog(1009);
        } else if (action.equals("com.pelsavio.tmmssuite.QueryCredentialFromMainUI.succ")) {
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult == null) {
                return;
            }
            String result = (String) jobResult.result;
            // Only the size is logged; the list carries e-mails and credential ids.
            LogHelper.logConcat("SSOList: ", result != null ? result.length() + " chars" : null, "MainLicenseHelper");
            TmmsSuiteComMainEntry entry = (TmmsSuiteComMainEntry) manager.settings;
            // Modes 3, 2, 4 and 5 are handled here; any other value leaves the broadcast without
            // effect.
            int mode = entry.queryMode;
            NetworkJobManager jobManager = (NetworkJobManager) manager.wifiCheckStore;
            if (mode == 3) {
                entry.queryMode = -1;
                try {
                    JSONArray array = new JSONArray(result);
                    ArrayList accounts = ConfigValueProvider.getAccounts(AppGlobals.appContext);
                    // Either a non-empty server list or locally stored accounts open the SSO page,
                    // with the raw list saved first. For example, "[]" plus one stored account
                    // still navigates. A JSON failure skips the stored-account check and goes to
                    // the notification.
                    if (array.length() > 0 || accounts.size() != 0) {
                        AppPrefs.saveSsoList(result);
                        CertHolder.dismissProgress();
                        TmmsSuiteComMainEntry target = (TmmsSuiteComMainEntry) manager.settings;
                        target.startActivity(new Intent(target, SsoLoginActivity.class));
                        target.finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CertHolder.dismissProgress();
                NotificationHelper.show((TmmsSuiteComMainEntry) manager.settings, 0, null, 0, null, null, null, 254);
                return;
            }
            if (mode == 2) {
                entry.queryMode = -1;
                try {
                    JSONArray array = new JSONArray(result);
                    // Log in with the credential whose e-mail matches the prefilled one.
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject item = array.getJSONObject(index);
                        JSONObject accountInfo = item.optJSONObject("account_info");
                        if (accountInfo != null) {
                            String email = accountInfo.optString("email");
                            String credentialId = item.optString("credential_id");
                            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(credentialId)
                                    && email.equals(jobManager.prefillEmail())) {
                                jobManager.startSetCredentialByApplicationID(false, credentialId);
                                jobManager.startLoginByCrendential(false, credentialId, true);
                                CertHolder.dismissProgress();
                                return;
                            }
                        }
                    }
                    // Reached when no item matches. Because queryMode was already reset,
                    // fallbackToLogin receives -1 here, and likewise in the catch below.
                    TmmsSuiteComMainEntry target = (TmmsSuiteComMainEntry) manager.settings;
                    target.fallbackToLogin(target.queryMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TmmsSuiteComMainEntry target = (TmmsSuiteComMainEntry) manager.settings;
                    target.fallbackToLogin(target.queryMode);
                }
                return;
            }
            if (mode == 4) {
                entry.queryMode = -1;
                // A pending e-mail becomes the prefill value before matching, and the pending
                // account is saved whatever the query returns.
                if (!TextUtils.isEmpty(TmmsSuiteComMainEntry.pendingEmail)) {
                    jobManager.setPrefillEmail(TmmsSuiteComMainEntry.pendingEmail);
                }
                SsoAccountStore.saveAccount(((TmmsSuiteComMainEntry) manager.settings).getApplicationContext(),
                        TmmsSuiteComMainEntry.pendingAccount);
                try {
                    JSONArray array = new JSONArray(result);
                    if (array.length() > 0) {
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject item = array.optJSONObject(index);
                            JSONObject accountInfo = item.optJSONObject("account_info");
                            if (accountInfo != null) {
                                String email = accountInfo.optString("email");
                                String credentialId = item.optString("credential_id");
                                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(credentialId)
                                        && email.equals(jobManager.prefillEmail())) {
                                    jobManager.startSetCredentialByApplicationID(false, credentialId);
                                    jobManager.startLoginByCrendential(false, credentialId, true);
                                    return;
                                }
                            }
                        }
                        // A non-empty list with no matching e-mail returns without a fallback.
                        // Only an empty list or bad JSON reaches fallbackToLogin, again with -1.
                        return;
                    }
                    TmmsSuiteComMainEntry target = (TmmsSuiteComMainEntry) manager.settings;
                    target.fallbackToLogin(target.queryMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TmmsSuiteComMainEntry target = (TmmsSuiteComMainEntry) manager.settings;
                    target.fallbackToLogin(target.queryMode);
                }
                return;
            }
            if (mode == 5) {
                entry.queryMode = -1;
                try {
                    // Unlike mode 3, only a non-empty server list opens the SSO page, tagged with
                    // from_page 105; an empty list or malformed JSON just dismisses the progress.
                    if (new JSONArray(result).length() > 0) {
                        AppPrefs.saveSsoList(result);
                        CertHolder.dismissProgress();
                        TmmsSuiteComMainEntry target = (TmmsSuiteComMainEntry) manager.settings;
                        Intent ssoIntent = new Intent(target, SsoLoginActivity.class);
                        ssoIntent.putExtra("from_page", 105);
                        target.startActivity(ssoIntent);
                        target.finish();
                        return;
                    }
                } catch (JSONException e) {
                    TmmsLogger.debug("MainLicenseHelper", "server returned wrong json format");
                }
                CertHolder.dismissProgress();
            }
        } else if (action.equals("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro")) {
            ((TmmsSuiteComMainEntry) manager.settings).loadingIndicator.hide();
            TmmsSuiteComMainEntry entry = (TmmsSuiteComMainEntry) manager.settings;
            // Mode 3 opens the SSO page when local accounts exist, returning before the reset;
            // otherwise it shows the notification. Mode 2 falls back with the unreset value 2.
            // Both then reset queryMode, while any other mode returns with it untouched.
            int mode = entry.queryMode;
            if (mode == 3) {
                if (!ConfigValueProvider.getAccounts(AppGlobals.appContext).isEmpty()) {
                    TmmsSuiteComMainEntry target = (TmmsSuiteComMainEntry) manager.settings;
                    target.startActivity(new Intent(target, SsoLoginActivity.class));
                    target.finish();
                    return;
                }
                NotificationHelper.show((TmmsSuiteComMainEntry) manager.settings, 0, null, 0, null, null, null, 254);
            } else {
                if (mode != 2) {
                    return;
                }
                entry.fallbackToLogin(mode);
            }
            ((TmmsSuiteComMainEntry) manager.settings).queryMode = -1;
        } else if ("com.tmmssuite.consumer.enterak.net.error".equals(action)) {
            ((TmmsSuiteComMainEntry) manager.settings).showDialog(1010);
        } else if ("com.tmmssuite.consumer.login.pidchanged".equals(action)) {
            ((TmmsSuiteComMainEntry) manager.settings).handlePidChanged();
        } else if ("com.pelsavio.tmmssuite.SetLicenseRequest.succ".equals(action)
                || "com.pelsavio.tmmssuite.license.NttwLicenseHelper.LicenseChanged".equals(action)) {
            ((TmmsSuiteComMainEntry) manager.settings).onLicenseChanged(action);
        } else if ("cancel_uninstall".equals(action)) {
            ((TmmsSuiteComMainEntry) manager.settings).finish();
        }
    }
}
