/*
 * Reacts to broadcasts forwarded to a running MainService, using `kind` to pick between an
 * airplane-mode branch and a screen-state branch. The airplane-mode branch only reschedules the
 * service's task runner on the service handler. The screen-state branch does several things: on
 * screen-on it enqueues the screen-on worker and advances two day counters kept in AppPrefs; on
 * screen-off it enqueues background work and a delayed scan; on unlock it starts a worker and
 * checks Wi-Fi alert state. The day counters decide when message codes 101 and 102 go to the
 * service's UI handler.
 */
package app.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.constants2.AppConstants
import app.core2.AppGlobals
import app.core2.DeviceUtils
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.icon.PermissionUtils2
import app.parentalcontrol.ParentalControlPrefs
import app.zenderen.ZendeRen
import app.prefs.AppPrefs
import app.scanner.ScanTask
import com.pelsavio.tmmssuite.broadcast.MainServiceScreenOffWorker
import com.pelsavio.tmmssuite.broadcast.MainServiceScreenOnWorker
import com.pelsavio.tmmssuite.consumer.MainService
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiAlertActivity
import com.pelsavio.tmmssuite.service.PreferenceHelper
import kotlinx.coroutines.launch
import permission.SystemPermissions

/**
 * `kind` 0 treats every broadcast as an airplane-mode change; any other value routes by intent
 * action to the screen-on, screen-off or user-present handling.
 */
class MainServiceReceiver(val service: MainService, val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                // The branch reads the global setting rather than the intent extras. Context and
                // intent are dereferenced with `!!` here, so a null one throws.
                val airPlaneMode = Settings.Global.getInt(context!!.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
                if (!airPlaneMode) {
                    TmmsLogger2.warnTagged(
                        "TMMSLDP",
                        "MainService Received: ${intent!!.action}: Off"
                    )
                    // Removing before posting collapses a burst of toggles into one run, 10
                    // seconds after the last one. The handler object itself serves as the lock.
                    synchronized(service.handler) {
                        service.handler.removeCallbacks(service.taskRunner)
                        service.handler.postDelayed(service.taskRunner, 10000)
                    }
                    return
                }
                TmmsLogger2.warnTagged(
                    "TMMSLDP",
                    "MainService Received: ${intent!!.action}: On"
                )

            }
            else -> {
                if (context != null && intent != null && intent.action != null) {
                    val action = intent.action
                    TmmsLogger2.infoTagged(
                        "MainService",
                        "ScreenReceiver:$action"
                    )
                    if (Intent.ACTION_SCREEN_ON == action) {
                        MainServiceScreenOnWorker.jobSpec.enqueue()
                        val sharedPrefs = AppPrefs.sharedPrefs
                        // The day counter defaults to 1, so a fresh install starts on day 1.
                        var pastDays = sharedPrefs.getInt("pastday_for_iap", 1)
                        if (!PreferenceHelper.getInstance(context).isSetupAccountCompleted) {
                            val currentTimeMillis = System.currentTimeMillis()
                            val lastRecordedDay = sharedPrefs.getLong("current_day_iap", 0L)
                            // The counter advances only when the last check has already happened
                            // (flag true) and the stored day differs from today. Clearing the flag
                            // lets the check below run again on this new day.
                            if (sharedPrefs.getBoolean(
                                    "is_iap_notif_check", false
                                ) && !AppConstants.isSameDay(
                                    currentTimeMillis,
                                    lastRecordedDay
                                )
                            ) {
                                TmmsLogger2.debugMessage("Not same day.day++")
                                pastDays += 1
                                sharedPrefs.putInt("pastday_for_iap", pastDays)
                                sharedPrefs.putLong("current_day_iap", currentTimeMillis)
                                sharedPrefs.putBoolean("is_iap_notif_check", false)
                            }
                            TmmsLogger2.debugMessage("Past day is:$pastDays")
                            // Nothing is checked while `is_first_use` is still true, so the flag
                            // never gets set and the counter stays put. Setting the flag limits
                            // the check to once per counted day.
                            if (!sharedPrefs.getBoolean("is_first_use", true) && !sharedPrefs.getBoolean(
                                    "is_iap_notif_check", false
                                )
                            ) {
                                sharedPrefs.putBoolean("is_iap_notif_check", true)
                                // Message 101 goes out on days 1, 4 and 7, then every 14 days from
                                // day 21. For example, day 21 gives (21 - 7) % 14 == 0, and day 35
                                // gives 28 % 14 == 0. Day 14 fails the > 20 test.
                                if (pastDays == 1 || pastDays == 4 || pastDays == 7 || (pastDays > 20 && (pastDays - 7) % 14 == 0)) {
                                    TmmsLogger2.debugMessage("Send msg for show IAP notif")
                                    val msg = service.uiHandler.obtainMessage()
                                    msg.what = 101
                                    service.uiHandler.sendMessage(msg)
                                }
                            }
                        } else {
                            // While account setup is complete, the counter, stored day and flag
                            // are held at their starting values.
                            sharedPrefs.putLong("current_day_iap", 0L)
                            sharedPrefs.putInt("pastday_for_iap", 1)
                            sharedPrefs.putBoolean("is_iap_notif_check", false)
                        }
                        // This block runs only until the demo has been marked shown, and it is
                        // skipped while `isTrackUpgrade` is true.
                        if (!AppPrefs.isTrackUpgrade() && !sharedPrefs.getBoolean("first_show_for_feature_demo", false)) {
                            var pastDaysForFeatureDemo =
                                sharedPrefs.getInt("past_day_for_feature_demo", 1)
                            val currentTimeMillis2 = System.currentTimeMillis()
                            val r0 = sharedPrefs.getLong(
                                "current_day_for_feature_demo", 0L
                            )
                            // This counter, unlike the one above, advances on every screen-on that
                            // falls on a different day from the stored one.
                            if (!AppConstants.isSameDay(
                                    currentTimeMillis2,
                                    r0
                                )
                            ) {
                                TmmsLogger2.debugMessage("Feature Demo Not same day.day++")
                                pastDaysForFeatureDemo += 1
                                sharedPrefs.putInt(
                                    "past_day_for_feature_demo",
                                    pastDaysForFeatureDemo
                                )
                                sharedPrefs.putLong(
                                    "current_day_for_feature_demo",
                                    currentTimeMillis2
                                )
                            }
                            if (pastDaysForFeatureDemo == 5) {
                                TmmsLogger2.debugMessage("Send msg for show feature demo notification")
                                // The flag is written before the conditions below are tested, so
                                // the demo counter stops for good at 5 even when no message is
                                // sent.
                                sharedPrefs.putBoolean("first_show_for_feature_demo", true)
                                // Message 102 is sent when the WRS preference is off or
                                // accessibility is disabled. It is also sent when both are on but,
                                // on Android 10 or later, SystemPermissions reports the permission
                                // as not granted.
                                if (!ParentalControlPrefs.isWrsEnabled() || !PermissionUtils2.isAccessibilityEnabled()) {
                                    val msg3 = service.uiHandler.obtainMessage()
                                    msg3.what = 102
                                    service.uiHandler.sendMessage(msg3)
                                } else if (DeviceUtils.isAtLeastAndroid10() && !SystemPermissions.isGranted(
                                        context
                                    )
                                ) {
                                    val msg4 = service.uiHandler.obtainMessage()
                                    msg4.what = 102
                                    service.uiHandler.sendMessage(msg4)
                                }
                            }
                        }
                    } else if (Intent.ACTION_SCREEN_OFF == action) {
                        val workRequest = OneTimeWorkRequestBuilder<MainServiceScreenOffWorker>()
                            .addTag("screen_off")
                        // Expedited requests need API 31 here. Once the expedited quota is used
                        // up, the work runs as ordinary work instead of failing.
                        if (Build.VERSION.SDK_INT >= 31) {
                            workRequest.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        }
                        try {
                            val workManager = WorkManager.getInstance(AppGlobals.appContext!!)
                            workManager.enqueue(workRequest.build())
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                            AppScope.get().launch {
                                app.lifecycle.screenOffTask()
                            }
                        }
                        // The scan is posted 20 ms later, whichever path handled the screen-off
                        // work.
                        service.uiHandler.postDelayed(ScanTask(service, 1), 20)
                    } else if (Intent.ACTION_USER_PRESENT == action) {
                        TmmsLogger2.infoMessage("MainService receive ACTION_USER_PRESENT")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val applicationContext = context.applicationContext
                            // Only the first user-present event starts the check
                            if (!ZendeRen.threadStarted) {
                                // The 500 is passed to `startWorker` as is, together with the
                                // application context.
                                ZendeRen.startWorker(500, applicationContext)
                            }
                        }
                        // This runs on every user-present broadcast, on any API level.
                        WtpWifiAlertActivity.checkAlertStatus(context)
                    }
                }
            }
        }
    }
}
