/*
 * Runs one of many small jobs handed to it as a numeric task id plus two untyped arguments, so one
 * Runnable class can be posted to handlers, executors or views for database writes, UI updates,
 * URL blocking, feedback reporting and log writing. run picks a branch from taskId and casts obj1
 * and obj2 to the types that branch expects. A mismatched argument therefore fails with a
 * ClassCastException when the task runs, not when it is built. Some branches create further work:
 * task 10 posts a new TaskRunnable with id 11 to an ImageView, and task 20 starts activities or
 * posts alert events. Branches without their own try/catch let exceptions escape run to whatever
 * thread executes it.
 */
package app.runner

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.internal.common.Api24Compat
import androidx.lifecycle.SharedHelpers
import androidx.viewpager.widget.ViewPager
import com.google.gson.internal.bind.RuntimeHelpers
import com.pelsavio.android.base.accessibility.ChildAccessibilityBase
import com.pelsavio.callblock.ui.CallDialerActivity
import com.pelsavio.socialprivacyscanner.core.controller.FacebookPatternController
import com.pelsavio.socialprivacyscanner.core.controller.TwitterPatternController
import com.pelsavio.tmmssuite.antimalware.update.NetworkChangeReceiver
import com.pelsavio.tmmssuite.consumer.MainService
import com.pelsavio.tmmssuite.consumer.main.ui.SendLogsActivity
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Url
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackScreen
import com.pelsavio.tmmssuite.consumer.wtp.symenix.noti.ui.NotificationAlertActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackerConfig
import com.pelsavio.tmmssuite.wtp.accessibility.IMAccessibility
import com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility
import com.pelsavio.tmmssuite.wtp.accessibility.SpecialIMManager
import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase
import app.scan3.ScanStats
import app.scan3.ScanAgent
import app.core2.AppGlobals
import app.core2.Hashes
import app.core2.TmmsLogger2
import app.migration.CallHistoryDaoImpl
import app.calldb.MainThreadExecutor
import app.history.HistoryEntry
import app.symenix.ui.SymeNixFragment
import app.symenix.SymeNixObserver
import app.symenix.FeedbackStats
import app.fraud.NotiScanRecord
import app.urlpattern.IconConstants
import app.wtp.BlockPageUrlBuilder
import app.wtp.UrlBlocker
import app.zenderen.ZendeRen
import app.setup.LdpUtils
import app.prefs.AppPrefs
import app.callblock.LocaleMapper
import app.icon.ForegroundNotifier
import app.icon.AppUtils
import app.helpers.AppHelper
import app.logstore.LogManager
import app.logstore.NotificationScanner
import app.notify.launchNotificationAlert
import app.lock.WebsiteFilterFragment
import app.monitor.DelayedTask
import browser.event.MonitoredApps
import browser.event.WtpEventObserver
import config.Defaults
import jalnobex.FeatureFlags
import telnotec.WifiDao
import telnotec.WifiRepository
import app.wifi3.Entry
import app.wifi3.WifiEntry
import trustcache.ConfigHolder
import fraudalert.AlertCache
import fraudalert.AlertItem
import fraudalert.AlertState
import bus.EventDispatcher
import app.report2.NotificationEvent
import app.report2.UrlFeedbackEvent
import text.StringUtils2
import notification.ui.NotificationScanFragment
import premium.ui.FeatureItem
import premium.ui.PremiumFeaturesDialog
import updatejob.UpdateJobScheduler
import locator.ServiceLocator
import wtp.ProtectionManagerImpl
import protection.UrlReporter
import rule.BlockRule
import settings.Settings2
import kotlin.jvm.internal.Ref
import app.runner.AppFreqDbHelper as BillingBase
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * A single Runnable whose behaviour is chosen entirely by taskId; the caller must pair each id
 * with the argument types that branch casts to, because nothing is checked at construction.
 */
class TaskRunnable : Runnable {

    /**
     * Selects the branch in run; ids 0 through 28 have their own branches and any other value,
     * including negatives, falls into the final else branch that deletes a Wi-Fi row.
     */
    val taskId: Int
    /**
     * First argument, usually the object that owns the work (a DAO holder, activity, fragment or
     * observer); its real type depends on taskId.
     */
    val obj1: Any?
    val obj2: Any?

    constructor(i: Int, obj: Any?, obj2: Any?) {
        this.taskId = i
        this.obj1 = obj
        this.obj2 = obj2
    }

    /**
     * Dispatches on taskId and returns from inside every branch, so exactly one branch runs per
     * call; a task can be run again and simply repeats its work.
     */
    override fun run() {
        var sb: StringBuilder
        // Declared outside the when so the finally block of task 25 can close the writer no matter
        // where the try stops; it stays null for every other task.
        var fileWriter: BufferedWriter? = null
        when (this.taskId) {
            // Flushes pending last-used times into the app_freq table. obj1 is passed as the
            // transaction listener while the rows are written through BillingBase.instance, and
            // obj2 is the shared map of package name to time that other code keeps filling.
            0 -> {
                val billingBase = obj1 as BillingBase
                val concurrentHashMap = obj2 as ConcurrentHashMap<String, Long>
                val writableDatabase = BillingBase.instance.writableDatabase
                var contentValues: ContentValues?
                try {

                    // The map is copied and then cleared so the loop walks a fixed snapshot while
                    // writers keep adding to the live map; values put after the clear wait for the
                    // next flush.
                    val concurrentHashMap2 = ConcurrentHashMap<String, Long>(concurrentHashMap)
                    concurrentHashMap.clear()
                    // A non-exclusive transaction groups all inserts into one commit; obj1
                    // receives the transaction's begin, commit and rollback callbacks.
                    writableDatabase.beginTransactionWithListenerNonExclusive(
                        billingBase
                    )
                    val it = concurrentHashMap2.entries.iterator()
                    while (it.hasNext()) {
                        val next = it.next()
                        // Entries with an empty key are skipped, e.g. a snapshot of {"" to 5, "a"
                        // to 7} writes only the row for "a".
                        if (!TextUtils.isEmpty(next.key as String?)) {
                            contentValues = ContentValues()
                            contentValues.put("pkg_name", next.key as String?)
                            contentValues.put("last_used_time", next.value as Long?)
                            writableDatabase.insertWithOnConflict(
                                "app_freq", null as String?, contentValues,
                                5
                            )
                        }
                    }
                    // Reached only when every insert returned without throwing; an exception jumps
                    // to the catch, so endTransaction closes the transaction without the success
                    // mark and none of this batch stays written.
                    writableDatabase.setTransactionSuccessful()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Always ends the transaction opened above, whether the loop finished or
                    // threw, so the database is not left inside an open transaction.
                    writableDatabase.endTransaction()
                }
                return
            }

            // Inserts one call-history entry through the DAO reached from the executor's ids
            // field, wrapped in its own transaction; any exception leaves run after the
            // transaction is ended.
            1 -> {
                val mainThreadExecutor = obj1 as MainThreadExecutor
                val historyEntry = obj2 as HistoryEntry
                val dao = mainThreadExecutor.ids as CallHistoryDaoImpl
                // The check runs before the transaction opens, so a call from a disallowed context
                // fails before anything is written.
                dao.database.assertNotSuspendingTransaction()
                dao.database.beginTransaction()
                try {
                    dao.insertAdapter.insert(historyEntry)
                    // Without this mark endTransaction would roll the insert back.
                    dao.database.setTransactionSuccessful()
                } finally {
                    dao.database.endTransaction()
                }
                return
            }

            // Deletes call-history rows that match the key in obj2 using the DAO's shared prepared
            // delete statement.
            2 -> {
                val mainThreadExecutor2 = obj1 as MainThreadExecutor
                val key = obj2 as String?
                val dao = mainThreadExecutor2.ids as CallHistoryDaoImpl
                dao.database.assertNotSuspendingTransaction()
                // The statement is borrowed from the DAO and must be handed back; the release in
                // the finally block below returns it even if the delete throws.
                val statement = dao.deleteStatement.acquire()
                // A null key is bound as SQL NULL rather than passed to bindString; index 1 is the
                // statement's first placeholder.
                if (key == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, key)
                }
                dao.database.beginTransaction()
                try {
                    // Runs inside the transaction so the delete commits only after
                    // setTransactionSuccessful.
                    statement.executeUpdateDelete()
                    dao.database.setTransactionSuccessful()
                } finally {
                    dao.database.endTransaction()
                    dao.deleteStatement.release(statement)
                }
                return
            }

            // Shows status code 101 on the dialer screen together with the contact name given in
            // obj2.
            3 -> {
                val callDialerActivity = obj1 as CallDialerActivity
                val contactName = obj2 as String
                CallDialerActivity.dialedNumber
                // obj2 is cast to a non-null String, so a null name ends run with an exception
                // before showStatus is reached.
                callDialerActivity.showStatus(101, contactName)
                return
            }

            // Hands the string in obj2 to the privacy object in obj1 for a scan; the cast fails if
            // obj2 is null.
            4 -> {
                (this.obj1 as FacebookPatternController.Privacy).scanMFB(this.obj2 as String)
                return
            }

            // Runs the delayed configuration step for the setting object in obj1; unlike task 4
            // the string argument may be null.
            5 -> {
                TwitterPatternController.TwitterConfigSetting.runDelayedConfig(this.obj1 as TwitterPatternController.TwitterConfigSetting, this.obj2 as String?)
                return
            }

            // Runs the delayed privacy scan for the object in obj1, passing the nullable string
            // from obj2.
            6 -> {
                TwitterPatternController.TwitterPrivacy.runDelayedScan(this.obj1 as TwitterPatternController.TwitterPrivacy, this.obj2 as String?)
                return
            }

            // Reacts to a network change by retrying a pattern update that last failed for lack of
            // network; obj2 supplies the Context used for the connectivity checks.
            7 -> {
                val networkChangeReceiver = obj1 as NetworkChangeReceiver
                val context = obj2 as Context

                networkChangeReceiver.lifecycleRegistry
                // Nothing happens at all unless automatic updates are enabled.
                if (RuntimeHelpers.isAutoUpdateEnabled()) {
                    // Without a usable network the retry is abandoned and only a debug line is
                    // logged.
                    if (!RuntimeHelpers.isNetworkConnected(context)) {
                        TmmsLogger2.debugTagged(
                            NetworkChangeReceiver.LOG_TAG,
                            "no proper network for pattern update"
                        )
                        return
                    }
                    Defaults.VALUE
                    // Continues only when the last automatic update failed and that failure was
                    // recorded as a network failure: a stored result of true, or a
                    // failed-by-network flag of false, returns here. Example: result false and
                    // flag true passes on to the retry.
                    if (ScanStats.scanKv.d("last_auto_update_result", true) || !ScanStats.scanKv.d("is_last_auto_update_failed_by_network", false)) {
                        return
                    }
                    try {
                        // Connectivity is checked a second time just before scheduling; if it has
                        // dropped again the failure state is written back below instead.
                        if (RuntimeHelpers.isNetworkConnected(context)) {
                            ScanAgent.activeTasks
                            // The job is scheduled only when an application context is available;
                            // startSpecialUpdate runs either way.
                            AppGlobals.appContext?.let {
                                UpdateJobScheduler.schedule(it, 2, false)
                            }
                            SharedHelpers.startSpecialUpdate()
                            return
                        }
                        // Records a failed, network-caused result and saves the start time, so the
                        // next network change will satisfy the check above and try again.
                        ScanStats.setLastAutoUpdateResult(false)
                        ScanStats.setLastAutoUpdateFailedByNetwork(true)
                        SharedHelpers.saveAutoUpdateStartTime()
                        return
                    } catch (e2: IllegalStateException) {
                        TmmsLogger2.errorMessage("Not allowed to start service UpdatePatternService")
                        return
                    }
                }
                return
            }

            // Tries to put the main service into the foreground with the notification text from
            // obj2, and stores whether that worked in isForeground.
            8 -> {
                val mainService = obj1 as MainService
                MainService.helper
                // The third argument comes from the stored preference at run time, so the
                // notification follows the current setting each time this task runs.
                mainService.isForeground = ForegroundNotifier.trySetNotification(
                    mainService,
                    obj2 as String, AppPrefs.shouldShowTball()
                )
                return
            }

            // Asks the input method manager to show the keyboard for the edit text in obj2,
            // passing flag value 1.
            9 -> {
                val inputMethodManager = obj1 as InputMethodManager
                val editText = obj2 as EditText?
                inputMethodManager.showSoftInput(editText, 1)
                return
            }

            // Decodes the image file named by obj1 and hands the result to task 11 through the
            // ImageView's post, so the bitmap is set from the view's message queue rather than
            // from the thread doing the decode.
            10 -> {
                val maxImages = SendLogsActivity.MAX_IMAGES
                val str = this.obj1 as String?
                val imageView = obj2 as ImageView
                // BitmapFactory.decodeFile returns null when the path is null or the file cannot
                // be decoded; that null is passed on to task 11 as obj2.
                imageView.post(TaskRunnable(11, obj2, BitmapFactory.decodeFile(str)))
                return
            }

            // Second half of task 10: sets the decoded bitmap on the view; a null bitmap clears
            // the image.
            11 -> {
                val maxImages2 = SendLogsActivity.MAX_IMAGES
                (obj1 as ImageView).setImageBitmap(obj2 as Bitmap?)
                return
            }

            // Opens dialog 1011 on the settings screen with the token from obj2 stored in a Bundle
            // under the key "token".
            12 -> {
                val settingsActivity = obj1 as SettingsActivity
                val token = obj2 as String?
                SettingsActivity.TAG
                // Any exception from building or showing the dialog is printed and swallowed, so
                // the task ends quietly.
                try {
                    val bundle = Bundle()
                    bundle.putString("token", token)
                    settingsActivity.showDialog(1011, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // Rebuilds the premium comparison list: it reads the two column widths from the header
            // row in obj2, fills the dialog's feature list, and refreshes the adapter.
            13 -> {
                val premiumFeaturesDialog = obj1 as PremiumFeaturesDialog
                val linearLayout = obj2 as LinearLayout
                // View widths are 0 until the views have been laid out, so the values read here
                // depend on the row already being measured; every FeatureItem below copies these
                // same two widths.
                premiumFeaturesDialog.freeWidth = linearLayout.findViewById<TextView>(R.id.tv_is_free).width
                premiumFeaturesDialog.premiumWidth = linearLayout.findViewById<TextView>(R.id.tv_is_premium).width
                val features = premiumFeaturesDialog.features
                // The shared list is emptied first so running this task again does not duplicate
                // rows.
                features.clear()
                val context = premiumFeaturesDialog.context
                val maliciousAppScans = context.resources.getString(R.string.feature_malicious_app_scans)
                features.add(FeatureItem(maliciousAppScans, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, true))
                val devicePrivacyScans = context.resources.getString(R.string.feature_device_privacy_scans)
                features.add(FeatureItem(devicePrivacyScans, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val realtimeScans = context.resources.getString(R.string.feature_realtime_scans)
                features.add(FeatureItem(realtimeScans, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, true))
                val preInstallScans = context.resources.getString(R.string.feature_pre_install_scans)
                features.add(FeatureItem(preInstallScans, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val paymentDorlenor = context.resources.getString(R.string.feature_payment_dorlenor)
                features.add(FeatureItem(paymentDorlenor, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val wifiChecker = context.resources.getString(R.string.feature_wifi_checker)
                TrackerConfig.isWiFiCheckerPremiumMUI()
                features.add(FeatureItem(wifiChecker, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val symeNix = context.resources.getString(R.string.fraud_buster_title)
                features.add(FeatureItem(symeNix, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val paymentGuard = context.resources.getString(R.string.feature_payment_guard)
                features.add(FeatureItem(paymentGuard, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                // Only row that depends on a condition: the list holds 16 items when the optimizer
                // is shown and 15 when it is hidden. The fourth FeatureItem argument is true only
                // for malicious app scans, realtime scans, the optimizer and social privacy scans.
                if (!AppUtils.isOptimizerHidden()) {
                    val optimizer = context.resources.getString(R.string.optimizer_title)
                    features.add(FeatureItem(optimizer, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, true))
                }
                val hibernate = context.resources.getString(R.string.hibernate)
                features.add(FeatureItem(hibernate, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val appManager = context.resources.getString(R.string.app_manager)
                features.add(FeatureItem(appManager, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val parentalControls = context.resources.getString(R.string.feature_parental_controls)
                features.add(FeatureItem(parentalControls, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val appLock = context.resources.getString(R.string.feature_parental_controls_applock)
                features.add(FeatureItem(appLock, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val socialPrivacyScans = context.resources.getString(R.string.feature_social_privacy_scans)
                features.add(FeatureItem(socialPrivacyScans, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, true))
                val antitheft = context.resources.getString(R.string.antitheft_title)
                features.add(FeatureItem(antitheft, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                val secretSnap = context.resources.getString(R.string.feature_payment_secretsnap)
                features.add(FeatureItem(secretSnap, premiumFeaturesDialog.freeWidth, premiumFeaturesDialog.premiumWidth, false))
                // The adapter is pointed at the same list object that was just filled, then
                // rebuilt before notifyDataSetChanged so the view redraws from the rebuilt data.
                val adapter = premiumFeaturesDialog.adapter
                adapter.items = features
                adapter.rebuild()
                adapter.notifyDataSetChanged()
                return
            }

            // Updates the promotion screen: obj1 holds a long that decides whether the trial
            // caption is shown, and obj2 is the activity whose views are changed.
            14 -> {
                val longRef = obj1 as Ref.LongRef
                val oOTPromotionActivity = obj2 as OOTPromotionActivity
                OOTPromotionActivity.DEFAULT_VALUE
                // Any non-zero value hides the root view and shows the caption; 0 leaves both
                // views as they are.
                if (longRef.element != 0L) {
                    oOTPromotionActivity.binding.rootView.setVisibility(View.GONE)
                    oOTPromotionActivity.binding.captionText.setVisibility(View.VISIBLE)
                    // The caption text is loaded with two empty format arguments and then parsed
                    // as HTML.
                    val fromHtml =
                        oOTPromotionActivity.resources.getString(
                            R.string.activity_premium_purchase_text_try_desc,
                            "",
                            ""
                        )
                    val spanned: Spanned
                    // On API 24 and above the compat helper is used; older versions call
                    // Html.fromHtml directly.
                    spanned =
                        if (Build.VERSION.SDK_INT >= 24) Api24Compat.fromHtmlLegacy(fromHtml) else Html.fromHtml(
                            fromHtml
                        )
                    oOTPromotionActivity.binding.captionText.setText(spanned)
                }
                // When a trial is still pending the SKU menu is opened anchored on the trial
                // button with the activity's current SKU list.
                if (oOTPromotionActivity.trialPending) {
                    oOTPromotionActivity.showSkuMenu(
                        oOTPromotionActivity.binding.btnOotTrial,
                        oOTPromotionActivity.skuList
                    )
                }
                if (!StringUtils2.isBlank(StringBuilder())) {
                    oOTPromotionActivity.binding.contentFrame.text = StringBuilder().toString()
                    oOTPromotionActivity.binding.contentFrame.visibility = View.VISIBLE
                    return
                }
                oOTPromotionActivity.binding.contentFrame.visibility = View.GONE
                return
            }

            // Starts the Intent from obj2 through the application context of the fingerprint lock
            // view rather than through the view's own context.
            15 -> {
                val fingerprintView = obj1 as AppLockScreenFingerprintView
                val intent = obj2 as Intent
                AppLockScreenFingerprintView.STATE_NONE
                fingerprintView.context.applicationContext.startActivity(intent)
                return
            }

            // Runs the action in obj2 at most once per lock-screen view, even if this task is
            // posted several times.
            16 -> {
                val appLockScreenView = obj1 as AppLockScreenView
                val startAction = obj2 as () -> Unit
                AppLockScreenView.STATE_NONE
                if (!appLockScreenView.actionStarted) {
                    // The flag is set before the action runs, so a call that re-enters from inside
                    // the action sees it set and does nothing.
                    appLockScreenView.actionStarted = true
                    startAction()
                }
                return
            }

            // Same run-once guard as task 16 for the OIDC lock view; the flag it uses is named
            // unusedFlag and is set before function0 runs.
            17 -> {
                val applockScreenViewOIDC = obj1 as ApplockScreenViewOIDC
                val function0 = obj2 as () -> Unit
                ApplockScreenViewOIDC.STATE_NONE
                if (!applockScreenViewOIDC.unusedFlag) {
                    applockScreenViewOIDC.unusedFlag = true
                    function0()
                }
                return
            }

            // Logs why a hint is wanted and then shows the hint around the rectangle computed by
            // the fragment.
            18 -> {
                val websiteFilterFragment = obj1 as WebsiteFilterFragment
                val obj = obj2 as String?
                WebsiteFilterFragment.TAG
                // The reason in obj2 may be null, in which case the log line reads "showHint,
                // reason: null".
                val str2 = "showHint, reason: $obj"
                TmmsLogger2.infoTagged(WebsiteFilterFragment.TAG, str2)
                // Any exception from computing the rectangle or showing the hint is printed and
                // swallowed.
                try {
                    websiteFilterFragment.showHint(
                        websiteFilterFragment.computeHoleRect()
                    )
                    return
                } catch (e3: Exception) {
                    e3.printStackTrace()
                    return
                }
            }

            // Moves the pager in obj1 to the page currently shown by the pager in obj2, passing
            // false so the change is not animated.
            19 -> {
                val viewPager = obj1 as ViewPager
                viewPager.setCurrentItem((obj2 as ViewPager).currentItem, false)
                return
            }

            // Handles a URL flagged in a monitored app. A rule whose blockedType is 0 or more
            // leads to blocking and to showing a block page or alert; a negative type goes to
            // blockUrlIfEnabled, which gets the final say.
            20 -> {
                val urlFeedbackEvent = obj1 as UrlFeedbackEvent
                val wtpEventObserver = obj2 as WtpEventObserver
                val blockRule = urlFeedbackEvent.entry
                // Example: blockedType 0 takes the blocking path, while blockedType -1 goes to the
                // else branch at the end.
                val z2 = blockRule.blockedType >= 0
                val blockedUrl = urlFeedbackEvent.url
                val str3 = urlFeedbackEvent.pkgName
                if (z2) {
                    // The block is recorded before any page or alert is shown; it runs in all
                    // three blocking paths below.
                    UrlBlocker.blockUrl(false, str3, blockedUrl, blockRule)
                    // Packages in the special set are not sent the block page themselves; instead
                    // the browser package reported by SpecialIMManager is redirected to it.
                    if (SpecialIMManager.SPECIAL_IM_SET.contains(str3)) {
                        // Process-wide cache of package name to launcher component, shared with
                        // the third path below, so each package is looked up at most once.
                        val map =
                            BlockPageUrlBuilder.urlCache
                        if (SpecialIMManager.SPECIAL_IM_SET.contains(str3)) {
                            val str4 = SpecialIMManager.getCurBrowserPkgName()
                            var z3 = false
                            // An empty browser package name is never looked up or cached, and
                            // map[str4] then yields whatever the cache holds for that key, usually
                            // null.
                            if (str4.length > 0) {
                                z3 = true
                            }
                            // Caching happens only on the first sighting; later events reuse the
                            // stored component even if that package changes.
                            if (z3 && !map.containsKey(str4)) {
                                map[str4] = ZendeRen.getLauncherComponent(
                                    wtpEventObserver.context,
                                    str4
                                )
                            }
                            // Builds the block-page address from the blocked URL and the rule;
                            // both intent styles below carry it.
                            val buildBlockPageUrl =
                                BlockPageUrlBuilder.buildBlockPageUrl(
                                    wtpEventObserver.context,
                                    blockedUrl,
                                    blockRule
                                )
                            // The three flags are added before the component is set; the browser
                            // id extra names the package being redirected.
                            val intent = Intent()
                            intent.addFlags(268435456)
                            intent.addFlags(67108864)
                            intent.addFlags(8388608)
                            intent.component = map[str4]
                            intent.putExtra("com.android.browser.application_id", str4)
                            // Packages recognised as browsers, or whose name contains the listed
                            // package string, get a VIEW intent with the page as data; all others
                            // get a SEARCH intent that carries the page as the query text.
                            if (LdpUtils.isBrowserPackage(str4) || StringUtils2.contains(
                                    str4,
                                    "com.sec.android.app.sbrowser",
                                    false
                                )
                            ) {
                                intent.action = "android.intent.action.VIEW"
                                intent.data = Uri.parse(buildBlockPageUrl)
                            } else {
                                intent.action = "android.intent.action.SEARCH"
                                intent.putExtra("query", buildBlockPageUrl)
                                intent.putExtra("create_new_tab", false)
                            }
                            // A failed launch here is only printed; unlike the third path there is
                            // no retry by package.
                            try {
                                wtpEventObserver.context
                                    .startActivity(intent)
                            } catch (e4: Exception) {
                                e4.printStackTrace()
                            }
                        }
                    } else if (IMAccessibility.isIM(str3)) {
                        // Messaging apps get an alert activity instead of a block page, unless
                        // another package is currently in front.
                        val allowedPkgs = FeatureFlags.currentPackage
                        // The warning is suppressed only when all four hold: the package is not
                        // using a tab per IMBlockAccessibility, the current package is non-empty,
                        // it differs from the event's package, and the event's package is not in
                        // the foreground. Example: an event from A while the current package is B
                        // and A is in the background is only logged.
                        if (!IMBlockAccessibility.isUsingChromeTab(
                                str3
                            ) && allowedPkgs != null && allowedPkgs.isNotEmpty() && allowedPkgs != str3
                            && !ChildAccessibilityBase.isForeground(str3)
                        ) {
                            TmmsLogger2.warnTagged(
                                "WtpEventObserver",
                                "Current is $allowedPkgs, do not show warning for ${urlFeedbackEvent.pkgName}"
                            )
                        } else {
                            // The alert activity class is looked up per package from
                            // MonitoredApps, and the rule's blockedType is turned into a display
                            // name.
                            val cls = MonitoredApps.classByPackage[str3]
                            val name = BlockRule.blockedTypeName(blockRule.blockedType)
                            RealtimeAlert4Url.DEFAULT_VALUE
                            // An empty URL shows no alert, since there would be nothing to report.
                            if (!TextUtils.isEmpty(blockedUrl)) {
                                // The Intent carries the URL and block type name under fixed extra
                                // keys, with a combined flag value added before launch.
                                val intent2 = Intent(wtpEventObserver.context, cls)
                                intent2.putExtra("ACTION_DATA_URL", blockedUrl)
                                intent2.putExtra("DATA_BLOCK_TYPE", name)
                                intent2.addFlags(880803840)
                                wtpEventObserver.context.startActivity(
                                    intent2
                                )
                            }
                        }
                    } else {
                        // Default path: the reporting package itself is sent the block page, using
                        // the same cache and intent rules as the special-set path.
                        val map2 =
                            BlockPageUrlBuilder.urlCache
                        // Like the first path, an empty package name skips the lookup, so the
                        // component set below can be null.
                        val e3 = str3.isNotEmpty()
                        if (e3 && !map2.containsKey(str3)) {
                            map2[str3] = ZendeRen.getLauncherComponent(
                                wtpEventObserver.context,
                                str3
                            )
                        }
                        val buildBlockPageUrl2 =
                            BlockPageUrlBuilder.buildBlockPageUrl(
                                wtpEventObserver.context,
                                blockedUrl,
                                blockRule
                            )
                        // Same three flags and the same browser id extra as in the special-set
                        // path.
                        val intent3 = Intent()
                        intent3.addFlags(268435456)
                        intent3.addFlags(67108864)
                        intent3.addFlags(8388608)
                        intent3.component = map2[str3]
                        intent3.putExtra("com.android.browser.application_id", str3)
                        // Same browser test as above decides between VIEW with a Uri and SEARCH
                        // with a query extra.
                        if (LdpUtils.isBrowserPackage(str3) || StringUtils2.contains(
                                str3,
                                "com.sec.android.app.sbrowser",
                                false
                            )
                        ) {
                            intent3.action = "android.intent.action.VIEW"
                            intent3.data = Uri.parse(buildBlockPageUrl2)
                        } else {
                            intent3.action = "android.intent.action.SEARCH"
                            intent3.putExtra("query", buildBlockPageUrl2)
                            intent3.putExtra("create_new_tab", false)
                        }
                        // A launch failure is always printed; only ActivityNotFoundException
                        // triggers one retry.
                        try {
                            wtpEventObserver.context
                                .startActivity(intent3)
                        } catch (e5: Exception) {
                            if (e5 is ActivityNotFoundException) {
                                // The retry addresses the package instead of the cached component,
                                // letting the system pick a matching activity inside it; if the
                                // component was null the package is null too.
                                intent3.setPackage(intent3.component?.packageName)
                                intent3.component = null
                                try {
                                    wtpEventObserver.context
                                        .startActivity(intent3)
                                } catch (e6: Exception) {
                                    e6.printStackTrace()
                                }
                            }
                            e5.printStackTrace()
                        }
                    }
                } else {
                    // Negative block types never show a page here; blockUrlIfEnabled decides
                    // whether the URL is blocked at all.
                    UrlBlocker.blockUrlIfEnabled(
                        blockRule,
                        str3,
                        blockedUrl,
                        false
                    )
                }
                // Runs after every path of this task, so the next event starts with an empty
                // SpecialIMManager cache.
                SpecialIMManager.clearCache()
                return
            }

            // Sends silent feedback for the URL in obj1 from the feedback screen in obj2; every
            // failure, including a null identifier, ends in the catch at the bottom.
            21 -> {
                val str5 = obj1 as String?
                val wtpFeedbackScreen = obj2 as WtpFeedbackScreen
                WtpFeedbackScreen.DEFAULT_FLAG
                // The locator instance is fetched and cast, and any wrong type throws and lands in
                // the catch block.
                try {
                    val companion = ServiceLocator.companion
                    companion.instance
                    val wtpManagerUrlReporter =
                        AppHelper.DefaultHelper
                    // The first argument to submitFeedback is derived from a fixed seed string
                    // with keyFromSeed.
                    val trim = com.bumptech.glide.CommonHelpers.keyFromSeed("ExampleVendor/wtp_feedback_auth" + "")
                    companion.instance as ProtectionManagerImpl
                    // Rates the URL first; the returned entry supplies the score and category sent
                    // with the feedback.
                    val a2 = UrlReporter.checker.rateUrl(
                        str5,
                        10000, true, -1, false,
                        LdpUtils.getUrlScheme(
                            str5
                        ), "TMMS Feedback", true
                    )
                    TmmsLogger2.debugTagged("WtpFeedbackScreen", "Entry: $a2")
                    // Feedback is sent only when matchFeedbackUrl returns 0; any other value ends
                    // the task right after the rating is logged.
                    if (wtpFeedbackScreen.matchFeedbackUrl(str5) != 0) {
                        return
                    }
                    companion.instance
                    val score = a2.score
                    // The numeric category is turned into text with ipv4ToString before it is
                    // sent.
                    val ipToString = LdpUtils.ipv4ToString(a2.category)
                    val processName: String?
                    if (AppPrefs.isHelpImproveTmms()) {
                        processName = AppGlobals.processName
                    } else {
                        // The application context is forced non-null here; a missing context
                        // throws into the catch block.
                        val appContext =
                            AppGlobals.appContext
                        val compactInfo =
                            NotificationScanner.getCompactInfo(appContext!!)
                        processName =
                            if (compactInfo != null) Hashes.md5(
                                compactInfo,
                                "uidForWtp"
                            ) else null
                    }
                    // A null identifier throws here, so feedback is never submitted without one.
                    processName!!
                    RuntimeHelpers.I()
                    // The locale string is mapped before sending, and the last argument is true
                    // only when Settings2 does not report the screen as restricted.
                    val submitFeedback = wtpManagerUrlReporter.submitFeedback(
                        trim, str5,
                        score, ipToString, processName, "TMMS_CB", RuntimeHelpers.a_4, LocaleMapper.mapLocale(
                            wtpFeedbackScreen.resources.configuration.locale.toString()
                        ),
                        !Settings2.isRestricted(
                            wtpFeedbackScreen
                        )
                    )
                    // Only the result flag is logged; a false result is not retried.
                    TmmsLogger2.debugTagged("WtpFeedbackScreen", "silent feedback successful = $submitFeedback")
                    return
                } catch (e5: Exception) {
                    e5.printStackTrace()
                    return
                }
            }

            // Processes a scanned notification: marks duplicates, shows or queues a risk alert
            // when the score is low enough, and stores a scan record.
            22 -> {
                val notificationEvent = obj1 as NotificationEvent
                val symeNixObserver = obj2 as SymeNixObserver
                // Stays false unless the URL is non-empty and the notification key was already in
                // the handled set.
                var z4 = false
                if (notificationEvent.url.length > 0) {
                    // The set check and the add happen under one lock on the observer, so two
                    // threads cannot both see the same key as new.
                    synchronized(symeNixObserver) {
                        val notificationKeySet =
                            AlertCache.handledKeys
                        val contains = notificationKeySet.contains(notificationEvent.notificationKey)
                        notificationKeySet.add(notificationEvent.notificationKey)
                        z4 = contains
                    }
                }
                val action2 = notificationEvent.entry
                // Despite its name, this flag is true when the score is at or below the second
                // entry of IconConstants.iconSizes; that array must be non-null with at least two
                // entries or this line throws. Example: with a threshold of 40, scores 40 and 12
                // count as risky and 41 does not.
                val isNotInWhitelist = action2.score <= IconConstants.iconSizes!!.get(1)
                if (isNotInWhitelist) {
                    // All checks and updates of the alert map happen under a lock on the map, so a
                    // new page is launched at most once per notification key.
                    synchronized(AlertCache.alerts) {
                        // The stored risk counter goes up by one for every risky event, including
                        // repeats of a key that already has an alert.
                        FeedbackStats.feedbackStore.putInt(
                            "notification_scan_risk_num",
                            FeedbackStats.feedbackStore.getInt("notification_scan_risk_num", 0) + 1
                        )
                        // An existing entry means an alert for this key was already started.
                        if (AlertCache.alerts.containsKey(notificationEvent.notificationKey)) {
                            TmmsLogger2.debugTagged(
                                "_SymeNixObserver",
                                "already started"
                            )
                            val alertState = AlertCache.alerts.get(notificationEvent.notificationKey)
                            // A page that is already showing gets the new item through the event
                            // dispatcher; the item is built with false as its fifth argument.
                            if (alertState!!.showing) {
                                TmmsLogger2.debugTagged(
                                    "_SymeNixObserver",
                                    "already showing"
                                )
                                val b2 = EventDispatcher.getDefault()
                                val alertItem = AlertItem(
                                    action2.risk, notificationEvent.notificationKey,
                                    notificationEvent.pkgName, notificationEvent.url, false,
                                    action2.category
                                )
                                b2.post(alertItem)
                            } else {
                                TmmsLogger2.debugTagged(
                                    "_SymeNixObserver",
                                    "alert starting, cache risk"
                                )
                                // Until the page is showing, new items are kept in the state's
                                // list instead of being posted.
                                val cachedItems =
                                    alertState.items
                                val alertItem2 = AlertItem(
                                    action2.risk, notificationEvent.notificationKey,
                                    notificationEvent.pkgName, notificationEvent.url, false,
                                    action2.category
                                )
                                cachedItems.add(alertItem2)
                            }
                        } else {
                            TmmsLogger2.debugTagged("_SymeNixObserver", "start a new page")
                            // The first item for a key carries true as its fifth argument, unlike
                            // the later items built above.
                            val alertItem3 = AlertItem(
                                action2.risk, notificationEvent.notificationKey, notificationEvent.pkgName,
                                notificationEvent.url, true, action2.category
                            )
                            val arrayList = ArrayList<AlertItem?>()
                            arrayList.add(alertItem3)
                            val alertState2 = AlertState(arrayList)
                            // The state is stored before the page launches, so a second event for
                            // the same key finds it and queues or posts instead of opening another
                            // page.
                            AlertCache.alerts.put(notificationEvent.notificationKey, alertState2)
                            val j = NotificationAlertActivity.initialIndex
                            val observerContext =
                                symeNixObserver.appContext
                            // Launches the alert page using the observer's application context and
                            // the event's key, package, risk, category and URL.
                            launchNotificationAlert(
                                observerContext, notificationEvent.notificationKey, notificationEvent.pkgName,
                                action2.risk, action2.category, notificationEvent.url
                            )
                        }
                    }
                }
                if (notificationEvent.url.length > 0 || notificationEvent.url.length == 0 && !z4) {
                    // The fraud buster database (built on first use by ServiceProviders kind 8).
                    val notiScanDao = (SymeNixDataBase.migrations.value as SymeNixDataBase).getNotiScanDao()
                    // The record copies the URL and the rating fields, adds the risky and
                    // duplicate flags, and stamps the current time.
                    val str6 = notificationEvent.url
                    val category = action2.category
                    val risk = action2.risk
                    val score2 = action2.score
                    val currentTimeMillis = System.currentTimeMillis()
                    // The record's first field is passed as 0.
                    val notiScanRecord = NotiScanRecord(
                        0L, str6, category, risk, score2, isNotInWhitelist, z4, currentTimeMillis
                    )
                    // Same insert pattern as task 1: check the context, open a transaction, mark
                    // it successful, then always end it.
                    notiScanDao.database.assertNotSuspendingTransaction()
                    notiScanDao.database.beginTransaction()
                    try {
                        notiScanDao.insertAdapter.insert(notiScanRecord)
                        notiScanDao.database.setTransactionSuccessful()
                    } finally {
                        notiScanDao.database.endTransaction()
                    }
                }
                return
            }

            23 -> {
                // Shows the scam record count in obj2 on the notification scan screen.
                val notificationScanFragment = obj1 as NotificationScanFragment
                val scamNum = obj2 as Ref.IntRef
                try {
                    // The update is skipped when the hosting activity is finishing or destroyed; a
                    // fragment with no activity at all still gets setRecordCount.
                    if (notificationScanFragment.activity != null && notificationScanFragment.activity!!.isFinishing || notificationScanFragment.activity != null && notificationScanFragment.activity!!.isDestroyed) {
                        return
                    }
                    // Any exception from the update is printed and swallowed.
                    notificationScanFragment.setRecordCount(
                        scamNum.element
                    )
                    return
                } catch (e6: Exception) {
                    e6.printStackTrace()
                    return
                }
            }

            24 -> {
                // Same as task 23 for the other fragment: shows the count unless its activity is
                // finishing or destroyed.
                val symeNixFragment = obj1 as SymeNixFragment
                val scamNum2 = obj2 as Ref.IntRef
                SymeNixFragment.INITIAL_STATE
                try {
                    // A null activity is not treated as gone, so the count is still shown.
                    if (symeNixFragment.activity != null && symeNixFragment.activity!!.isFinishing || symeNixFragment.activity != null && symeNixFragment.activity!!.isDestroyed) {
                        return
                    }
                    symeNixFragment.showRecordCount(
                        scamNum2.element
                    )
                    return
                } catch (e7: Exception) {
                    e7.printStackTrace()
                    return
                }
            }

            // Appends the text in obj2 to the purchase flow log file under the log store path and
            // also logs it through TmmsLogger2.
            25 -> {
                val delayedTask = obj1 as DelayedTask
                val obj3 = obj2 as String?
                val logManager = delayedTask.target as LogManager
                LogManager.TAG
                // The text is logged first, so it still reaches the logger if writing the file
                // fails below.
                TmmsLogger2.errorTagged("purchase-log", obj3)
                try {
                    // Builds the purchase folder path and creates it together with any missing
                    // parent folders.
                    sb = StringBuilder()
                    sb.append(LogManager.getLogStorePath())
                    sb.append("/files/purchase/")
                    val file = File(sb.toString())
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    sb = StringBuilder()
                    sb.append(LogManager.getLogStorePath())
                    sb.append("/files/purchase/purchase_flow.txt")
                    // Same folder plus the log file name; the file is created if it does not exist
                    // yet.
                    val file2 = File(sb.toString())
                    if (!file2.exists()) {
                        file2.createNewFile()
                    }
                    // If the file still does not exist after the create attempt the task stops
                    // without writing.
                    if (!file2.exists()) {
                        return
                    }
                    // FileWriter opened with true appends to the end of the file instead of
                    // replacing it; the text is written exactly as passed, with no separator
                    // added.
                    fileWriter = BufferedWriter(FileWriter(file2, true))
                    fileWriter.write(obj3)
                    fileWriter.flush()
                    return
                } catch (e8: Exception) {
                    e8.printStackTrace()
                    return
                } finally {
                    // Runs on every exit, including the early returns; fileWriter is null whenever
                    // the writer was never opened, so only an opened writer is closed.
                    try {
                        fileWriter?.close()
                    } catch (e9: Exception) {
                        e9.printStackTrace()
                    }
                }
            }

            // Removes the overlay view in obj2 from the window manager in obj1 at once.
            26 -> {
                val searchInput = obj1 as WindowManager?
                val bubbleOverlay = obj2 as View
                val flag = AppUtils.mode
                // A null window manager throws here because of the non-null assertion, and nothing
                // catches it.
                searchInput!!.removeViewImmediate(bubbleOverlay)
                return
            }

            // Saves the entry in obj2 as a trusted Wi-Fi network through the repository's cached
            // DAO.
            27 -> {
                val wifiRepository = obj1 as WifiRepository
                val safeEntry = obj2 as Entry

                WifiRepository.executor

                lateinit var guideText: WifiDao
                guideText = wifiRepository.cache
                // No try/catch here, so any insert failure escapes run.
                guideText.insertTrusted(safeEntry)

                return
            }

            // Saves the Wi-Fi entry in obj2 into the history table through the repository's cached
            // DAO.
            28 -> {
                val wiFiRepository = obj1 as WifiRepository
                val wiFiEntry = obj2 as WifiEntry

                WifiRepository.executor

                lateinit var guideText: WifiDao
                guideText = wiFiRepository.cache
                guideText.insertHistory(wiFiEntry)

                return
            }

            else -> {

                // Fallback for every id not matched above: deletes the rows that match the BSSID
                // in obj2 and then drops that BSSID from ConfigHolder's cache.
                val wiFiRepository = obj1 as WifiRepository
                val mBSSID = obj2 as String?

                WifiRepository.executor

                lateinit var guideText: WifiDao
                guideText = wiFiRepository.cache
                // Same borrowed-statement pattern as task 2: check the context, bind the key or
                // NULL, delete in a transaction, then release the statement.
                guideText.database.assertNotSuspendingTransaction()
                val statement = guideText.deleteStatement.acquire()
                // A null BSSID is bound as SQL NULL.
                if (mBSSID == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, mBSSID)
                }
                guideText.database.beginTransaction()
                try {
                    // The delete commits only after setTransactionSuccessful.
                    statement.executeUpdateDelete()
                    guideText.database.setTransactionSuccessful()
                } finally {
                    // The finally block ends the transaction and returns the statement even when
                    // the delete throws.
                    guideText.database.endTransaction()
                    guideText.deleteStatement.release(statement)
                }

                // Reached only after the delete has committed; if the delete throws, the exception
                // leaves run and the cache keeps its entry.
                ConfigHolder.cache.remove(mBSSID)


                return
            }
        }
    }
}
