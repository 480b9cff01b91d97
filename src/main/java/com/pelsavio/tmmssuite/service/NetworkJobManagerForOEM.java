/*
 * Builds the entitlement-check (EC) request URL from the stored serial number, GUID and PID, and
 * hands it to NetworkJobManager as a background job, either for one-time registration or for a
 * recurring license check. Both entry points return null without queuing anything when the stored
 * flag old_version_data_valid is false. Otherwise they return the generated job id. Job arguments
 * are always {useGoogleAccount, url, jobId} in that order. Registration sets the PID on the
 * account record under a lock, and the license check reads it back under the same lock.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.SharedHelpers;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.util.LogHelper;
import billing.AccountStore;
import ec.EcPreferences;

public class NetworkJobManagerForOEM {
    public final static String TAG = ServiceConfig.makeLogTag(NetworkJobManagerForOEM.class);

    /**
     * Falls back to a built-in default URL when the configured one is null, empty or only
     * whitespace, then appends SN and GUID as query parameters, and passes the '&PID=' separator
     * with the pid to LogHelper.appendToString.
     */
    private static String buildEcUri(Context context, String sn, String guid, String pid) {
        EcPreferences ecPreferences = new EcPreferences();
        String url = ecPreferences.getEcRequestUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            TmmsLogger2.warnTagged(TAG, "No configured EC URL, use the default.");
            url = "http://security.provider.example/vbc/reg8/check/check.asp";
        }

        // '-' in the serial number is sent percent-encoded
        final String sanitizedSn = sn.replaceAll("-", "%2D");

        String r = LogHelper.appendToString(new StringBuilder(url)
                .append("?SN=").append(sanitizedSn)
                .append("&GUID=").append(guid), "&PID=", pid);
        return r;
    }

    /**
     * Returns null when old data is flagged invalid, when registration has already finished, or
     * when no serial number is stored; otherwise returns the id of the queued registration job.
     */
    public static String registerOEMProduct(Context context, boolean useGoogleAccount) {
        if(!AppPrefs.prefs.getBoolean("old_version_data_valid", true)) {
            return null;
        }
        if(PreferenceHelper.getInstance(context).isFinishRegister()) {
            return null;
        }
        String jobId = null;

        AccountStore accountStore = new AccountStore(context);
        final String guid = accountStore.getGuid();
        if(guid.isEmpty()) {
            TmmsLogger2.errorTagged(TAG, "No GUID");
        }
        final String sn = accountStore.getSerialNumber();
        if (sn.isEmpty()) {
            TmmsLogger2.errorTagged(TAG, "serialNumber is invalid");
            return jobId;
        }

        // Locks the same record object that startOEMLicenseCheck locks when it reads the PID.
        synchronized (accountStore) {
            accountStore.ecRecord.setNttwEcPid();
        }
        // Registration always sends the fixed PID "NWC0".
        final String url = buildEcUri(context, sn, guid, "NWC0");
        if(!url.isEmpty()) {
            TmmsLogger2.infoTagged(TAG, "EC URL is " + url);
            jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.BACKGROUND);

            // SharedHelpers.g receives the log prefix, the job id and the tag, and returns the
            // arguments object that the next line fills.
            NetworkJobManager.JobArguments jobArgs = SharedHelpers.g("Start Registration, job id is ", jobId, TAG);
            jobArgs.arguments = new Object[]{useGoogleAccount, url, jobId};

            NetworkJobManager mgr = NetworkJobManager.getInstance(context);
            // The job name string matches the tag NttwRegistrationRequest gives its superclass.
            mgr.runJob(jobArgs, "com.pelsavio.tmmssuite.start.NttwRegistrationRequest", jobId, false);
        } else {
            TmmsLogger2.errorTagged(TAG, "EC URL is not available");
        }
        return jobId;
    }

    /**
     * Unlike registration, this runs even after registration has finished and does not reject an
     * empty serial number. It refreshes the EC URL first, so buildEcUri reads the current value.
     */
    public static String startOEMLicenseCheck(Context context, boolean useGoogleAccount) {
        if(!AppPrefs.prefs.getBoolean("old_version_data_valid", true)) {
            return null;
        }
        EcPreferences ecPreferences = new EcPreferences();
        ecPreferences.refreshEcUrlIfNeeded();

        String jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "Start Registration, job id is " + jobId);
        AccountStore accountStore = new AccountStore(context);
        final String sn = accountStore.getSerialNumber();
        final String guid = accountStore.getGuid();
        final String pid;
        synchronized (accountStore) {
            // Reads the PID held on the account record, under the same lock as the write in
            // registerOEMProduct.
            pid = accountStore.ecRecord.getNttwEcPid();
        }
        final String url = buildEcUri(context, sn, guid, pid);
        if(!url.isEmpty()) {
            TmmsLogger2.infoTagged(TAG, "EC URL is " + url);
        } else {
            TmmsLogger2.errorTagged(TAG, "EC URL is not available");
            return null;
        }

        NetworkJobManager.JobArguments jobArgs = new NetworkJobManager.JobArguments();
        jobArgs.arguments = new Object[]{useGoogleAccount, url, jobId};

        NetworkJobManager mgr = NetworkJobManager.getInstance(context);
        // The job name string matches the tag NttwEntitlementCheckRequest passes to its
        // superclass.
        mgr.runJob(jobArgs, "com.pelsavio.tmmssuite.start.NttwEntitlementCheckRequest", jobId, false);
        return jobId;
    }
}
