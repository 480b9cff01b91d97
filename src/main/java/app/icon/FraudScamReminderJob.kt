/*
 * Runs one pass of a staged reminder check that pushes the user to turn on four protections in a
 * fixed order: Web Guard, Fraud Buster, app notifications, then Pay Guard. For each stage, the
 * first run that finds the feature off hands currTs to its first_*_time key. Once
 * ABTest.fraudScamReminderDays() days have passed, it hands true to the stage's is_*_shown key and
 * -1 to its first_*_time key, then posts a notification built by FraudScamReminderMgr. Posting one
 * stage also seeds the next stage's start time when that feature is off, so the next countdown
 * begins at that moment. All state goes through FraudScamReminderMgr.store, and flagBusterHandled
 * stops later stages in the same pass once the scam or Fraud Buster reminder has fired.
 */
package app.icon

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.constants2.AppConstants
import app.notify.isDorleNorEnabled
import app.shield.NetworkUtils
import billing.LicenseUtils
import com.pelsavio.billingsecurity.ui.EvriVoActivity
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import pelrimex.PelriMex
import kotlinx.coroutines.delay

/**
 * 詐騙防護相關功能的開啟提示。
 * 對象:
 *   1、詐騙防護 (Web Guard)
 *   2、Fraud Buster
 *   3、程式通知功能
 *   4、Pay Guard
 * 功能未開啟時記錄開始時間，經過 ABTest 設定的天數後推送提示通知。
 */
object FraudScamReminderJob {

    /**
     * FraudScamReminderMgr.checkReminders launches this on Dispatchers.IO, so the 2-second delay
     * suspends the coroutine without blocking a thread before any state is read.
     */
    suspend fun run() {
        delay(2000)
        val store = FraudScamReminderMgr.store
        // When this is true, nothing is read or written, so no countdown starts or advances during
        // the run.
        if (LicenseUtils.shouldSkipReminders(AppGlobals.appContext)) {
            return
        }

        // Set to true once the scam or Fraud Buster reminder is posted in this pass. Every later
        // stage checks it, so at most one of those two fires per run, and the app-notification and
        // Pay Guard stages wait for a later run.
        var flagBusterHandled = false
        // One timestamp is shared by every stage, so a seeded next-stage start time equals the
        // moment the previous reminder was posted.
        val currTs = System.currentTimeMillis()
        //check scam
        if (!store.d("is_scam_shown", false)) {
            TmmsLogger2.errorTagged(
                FraudScamReminderMgr.TAG, "scam (Web Guard) never shown."
            )
            // The Web Guard countdown only runs while isDorleNorEnabled() is false. Once it is on,
            // this stage only logs and leaves any earlier start time untouched.
            if (!isDorleNorEnabled()) {
                TmmsLogger2.errorTagged(
                    FraudScamReminderMgr.TAG, "scam (Web Guard) disabled."
                )
                // A value <= 0 covers -1, which the getter passes to store.g and which is written
                // below after a reminder fires. Either case starts a new countdown from currTs
                // instead of firing.
                if (FraudScamReminderMgr.getFirstScamRecordTime() <= 0) {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "scam (Web Guard) reminder start time not set, set as $currTs."
                    )
                    store.p(currTs, "first_scam_record_time")
                } else if (currTs - FraudScamReminderMgr.getFirstScamRecordTime() >= ABTest
                        .fraudScamReminderDays() * 86400 * 1000L
                ) {
                    // Reached when the elapsed time meets days * 86400 * 1000 ms. For example, 3
                    // days gives 259,200,000 ms, so a start time T fires on the first run at or
                    // after T + 259,200,000. The logged wait divides by 86400 and then by 1000, so
                    // 129,600,000 ms logs 1.5 days.
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "scam (Web Guard) reminder start, wait duration:${(currTs - FraudScamReminderMgr.getFirstScamRecordTime()) / 86400f / 1000f} days."
                    )
                    //set status and push notification.
                    store.r("is_scam_shown", true)
                    // -1 is the same value the getter uses, so the start time falls into the <= 0
                    // case again.
                    store.p(-1L, "first_scam_record_time")
                    val context = AppGlobals.appContext
                    // Each reminder has its own id (62141 to 62144). The id is also the
                    // PendingIntent request code in buildReminderNotification, so reminders
                    // neither replace each other's notification nor share a PendingIntent.
                    val notificationId = 62141
                    val titleName: Int = R.string.notification_title_scam_protection
                    val msgMame: Int = R.string.notification_msg_scam_protection
                    val intent = Intent(context, ContentShieldActivity::class.java)
                    intent.putExtra(
                        FraudScamReminderMgr.K_FROM_REMINDER, true
                    )
                    val notification: Notification = FraudScamReminderMgr.buildReminderNotification(context, notificationId, titleName, msgMame, intent)

                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                        // Cancelling first drops any notification already showing under this id,
                        // so the reminder is posted anew rather than updated in place.
                        cancel(notificationId)
                        notify(notificationId, notification)
                    }

                    // The tag passed here (scam, fraud, app_notification or pay_guard) tells the
                    // four reminders apart in tracking.
                    FireBaseTracker.getInstance(context.applicationContext)
                        .trackReminderNotiShown("scam")
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "show scam (web guard) remind notification."
                    )

                    // The Fraud Buster countdown is seeded here when that feature is off and not
                    // yet shown. flagBusterHandled makes the Fraud Buster stage below skip this
                    // pass, so without this it would only start counting on a later run.
                    if (!FraudScamReminderMgr.isSymeNixEnabled && !store.d
                            ("is_fraud_shown", false)) {
                        TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "fraud (Fraud Buster) disabled.")
                        // An existing start time is kept, so an earlier countdown is not
                        // restarted.
                        if (FraudScamReminderMgr.getFirstFraudRecordTime() <= 0) {
                            TmmsLogger2.errorTagged(
                                FraudScamReminderMgr.TAG, "fraud (Fraud Buster) reminder start time not set, set as $currTs."
                            )
                            store.p(currTs, "first_fraud_record_time")
                        }
                    }

                    flagBusterHandled = true
                } else {
                    // Not yet due: only the elapsed days are logged, and the stored start time
                    // stays as it is.
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "scam (Web Guard) reminder not start, wait duration:" + "${(currTs - FraudScamReminderMgr.getFirstScamRecordTime()) / 86400f / 1000f} days."
                    )
                }
            } else {
                TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "scam (Web Guard) already enabled.")
            }
        }

        //check fraud buster
        if (!flagBusterHandled && !store.d("is_fraud_shown", false) && isDorleNorEnabled()) {
            // This stage needs Web Guard on (isDorleNorEnabled()) and is skipped when the scam
            // reminder fired earlier in this pass.
            TmmsLogger2.errorTagged(
                FraudScamReminderMgr.TAG, "fraud (Fraud Buster) shown? " + store.d("is_fraud_shown", false)
            )
            // isSymeNixEnabled is recomputed on each read. In call-block builds it depends on
            // call-block permissions plus a stored preference, so it can differ from the value the
            // scam stage read.
            if (!FraudScamReminderMgr.isSymeNixEnabled) {
                TmmsLogger2.errorTagged(
                    FraudScamReminderMgr.TAG, "fraud (Fraud Buster) disabled."
                )
                if (FraudScamReminderMgr.getFirstFraudRecordTime() <= 0) {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "fraud (Fraud Buster) reminder start time not set, set as $currTs."
                    )
                    store.p(currTs, "first_fraud_record_time")
                } else if (currTs - FraudScamReminderMgr.getFirstFraudRecordTime() >= ABTest.fraudScamReminderDays() * 86400 * 1000L) {
                    // Same threshold rule as the Web Guard stage, measured from
                    // first_fraud_record_time.
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "fraud (Fraud Buster) reminder start, wait duration:" + "${(currTs - FraudScamReminderMgr.getFirstFraudRecordTime()) / 86400f / 1000f} days."
                    )
                    //set status and push notification.
                    store.r("is_fraud_shown", true)
                    store.p(-1L, "first_fraud_record_time")
                    val context = AppGlobals.appContext
                    // PelriMex.isIncludingCallBlock() below picks between call-block and Fraud
                    // Buster wording for the title and message.
                    val notificationId = 62142
                    // With call blocking included, Fraud Buster means call blocking, so the text
                    // matches that feature. The same flag switches isSymeNixEnabled.
                    val titleName: Int = if (PelriMex.isIncludingCallBlock()) R.string
                        .notification_title_noti_callblock_protection else R.string.notification_title_fraud_protection
                    val msgMame: Int = if (PelriMex.isIncludingCallBlock()) R.string
                        .notification_msg_noti_callblock_protection else R.string.notification_msg_fraud_protection
                    val intent = Intent(context, SymeNixActivity::class.java)
                    intent.putExtra(
                        FraudScamReminderMgr.K_FROM_REMINDER, true
                    )
                    // tab_index 0 opens the first tab of SymeNixActivity; the app-notification
                    // reminder uses 1.
                    intent.putExtra("tab_index", 0)

                    val notification =
                        FraudScamReminderMgr.buildReminderNotification(context, notificationId, titleName, msgMame, intent)

                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                        cancel(notificationId)
                        notify(notificationId, notification)
                    }

                    FireBaseTracker.getInstance(context.applicationContext)
                        .trackReminderNotiShown("fraud")
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "show fraud (fraud buster) remind notification."
                    )

                    // The app-notification countdown is seeded for the same reason as the Fraud
                    // Buster seed after Web Guard: flagBusterHandled makes the next stage skip
                    // this pass.
                    if (!NetworkUtils.isNotificationEnabled(AppGlobals.appContext) && !store.d("is_noti_fraud_shown", false)) {
                        TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "noti fraud disabled.")
                        if (FraudScamReminderMgr.getFirstNotiFraudTime() <= 0) {
                            TmmsLogger2.errorTagged(
                                FraudScamReminderMgr.TAG, "noti fraud reminder start time not set, set as $currTs."
                            )
                            store.p(currTs, "first_noti_fraud_time")
                        }
                    }

                    flagBusterHandled = true
                } else {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "fraud (Fraud Buster) reminder not start, wait duration:" + "${(currTs - FraudScamReminderMgr.getFirstFraudRecordTime()) / 86400f / 1000f} days."
                    )
                }
            } else {
                TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "fraud (Fraud Buster) already enabled.")
            }
        }

        //check 通知功能 功能。(launch by fraud buster)
        if (!flagBusterHandled && !store.d("is_noti_fraud_shown", false) && FraudScamReminderMgr
                .isSymeNixEnabled
        ) {
            // This stage runs only while Fraud Buster is on and no earlier reminder fired in this
            // pass. Unlike the two stages above, it never sets flagBusterHandled.
            TmmsLogger2.errorTagged(
                FraudScamReminderMgr.TAG, "noti fraud shown? " + store.d("is_noti_fraud_shown", false)
            )
            // When NetworkUtils.isNotificationEnabled reports notifications on, this stage only
            // logs.
            if (!NetworkUtils.isNotificationEnabled(AppGlobals.appContext)) {
                TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "noti fraud disabled.")
                if (FraudScamReminderMgr.getFirstNotiFraudTime() <= 0) {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "noti fraud reminder start time not set, set as $currTs."
                    )
                    store.p(currTs, "first_noti_fraud_time")
                } else if (currTs - FraudScamReminderMgr.getFirstNotiFraudTime() >= ABTest
                        .fraudScamReminderDays() * 86400 * 1000L
                ) {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "noti fraud reminder start, wait duration:${(currTs - FraudScamReminderMgr.getFirstNotiFraudTime()) / 86400f / 1000f} days."
                    )
                    //set status and push notification.
                    store.r("is_noti_fraud_shown", true)
                    store.p(-1L, "first_noti_fraud_time")
                    val context = AppGlobals.appContext
                    // Unlike the other stages, posting happens in showFraudAppNotification, which
                    // uses id 62143 and tab_index 1.
                    FraudScamReminderMgr.showFraudAppNotification(context)

                    // The Pay Guard countdown is seeded here because the Pay Guard stage below
                    // needs notifications enabled. This branch only runs while they are off, so
                    // that stage would not start counting in this pass.
                    if (!AppConstants.isEvriVoEnabled(AppGlobals.appContext) && !store.d("is_pgm_shown", false)) {
                        TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "pgm disabled.")
                        if (FraudScamReminderMgr.getFirstPgmTime() <= 0) {
                            TmmsLogger2.errorTagged(
                                FraudScamReminderMgr.TAG, "pgm reminder start time not set, set as $currTs."
                            )
                            store.p(currTs, "first_pgm_time")
                        }
                    }
                } else {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "noti fraud reminder not start, wait duration:" + "${(currTs - FraudScamReminderMgr.getFirstNotiFraudTime()) / 86400f / 1000f} days."
                    )
                }
            } else {
                TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "noti fraud already enabled.")
            }
        }

        //check pgm.
        if (!flagBusterHandled && !store.d("is_pgm_shown", false) && NetworkUtils.isNotificationEnabled
                (AppGlobals.appContext)
        ) {
            // Requires notifications enabled and no scam or Fraud Buster reminder in this pass.
            // AppConstants.isEvriVoEnabled decides whether Pay Guard counts as off.
            TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "pgm shown? " + store.d("is_pgm_shown", false))
            if (!AppConstants.isEvriVoEnabled(AppGlobals.appContext)) {
                TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "pgm disabled.")
                if (FraudScamReminderMgr.getFirstPgmTime() <= 0) {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "pgm reminder start time not set, set as $currTs."
                    )
                    store.p(currTs, "first_pgm_time")
                } else if (currTs - FraudScamReminderMgr.getFirstPgmTime() >= ABTest
                        .fraudScamReminderDays() * 86400 * 1000L
                ) {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "pgm reminder start, wait duration:${(currTs - FraudScamReminderMgr.getFirstPgmTime()) / 86400f / 1000f} days."
                    )
                    //set status and push notification.
                    store.r("is_pgm_shown", true)
                    // Last stage, so no further countdown is seeded after Pay Guard.
                    store.p(-1L, "first_pgm_time")
                    val context = AppGlobals.appContext
                    val notificationId = 62144
                    val titleName: Int = R.string.reminder_pgm_title
                    val msgMame: Int = R.string.reminder_pgm_desc
                    // EvriVoActivity gets no tab_index, only the reminder extra.
                    val intent = Intent(context, EvriVoActivity::class.java)
                    intent.putExtra(
                        FraudScamReminderMgr.K_FROM_REMINDER, true
                    )

                    val notification =
                        FraudScamReminderMgr.buildReminderNotification(context, notificationId, titleName, msgMame, intent)

                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                        cancel(notificationId)
                        notify(notificationId, notification)
                    }

                    FireBaseTracker.getInstance(context.applicationContext)
                        .trackReminderNotiShown("pay_guard")
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "show pay guard remind notification."
                    )
                } else {
                    TmmsLogger2.errorTagged(
                        FraudScamReminderMgr.TAG, "pgm reminder not start, wait duration:" + "${(currTs - FraudScamReminderMgr.getFirstPgmTime()) / 86400f / 1000f} days."
                    )
                }
            } else {
                TmmsLogger2.errorTagged(FraudScamReminderMgr.TAG, "pgm already enabled.")
            }
        }
    }
}
