/*
 * Reacts to license-fetch broadcasts and clock changes by refreshing license-dependent state. A
 * successful fetch, a date change or a time set each post a LicenseChangedTask and end any grace
 * period. Only a successful fetch that carries extras goes further: it syncs the LDP
 * location-check schedule with the premium state, signs the user out for one license status,
 * schedules the report alarm and records when a trial first became valid. A failed fetch is
 * logged, and two error codes start a re-sign-in.
 */
package com.pelsavio.tmmssuite.consumer.service;

import app.alarm.AlarmScheduler;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import billing.LicenseUtils;
import billing.TrialPrefs;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import events.LicenseChangedTask;
import app.icon.LicenseExpiry;

import java.util.List;

import lazy.LazyValue;
import guard.monitor.LocationServiceUtils;
import app.prefs.AppPrefs;
import app.setup.LdpUtils;
import app.shield.NetworkUtils;

public class GetLicenseBroadcastReceiver extends BroadcastReceiver {
    public static final String logTag = AppScope.getLogTag(GetLicenseBroadcastReceiver.class);
    @Override
    public final void onReceive(Context context, Intent intent) {

        // The action is compared with equals many times below, so a null action has to stop here.
        if(context == null || intent == null || intent.getAction() == null) {
            return;
        }

        TmmsLogger2.infoTagged(logTag, ("receive broadcast: " + intent.getAction()));

        // All three actions share the refresh steps that follow, but only the success action goes
        // on to read extras.
        if (intent.getAction().equals("com.pelsavio.tmmssuite.GetLicenseRequest.succ")||
                intent.getAction().equals("android.intent.action.DATE_CHANGED")|| intent.getAction().equals("android.intent.action.TIME_SET")) {

            Object lazyEventBus = EventBus.lazyInstance;
            // Posting on the IO bus keeps subscriber work out of onReceive.
            EventBus.postOnIo(CoroutineJobs.getEventBus(), new LicenseChangedTask());
            String ldpTag = LicenseExpiry.logTag;

            // A successful fetch or a clock change ends the grace period and removes the
            // notification posted under id 50000.
            if (LicenseUtils.isInGracePeriod(context)) {
                LicenseUtils.exitGracePeriod(context);
                (((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)))
                        .cancel(50000);
            }

            if (intent.getAction().equals("com.pelsavio.tmmssuite.GetLicenseRequest.succ")) {
                Bundle bundle = intent.getExtras();
                // Without extras there is no JobResult, so the LDP sync and all license handling
                // below are skipped.
                if (bundle == null) {
                    return;
                }
                // The LDP sync is skipped while application startup is still pending, but the
                // license handling after it still runs.
                if (!TmmsBaseApplication.startupPending) {
                    // Start LDP feature according to user's account
                    boolean ldpPremiumActive = LdpUtils.isLdpPremiumActive();
                    LocationManager locationManager = LocationServiceUtils.locationManager;
                    MMKV prefs = AppPrefs.sharedPrefs;
                    // -1 marks that no GPS check is scheduled, and any other stored value counts
                    // as scheduled.
                    boolean gpsCheckScheduled = prefs.getLong("next_gps_check_time", -1L) != -1L;
                    if (ldpPremiumActive) { // LDP premium is active, but there is no GPS check scheduled
                        if (!gpsCheckScheduled) {
                            TmmsLogger2.debugTagged(logTag, "get ldp premium service, schedule location servcie check");
                            LocationServiceUtils.scheduleLocationServiceCheck();
                            MMKV statePrefs = NetworkUtils.mmkv;
                            if (statePrefs != null) {
                                // The LOCATE flag is set only when the NetworkUtils store exists.
                                statePrefs.putBoolean("LOCATE", true);
                            }
                        }
                    } else {    // LDP premium is inactive, but there is still a GPS check scheduled
                        if (gpsCheckScheduled) {
                            // Writing -1 back clears the schedule marker, so a later premium
                            // activation schedules a fresh check.
                            prefs.putLong("next_gps_check_time", -1L);
                        }
                    }
                }
                JobResult jobResult = JobResult.getJobResult(bundle);
                if (jobResult == null) {
                    return;
                }
                // This assumes a success result always carries a LicenseInformation; any other
                // payload throws ClassCastException.
                NetworkJobManager.LicenseInformation resultValue = (NetworkJobManager.LicenseInformation) jobResult.result;

                if (String.valueOf(95000515).equals(resultValue.licenseStatus)) {
                    TmmsLogger2.warnTagged(logTag, "Recevice no license status");
                    // Returning here also skips the report alarm and the trial bookkeeping below.
                    if (!NetworkJobManager.getInstance(context).isNoLicenseSelectPopup()) {
                        return;
                    }
                    FireBaseTracker.trackNonFetalException(new Exception("User Forced To Sign Out"));
                    //To signout from there

                    boolean mIsPopupShowed = false;

                    // getRunningTasks(1) gives at most the top task; if its top activity belongs
                    // to this package, the app counts as showing, and that is passed to signOut.
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                    if(!taskInfo.isEmpty()) {
                        ComponentName componentInfo = taskInfo.get(0).topActivity;
                        if(context.getPackageName().equals(componentInfo.getPackageName())) {
                            mIsPopupShowed = true;
                        }
                    }

                    AppScope.signOut(context,
                            "signout because of no license, ERROR NO LICENSE, license status = " + resultValue.licenseStatus,mIsPopupShowed);
                }

                // This is reached after a sign-out as well as for every other license status.
                AlarmScheduler.setAlarmCheckForReport(context);

                try {
                    NetworkJobManager.LicenseInformation licenseInfo = NetworkJobManager.getInstance(context).getLicenseStatus();
                    // Trial bookkeeping runs only for bizType "T" outside the grace period; the
                    // catch below prints and swallows any exception so the receiver keeps running.
                    if (licenseInfo != null
                            && licenseInfo.bizType.equals("T")
                            && !LicenseUtils.isInGracePeriod(context)) {

                        MMKV trialPrefs = TrialPrefs.prefs;
                        // On the first valid trial, the flag is set, the current time is recorded
                        // and the expire date is saved.
                        if (!trialPrefs.getBoolean("trial_valid_before", false)) {
                            trialPrefs.putBoolean("trial_valid_before", true);
                            trialPrefs.putLong("first_time_trial_valid", System.currentTimeMillis());
                            TrialPrefs.saveExpireDate(licenseInfo.expireDate);
                        } else {
                            licenseInfo = NetworkJobManager.getInstance(context).getLicenseStatus();
                            // 35 days is 1000 * 3600 * 24 * 35 = 3,024,000,000 ms. A trial valid
                            // longer than that is reported with the previous and current expire
                            // dates, and either way the stored timestamp is kept.
                            if(trialPrefs.getLong("first_time_trial_valid", -1L) != -1L) {
                                if(System.currentTimeMillis() - trialPrefs.getLong("first_time_trial_valid", -1L) > 1000L * 3600 * 24 * 35) {
                                    FireBaseTracker tracker = FireBaseTracker.getInstance(context);
                                    String previousExpireDate = trialPrefs.getString("trail_valid_expire_date_pre", "");
                                    tracker.trackTrialValidTooLong(previousExpireDate != null ? previousExpireDate : "",
                                            licenseInfo.expireDate);
                                }
                                return ;
                            }
                            // This is reached only when the flag is set but the timestamp is
                            // missing, so the timestamp and expire date are recorded again.
                            trialPrefs.putLong("first_time_trial_valid", System.currentTimeMillis());
                            TrialPrefs.saveExpireDate(licenseInfo.expireDate);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (intent.getAction().equals("com.pelsavio.tmmssuite.GetLicenseRequest.erro")) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            JobResult jobResult = JobResult.getJobResult(bundle);
            if (jobResult == null) {
                return;
            }
            // The error result must be an Integer; any other type fails the cast.
            int errorCode = (int) jobResult.result;
            TmmsLogger2.errorTagged(logTag, "err:" + errorCode);
            // Only these two codes lead to a re-sign-in; every other error is only logged.
            if (errorCode == 95000518 ||
                    errorCode == 95000519) {
                AppScope.resignIn(context);
            }
        }
    }

}
