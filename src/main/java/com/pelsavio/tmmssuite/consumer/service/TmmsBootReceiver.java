/*
 * Handles boot, quick-boot, time, timezone and locale broadcasts once the EULA is accepted. Clock
 * and locale changes reschedule work: update alarms are registered, scheduled alarms and jobs are
 * reset, and stored timestamps that now lie in the future are pulled back. A time or timezone
 * change can also show a one-time reminder on the fourth day after first log-on. A locale change
 * reloads the pattern parser's data. Boot starts the main service once per process, clears the SIM
 * lock flag when needed and may upload the device location. Every broadcast that passes the guards
 * finally forwards an intent to NetworkCommunicationService.
 */
package com.pelsavio.tmmssuite.consumer.service;

import app.alarm.AlarmScheduler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.SharedHelpers;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.broadcast.IntroPriceNoticeCheckWorker;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.UploadRebootLocationReceiver;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import app.common2.ActionTask;
import app.common2.BackgroundTask;

import config.Defaults;

import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;

import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;

import app.coroutine.AppScope;

import app.providers.MarsBitmapPatternParser;

import notification.NotificationHelper;
import androidx.core.app.NotificationBuilder;

import app.icon.AppUtils;
import app.icon.LicenseExpiry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lazy.LazyValue;

import notification.model.CardType;

import app.notification.NotificationManagerHub;

import app.prefs.AppPrefs;


import app.scan3.ScanStats;

import session.AppSession;

import app.shield.NetworkUtils;

public class TmmsBootReceiver extends BroadcastReceiver {
    public static final String logTag = AppScope.getLogTag(TmmsBootReceiver.class);
    /**
     * A static flag, so the main service is started at most once per process, whichever receiver
     * instance calls initService.
     */
    public static boolean serviceStarted = false;
    public NetworkJobManager networkJobManager;

    /**
     * Synchronized on the class so that concurrent boot broadcasts cannot both pass the
     * serviceStarted check.
     */
    public static synchronized void initService(Context context, NetworkJobManager networkJobManager,String bootAction) {
        TmmsLogger2.debugTagged(logTag, "start to initService");
        if (networkJobManager == null) {
            return;
        }

        if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
            return;
        }

        if (!serviceStarted) {
            // The flag is set before the first-launch check, so a first launch also blocks any
            // later start from this method in the same process.
            serviceStarted = true;
            if (!AppPrefs.isFirstLaunch()) {
                MainService.startMainServiceWithExtra(context,
                        "set", bootAction);
            }
        }
    }

    public static void registerUpdateAlarm(Context context, NetworkJobManager networkJobManager) {
        TmmsLogger2.debugTagged(logTag, "start to registerUpdateAlarm");
        if (networkJobManager == null) {
            return;
        }

        // Once isEOS reports true, no update alarm is scheduled at all.
        if (networkJobManager.isEOS()) {
            return;
        }

        // Update alarms are only scheduled when feature check 1 on RuntimeHelpers passes.
        if (RuntimeHelpers.B(context, 1)) {
            AlarmScheduler.scheduleUpdateAlarm(context, false);
        } else {
            TmmsLogger2.debugTagged(logTag, "do not register alarm to do update when threat scan is disabled");
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TmmsLogger2.debugTagged(logTag, "onReceive_consumer");
        if(context == null || intent == null || intent.getAction() == null) {
            return;
        }

        // With no accepted EULA nothing runs, not even the service forwarding at the end.
        if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
            return;
        }

        TmmsLogger2.debugTagged(logTag, intent.getAction());

        // Kept in a field for the helper calls below; a null manager ends handling.
        networkJobManager = NetworkJobManager.getInstance(context);
        PreferenceHelper prefHelper = PreferenceHelper.getInstance(context);

        if (networkJobManager == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // The reboot flag is cleared on a full boot only, not on a quick boot.
            if (AppPrefs.sharedPrefs.getBoolean("yamato_reboot_device", false)) {
                AppPrefs.sharedPrefs.putBoolean("yamato_reboot_device", false);
            }
        }

        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
            TmmsLogger2.errorTagged("TIME_SET received", "Time set as " + System.currentTimeMillis());
            IntroPriceNoticeCheckWorker.jobSpec.reschedule();
        }

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) ||
                intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON") ||
                intent.getAction().equals(Intent.ACTION_TIME_CHANGED) ||
                intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {

            // Resetting and re-registering alarms is done for clock and locale changes only; on
            // boot, initService starts the main service instead.
            if (!intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) &&
                    !intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
                registerUpdateAlarm(context, networkJobManager);

                String tag = AlarmScheduler.logTag;
                synchronized (AlarmScheduler.class) {
                }
                AlarmScheduler.resetScheduledAlarms();
                AlarmScheduler.resetScheduledJobs();
            }

            // The LDP reminder runs only on time or timezone changes, and only when feature check
            // 3 passes.
            if ((intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
                    || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED))
                    && RuntimeHelpers.B(context, 3)) {
                String ldpTag = LicenseExpiry.logTag;
                NetworkJobManager jobManager = NetworkJobManager.getInstance(context);
                NetworkJobManager.LicenseInformation licenseStatus = NetworkJobManager.getInstance(context).getLicenseStatus();
                String notificationTag = LicenseExpiry.logTag;
                TmmsLogger2.debugTagged(notificationTag, "setLDPNotification");
                if (licenseStatus != null) {
                    if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
                        TmmsLogger2.warnTagged(notificationTag, "Still not login!");
                    } else if (jobManager.isLogin()) {
                        TmmsLogger2.debugTagged(notificationTag, "User have already logged in");
                    } else {
                        // -1 means no first log-on time was ever stored, and then no notification
                        // is shown.
                        long firstLogOnTime = AppPrefs.sharedPrefs.getLong("first_log_on_time", -1L);
                        if (firstLogOnTime == -1L) {
                            TmmsLogger2.debugTagged(notificationTag, "firstLogTime = " + firstLogOnTime);
                        } else {
                            // whole days since the first log on
                            int day = (int) ((new Date().getTime() - firstLogOnTime) / 86400000);
                            // For example, 4 days and 5 hours after first log-on the elapsed time
                            // is 363,600,000 ms, and dividing by 86,400,000 gives 4. The reminder
                            // therefore appears only if a time or timezone change arrives on that
                            // day.
                            if (day == 4) {
                                TmmsLogger2.debugTagged(notificationTag, "Show LDP Notification");
                                String message = context.getString(R.string.no_account_10_day);
                                Intent launcherIntent = new Intent(context, TrackedLauncher.class);
                                launcherIntent.putExtra("Trigger", 9);
                                String resourceEntryName = context.getResources()
                                        .getResourceEntryName(R.string.no_account_10_day);
                                NotificationHelper.attachTrackingExtras(40000, "", resourceEntryName, launcherIntent);
                                // The request code 40000 matches the notification id, so later
                                // notifications reuse this PendingIntent; the flag value depends
                                // on the SDK level.
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 40000, launcherIntent,
                                        Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728);
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                NotificationBuilder builder = new NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
                                builder.setTicker(message);
                                AppUtils.applyNotificationStyle(2, builder, context);
                                AppUtils.setNotificationContent(builder, null, message, pendingIntent);
                                NotificationHelper.attachTrackingToBuilder(40000, "", resourceEntryName, builder);
                                Notification notification = builder.build();
                                // The builder's flags are replaced with a fixed value and the
                                // content intent is set again directly on the notification.
                                notification.flags = 16;
                                notification.contentIntent = pendingIntent;
                                notificationManager.notify(40000, notification);
                                // The notification is recorded in the hub under the same id with
                                // CardType.RECOMMEND.
                                NotificationManagerHub.INSTANCE.recordNotification(40000, -1, "", resourceEntryName,
                                        launcherIntent, 1, true, CardType.RECOMMEND);
                            } else {
                                TmmsLogger2.debugTagged(notificationTag, "day = " + day);
                            }
                        }
                    }
                }
            }
            // This runs for all five actions and repairs stored times that lie ahead of the clock,
            // for example after the clock was moved back. A ParseException is caught here and also
            // skips the license-sync check below.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                int scanStatsCount = ScanStats.runningCount.get();
                String lastAutoUpdateDateStr = ScanStats.scanKv.getString("last_auto_update_start_time", "0");
                if (lastAutoUpdateDateStr == null) {
                    lastAutoUpdateDateStr = "0";
                }
                long lastAutoUpdateDateLong = sdf.parse(lastAutoUpdateDateStr).getTime();
                long nowLong = (new Date()).getTime();

                // A stored auto-update start date later than now is reset, so the scheduled
                // pattern update is not held back until the clock reaches it.
                if (lastAutoUpdateDateLong > nowLong) {
                    TmmsLogger2.verboseTagged(logTag, "Last schedule pattern update time is later than now, reset it to now");
                    SharedHelpers.saveAutoUpdateStartTime();
                }
                // A future sync time is clamped to now, while the unset value -1 never exceeds now
                // and stays unchanged.
                if (AppPrefs.sharedPrefs.getLong("last_license_sync_time", -1L) > nowLong) {
                    AppPrefs.sharedPrefs.putLong("last_license_sync_time", nowLong);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // After a locale change the pattern parser reloads its data through the companion's
            // lazy instance.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                int scanStatsCount = ScanStats.runningCount.get();
                List items = MarsBitmapPatternParser.vulnerabilityItems;

                ((MarsBitmapPatternParser) MarsBitmapPatternParser.Companion.getInstance().getValue()).reloadData();
            }
        }

        // These are boot-only steps: the globals are marked initialized and the main service is
        // started through initService.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
            AppGlobals.initialized = true;
            TmmsLogger2.debugTagged(logTag, "start Service_consumer");
            initService(context, networkJobManager,intent.getAction());

            TmmsLogger2.debugTagged(logTag,"need lock:"+NetworkUtils.isLocked());
            // When the SIM lock is active, the lock flag is cleared and a BackgroundTask is both
            // posted on the IO event bus and launched on IO in the session scope.
            if(NetworkUtils.isSimLocked()) {
                TmmsLogger2.debugTagged(logTag, "locked by sim, clear lock flag");
                TmmsLogger2.debugTagged("TMMSLDP", "boot receiver, locked by sim, clear lock flag");
                ActionTask.setLockFlagCleared(true);
                Object lazyEventBus = EventBus.lazyInstance;
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new BackgroundTask());
                LazyValue lazyRunner = BackgroundRunner.lazyInstance;
                BackgroundRunner.launchIo(AppSession.getScope(), new BackgroundTask());
            }else{
                TmmsLogger2.debugTagged(logTag,"need lock:"+NetworkUtils.isLocked());
            }

            // A missing setting reads as 0, which is treated as airplane mode off.
            int i = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            boolean isAirplaneModeOn = i != 0;
            // In airplane mode the SIM-lock clearing is repeated and the location is always
            // uploaded.
            if (isAirplaneModeOn) {
                TmmsLogger2.warnTagged(logTag, "airplane mode is on, don't start sim card lock task now");
                if(NetworkUtils.isSimLocked()) {
                    ActionTask.setLockFlagCleared(true);
                    Object lazyEventBus = EventBus.lazyInstance;
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), new BackgroundTask());
                    LazyValue lazyRunner = BackgroundRunner.lazyInstance;
                    BackgroundRunner.launchIo(AppSession.getScope(), new BackgroundTask());
                }
                UploadRebootLocationReceiver.uploadLocation(context);
            } else {
                boolean ldpFeatureEnable = RuntimeHelpers.B(context, 3);
                boolean isDeviceTelephone = DeviceUtils.isPhoneDevice(context);

                TmmsLogger2.debugTagged(logTag, "ldp feature enable:" + ldpFeatureEnable);
                TmmsLogger2.debugTagged(logTag, "telephone exist:" + isDeviceTelephone);
                // Outside airplane mode, the location is uploaded only when feature check 3 passes
                // and the device is not a phone.
                if (ldpFeatureEnable && !isDeviceTelephone) {
                    TmmsLogger2.debugTagged(logTag, "upload location for non-tel device");
                    UploadRebootLocationReceiver.uploadLocation(context);
                }
            }

        }

        // This is reached by every broadcast that passes the guards above, not only boot
        // broadcasts; an intent with no action or extras is handed to NetworkCommunicationService.
        ServiceConfig.initString(context);
        Intent intentToService = new Intent();
        intentToService.setClass(context, NetworkCommunicationService.class);
        NetworkCommunicationService.runIntentInService(context, intentToService);
    }

}
