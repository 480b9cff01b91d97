/*
 * Bundles many unrelated deferred jobs into one Runnable: the code in a picks a branch of run(),
 * and b is cast to the object that branch works on. The jobs range from feature-card animations
 * and notification-center lists to a billing alert check, a Room delete, selector wakeups and
 * activity recreation. Most branches read and write state on the object in b or on static holders
 * such as NotificationManagerHub, ScanManager, BillingCheckTask and BillingAlertActivity, so their
 * effect depends on those being set up first. Code 7 delivers an animation result, 11 writes a
 * preference queue, and any code without a branch runs c(), which finishes main-screen startup and
 * releases the dialog queue.
 */
package androidx.activity

import account.AuthKeyStore
import android.app.Activity
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

import animlog.AnimationLogger
import animtask.AnimationTask
import appcontext.AppContextHolder
import appevents.AppInstallEvent
import billing.BillingCheckTask
import billingconfig.BillingSettings
import billingdata.BillingEventRecorder
import billingdata.ScanResultRepository
import billingmodel.BillingEvent
import broadcast.BroadcastHelper
import bus.GlobalEventBus
import calls.CallEvent
import app.web.AiChatbotLauncher as ChatRetryTask
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.pelsavio.billingsecurity.ui.BillingAlertActivity
import com.pelsavio.callblock.ui.CallDialerActivity
import com.pelsavio.notificationcenter.ui.NotificationCenterActivity
import com.pelsavio.socialprivacyscanner.core.controller.FacebookPatternController
import com.pelsavio.socialprivacyscanner.presenter.PrivacyResultPresenter
import com.pelsavio.tmmssuite.AiChatbotActivity
import com.pelsavio.tmmssuite.antimalware.ui.calmerix.SafeInstaller
import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication
import com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry
import com.pelsavio.tmmssuite.consumer.main.ui.FeatureCardAnimationListener
import com.pelsavio.tmmssuite.consumer.main.ui.FeatureCardInfo
import com.pelsavio.tmmssuite.consumer.main.ui.FeatureCardReveal
import com.pelsavio.tmmssuite.consumer.main.ui.LicenseStatusReceiver
import com.pelsavio.tmmssuite.consumer.main.ui.MainEntryRunnable
import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseActivity
import com.pelsavio.tmmssuite.consumer.main.ui.ScanMode
import com.pelsavio.tmmssuite.consumer.main.ui.ScanSummaryTask
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry
import com.pelsavio.tmmssuite.consumer.service.TmmsBootReceiver
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.fcm.CloudMessageManager
import com.pelsavio.tmmssuite.tracker.ABTest
import app.coroutine.AppScope
import common.ProgressHelper
import compat.ReceiverCompat
import jalnobex.MarsConfig as MarsSettings
import contacts.ContactLookup
import core.AppEnv
import core.AppLog
import dao.RecordDaoImpl
import events.AppEventHub
import events.DefaultCallbacks
import events.HubProvider
import handlers.EventHandlers
import installations.InstallationIdManager
import licensing.LicenseVerificationScheduller
import network.WifiUtils
import nio.SelectorWaker
import notification.NotificationCategory
import notificationevents.NotificationsUpdatedEvent
import app.notification.NotificationManagerHub
import app.notification.db.NotificationRecord
import notification.model.CardType
import panel.AnimationPanel
import patternconfig.MarsPatternConfig
import prefsqueue.PreferencesQueue
import proxy.ConfigurationProxy
import scan.ScanCountStore
import scan.ScanManager
import scanevents.ScanRequestEvent
import scanevents.ScanResultEvent
import scanstate.ScanProgress
import startup.StartupTasks
import storage.MmkvStore
import tasks.UiRunnable
import threat.ThreatName
import app.icon.AppUtils

import java.util.ArrayDeque
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Pairs a target object b with a dispatch code a; run() casts b to the type that a's branch
 * expects, so a code given the wrong kind of object fails with ClassCastException when run, not
 * when constructed.
 */
class RunnableJobs(@JvmField val b: Any, @JvmField val a: Int) : Runnable {

    /**
     * Each call runs exactly one branch and returns; only some branches catch their own
     * exceptions, so a throw elsewhere reaches whoever runs this Runnable.
     */
    override fun run() {
        when (a) {
            // The card is made visible before its push-up animation starts, so the animation plays
            // on a shown view; the listener gets the adapter and the isLast flag from the same
            // reveal object.
            25 -> {
                val reveal = b as FeatureCardReveal
                val cardView = reveal.cardView
                cardView.visibility = View.VISIBLE
                val adapter = reveal.adapter
                val animation = AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.feature_card_push_up
                )
                animation.setAnimationListener(FeatureCardAnimationListener(adapter, reveal.isLast))
                cardView.startAnimation(animation)
            }
            28 -> {
                val activity = b as SsoLoginActivity
                // The SSO data goes to the current main entry instance; when there is none, the
                // productID and productType extras are never read and only a debug line is logged.
                if (TmmsSuiteComMainEntry.getInstance() != null) {
                    val productId = activity.intent.getStringExtra("productID")
                    val productType = activity.intent.getStringExtra("productType")
                    TmmsSuiteComMainEntry.getInstance().handleSsoLogin(productId, productType)
                } else {
                    AppLog.debug("SsoLoginUI", "MainUI instance is null")
                }
            }
            // Startup wiring for scanning on the application object: builds the configuration
            // proxy and the pattern config from AppEnv.dataPath and MarsSettings, then hooks up
            // the package receiver and the scan event subscriptions.
            23 -> {
                val application = b as TmmsBaseApplication
                val configurationProxy = ConfigurationProxy(application)
                val dataPath = AppEnv.dataPath
                val marsConfig = MarsPatternConfig(
                    dataPath,
                    MarsSettings.marsPatternUrl,
                    MarsSettings.marsPatternUser,
                    MarsSettings.marsPatternPwd,
                    MarsSettings.marsServerUrl,
                    MarsSettings.marsServerUser,
                    MarsSettings.marsServerPwd
                )
                val progress = ScanProgress(0)
                // configProxy is assigned before ScanAgent.init and the IO launches below, so code
                // reached from them can find it on ScanManager.
                ScanManager.configProxy = configurationProxy
                app.scan3.ScanAgent.init(application)
                // The two IO coroutines are launched independently on AppScope, so
                // ConfigurationProxy.prepare and loadPatternConfig run in no fixed order and may
                // finish after this branch has returned.
                AppScope.get().launch(Dispatchers.IO) { ConfigurationProxy.prepare() }
                AppScope.get().launch(Dispatchers.IO) { ScanManager.loadPatternConfig(marsConfig) }
                val countStore = ScanCountStore.mmkv
                // The block runs only when e returns a nonzero value for the restore key; that
                // value is passed to o with latest_scanned_count, and o is then called with 0 for
                // the restore key.
                if (countStore.e(0, "latest_inexact_m_scanned_count_for_restore") != 0) {
                    countStore.o(countStore.e(0, "latest_inexact_m_scanned_count_for_restore"), "latest_scanned_count")
                    countStore.o(0, "latest_inexact_m_scanned_count_for_restore")
                }
                // Package install and removal broadcasts carry package-scheme data, and a filter
                // without a data scheme matches only data-less intents, so addDataScheme is what
                // lets these two actions match.
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED")
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED")
                intentFilter.addCategory("android.intent.category.DEFAULT")
                intentFilter.addDataScheme("package")
                // On API 33 and above registration goes through ReceiverCompat; older releases use
                // the plain registerReceiver call with the same receiver and filter.
                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverCompat.register(application, ScanManager.packagesReceiver, intentFilter)
                } else {
                    application.registerReceiver(ScanManager.packagesReceiver, intentFilter)
                }
                val eventHub = ScanManager.eventHub
                // All three subscriptions use ScanManager.eventHub and deliver on Dispatchers.IO;
                // scan results go to a ResultCallbacks built with code 7, the application and the
                // same proxy created above.
                AppEventHub.subscribe(eventHub, null, Dispatchers.IO, AppInstallEvent::class.java, EventHandlers.onAppInstall, 1)
                AppEventHub.subscribe(eventHub, null, Dispatchers.IO, ScanRequestEvent::class.java, EventHandlers.onScanRequest, 1)
                AppEventHub.subscribe(
                    eventHub,
                    null,
                    Dispatchers.IO,
                    ScanResultEvent::class.java,
                    androidx.room.ResultCallbacks(7, application, configurationProxy),
                    1
                )
                // progress starts as ScanProgress(0) and is stored on ScanManager only after the
                // subscriptions are in place.
                ScanManager.progress = progress
                SafeInstaller.callback = DefaultCallbacks.calmeRix
                BluetoothAdapter.getDefaultAdapter()
            }
            // Scrolls vertically to the y position of the other-device row; y is a float truncated
            // by toInt, so 812.7 becomes 812, and a missing row scrolls to 0. Nothing happens
            // while the binding or its root is null.
            24 -> {
                val layout = (b as HubMainEntry).binding
                if (layout != null) {
                    val scrollView = layout.root
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, (layout.rlOtherDevice?.y ?: 0.0f).toInt())
                    }
                }
            }
            // Refreshes feature cards only while the main activity is running; in HEALTH_CHECK or
            // SECURITY_SCAN mode the card with value 0 is left out, so defaultCards of [0, 3, 5]
            // would become [3, 5].
            26 -> {
                val mainActivity = (b as ScanSummaryTask).activity
                if (mainActivity.isRunning) {
                    val mode = mainActivity.scanMode
                    if (mode != ScanMode.HEALTH_CHECK && mode != ScanMode.SECURITY_SCAN) {
                        if (mainActivity.isRunning) {
                            AppLog.info("MainActivity", "updateFeatureCards: FeatureUsage.prepareData")
                            AppLog.debug("MainActivity", "refresh all feature cards")
                            mainActivity.updateFeatureCards(FeatureCardInfo.defaultCards)
                            mainActivity.cardListAdapter?.notifyDataSetChanged()
                        }
                    } else if (mainActivity.isRunning) {
                        AppLog.debug(
                            "MainActivity",
                            "updateFeatureCards: FeatureUsage.prepareData except security scan"
                        )
                        AppLog.debug("MainActivity", "refresh all feature cards except security scan")
                        // A fresh list is filled so removing from it leaves
                        // FeatureCardInfo.defaultCards unchanged for the other path and later
                        // calls.
                        val cards = ArrayList<Int>()
                        cards.addAll(FeatureCardInfo.defaultCards)
                        // 按元素值移除 0，而不是按下标
                        cards.remove(0)
                        mainActivity.updateFeatureCards(cards)
                        mainActivity.cardListAdapter?.notifyDataSetChanged()
                    }
                }
            }
            27 -> {
                val purchaseActivity = b as PurchaseActivity
                purchaseActivity.refreshPurchaseInfo(true)
            }
            // Chat retry: a running countdown timer is cancelled and cleared, the progress dialog
            // is dismissed, and the last question is sent again on the same conversation id with
            // retry flags set on both the chat state and the activity.
            22 -> {
                val task = b as ChatRetryTask
                val activity = task.activity
                // A failure while cancelling the timer is printed and ignored, so the retry still
                // goes ahead.
                try {
                    val timer = activity.countDownTimer
                    if (timer != null) {
                        timer.cancel()
                        activity.countDownTimer = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ProgressHelper.dismiss()
                val chatState = AiChatbotActivity.chatStateOf(activity)
                val question = activity.lastQuestion
                chatState.question = question
                chatState.retry = true
                activity.isRetrying = true
                activity.sendQuestion(question, activity.conversationId)
            }
            21 -> {
                (b as PrivacyResultPresenter).initData()
            }
            19 -> {
                val notificationCenterActivity = b as NotificationCenterActivity
                // Does nothing once the activity is finishing; otherwise the three backing lists
                // are cleared and refilled from NotificationManagerHub.notifications on every run,
                // so entries never pile up across calls.
                if (!notificationCenterActivity.isFinishing) {
                    val records = NotificationManagerHub.notifications as Map<Int, NotificationRecord>
                    val subscriptionItems = notificationCenterActivity.subscriptionList
                    subscriptionItems.clear()
                    val detectionItems = notificationCenterActivity.detectionList
                    detectionItems.clear()
                    val recommendItems = notificationCenterActivity.recommendList
                    recommendItems.clear()
                    var subscriptionRows = ArrayList<Any?>()
                    var detectionRows = ArrayList<Any?>()
                    var recommendRows = ArrayList<Any?>()
                    val currentTimeMillis = System.currentTimeMillis()

                    var recommendUnread = 0
                    var subscriptionUnread = 0
                    var detectionUnread = 0
                    // Records are split by category, 0 to subscription, 1 to detection and 2 to
                    // recommend, and any other category is dropped; a record adds to its tab's
                    // unread total only when it is both unread and clickable.
                    for (entry in records.entries) {
                        val record = entry.value
                        // 只统计最近 90 天内的通知
                        if (currentTimeMillis - record.date < 7776000000L) {
                            when (record.category) {
                                0 -> {
                                    subscriptionItems.add(record)
                                    if (record.unread && record.clickable) {
                                        subscriptionUnread++
                                    }
                                }
                                1 -> {
                                    detectionItems.add(record)
                                    if (record.unread && record.clickable) {
                                        detectionUnread++
                                    }
                                }
                                2 -> {
                                    recommendItems.add(record)
                                    if (record.unread && record.clickable) {
                                        recommendUnread++
                                    }
                                }
                            }
                        }
                    }
                    notificationCenterActivity.subscriptionUnread = subscriptionUnread
                    notificationCenterActivity.detectionUnread = detectionUnread
                    notificationCenterActivity.recommendUnread = recommendUnread
                    // Each list is sorted with its own ListComparator code; lists with 0 or 1
                    // entries skip the call.
                    if (subscriptionItems.size > 1) {
                        subscriptionItems.sortWith(androidx.coordinatorlayout.widget.ListComparator(8))
                    }
                    if (detectionItems.size > 1) {
                        detectionItems.sortWith(androidx.coordinatorlayout.widget.ListComparator(9))
                    }
                    if (recommendItems.size > 1) {
                        recommendItems.sortWith(androidx.coordinatorlayout.widget.ListComparator(10))
                    }
                    // The empty row lists created above are replaced by the buildListItems
                    // results, which then feed the three page data sets.
                    subscriptionRows = notificationCenterActivity.buildListItems(subscriptionItems)
                    detectionRows = notificationCenterActivity.buildListItems(detectionItems)
                    recommendRows = notificationCenterActivity.buildListItems(recommendItems)

                    notificationCenterActivity.subscriptionData.setItems(subscriptionRows)
                    notificationCenterActivity.detectionData.setItems(detectionRows)
                    notificationCenterActivity.recommendData.setItems(recommendRows)

                    // Each tab shows its dot only when its clickable unread count is above zero.
                    notificationCenterActivity.indicator.setTabDotVisible(0, subscriptionUnread > 0)
                    notificationCenterActivity.indicator.setTabDotVisible(1, detectionUnread > 0)
                    notificationCenterActivity.indicator.setTabDotVisible(2, recommendUnread > 0)
                    // On first load only, the pager opens the first tab with unread items in the
                    // order subscription, detection, recommend, falling back to subscription;
                    // counts of 0, 2 and 5 open detection at page 1. The viewed flags make
                    // trackTabView fire at most once per tab.
                    if (notificationCenterActivity.isFirstLoad) {
                        notificationCenterActivity.isFirstLoad = false
                        val subscription = CardType.SUBSCRIPTION
                        val currentCardType: Int
                        if (subscriptionUnread > 0) {
                            if (!notificationCenterActivity.subscriptionViewed) {
                                notificationCenterActivity.subscriptionViewed = true
                                notificationCenterActivity.trackTabView(subscription)
                            }
                            notificationCenterActivity.currentTab = subscription
                            currentCardType = 0
                        } else if (detectionUnread > 0) {
                            val detection = CardType.DETECTION
                            if (!notificationCenterActivity.detectionViewed) {
                                notificationCenterActivity.detectionViewed = true
                                notificationCenterActivity.trackTabView(detection)
                            }
                            notificationCenterActivity.currentTab = detection
                            currentCardType = 1
                        } else if (recommendUnread > 0) {
                            val recommend = CardType.RECOMMEND
                            if (!notificationCenterActivity.recommendViewed) {
                                notificationCenterActivity.recommendViewed = true
                                notificationCenterActivity.trackTabView(recommend)
                            }
                            notificationCenterActivity.currentTab = recommend
                            currentCardType = 2
                        } else {
                            if (!notificationCenterActivity.subscriptionViewed) {
                                notificationCenterActivity.subscriptionViewed = true
                                notificationCenterActivity.trackTabView(subscription)
                            }
                            notificationCenterActivity.currentTab = subscription
                            currentCardType = 0
                        }
                        // currentCardType is the pager page index and matches the 0, 1, 2 tab
                        // indices used for the dots above.
                        notificationCenterActivity.pager.currentItem = currentCardType
                    }
                    // Runs on every call, not just the first, so the pages show the newly built
                    // rows.
                    notificationCenterActivity.pagerAdapter.notifyDataSetChanged()
                }
            }
            // Marks every unread notification of the given category as read and cancels its system
            // notification.
            18 -> {
                val notificationCategory = b as NotificationCategory
                try {
                    val context = AppEnv.context
                    // If AppEnv.context is null, or the service is not a NotificationManager,
                    // manager is null and the cancel calls are skipped while records are still
                    // marked read.
                    val manager = context?.getSystemService("notification") as? NotificationManager
                    val matching = (NotificationManagerHub.notifications as Map<Int, NotificationRecord>).filter { it.value.category == notificationCategory.id }
                    var changed = false
                    // The map key serves both as the system notification id to cancel and as the
                    // id given to MarkReadTask, whose run() is called directly on this thread.
                    for ((key, record) in matching) {
                        if (record.unread) {
                            record.unread = false
                            manager?.cancel(key)
                            app.notification.MarkReadTask(key).run()
                            changed = true
                        }
                    }
                    // The update event is posted on Main only when at least one record changed, so
                    // a category with nothing unread causes no refresh.
                    if (changed) {
                        HubProvider.get().post(Dispatchers.Main, NotificationsUpdatedEvent())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Looks up a contact name for the dialed number; a non-empty name goes to the UI
            // thread through UiRunnable code 3, while a null or empty one posts a callout
            // CallEvent carrying a one-element list with that number.
            17 -> {
                val callDialerActivity = b as CallDialerActivity
                val callerName = ContactLookup.findName(CallDialerActivity.dialedNumber)
                if (!TextUtils.isEmpty(callerName)) {
                    callDialerActivity.runOnUiThread(UiRunnable(3, callDialerActivity, callerName))
                } else {
                    val numbers = ArrayList<String>()
                    numbers.add(CallDialerActivity.dialedNumber)
                    GlobalEventBus.getDefault().post(CallEvent("callout", numbers))
                }
            }
            16 -> {
                // assertNotSuspendingTransaction runs first, so calling this from inside a
                // suspending transaction throws before a statement is acquired.
                val dao = b as RecordDaoImpl
                (dao.database as RoomDatabase).assertNotSuspendingTransaction()
                // The shared statement is released in finally so it can be reused; endTransaction
                // without setTransactionSuccessful rolls the delete back when executeUpdateDelete
                // throws, and that exception still propagates.
                val statement = (dao.deleteStatement as SharedSQLiteStatement).acquire()
                (dao.database as RoomDatabase).beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    (dao.database as RoomDatabase).setTransactionSuccessful()
                } finally {
                    (dao.database as RoomDatabase).endTransaction()
                    (dao.deleteStatement as SharedSQLiteStatement).release(statement)
                }
            }
            15 -> {
                // Restarts the panel's animation from its beginning by resetting progress to 0
                // before playing; a null view does nothing.
                val panel = b as AnimationPanel
                val lottieAnimationView = panel.animationView
                if (lottieAnimationView != null) {
                    lottieAnimationView.setProgress(0.0f)
                    panel.animationView!!.playAnimation()
                }
            }
            14 -> {
                val task = b as BillingCheckTask
                // The check continues only when the foreground app matches currentPackage and the
                // activity differs from the previous one; otherwise it returns with no event
                // recorded. A foreground status of -1 marks a fake app, and with no foreground app
                // isFakeApp is false.
                val foreground = BillingCheckTask.foregroundApp
                val isFakeApp: Boolean
                if (foreground != null) {
                    if (!task.currentPackage.equals(foreground.packageName) || task.currentActivity.equals(task.previousActivity)) {
                        return
                    }
                    isFakeApp = BillingCheckTask.foregroundApp!!.status == -1
                } else {
                    isFakeApp = false
                }
                // A target listed in riskyPackages counts only when the app is not already flagged
                // fake, so at most one of the two flags is true; hasAppThreat is set if either is.
                val isRiskyPackage = !isFakeApp && BillingSettings.riskyPackages.contains(task.targetPackage)
                val hasAppThreat = isFakeApp || isRiskyPackage
                val context = task.context
                val packageManager = context.packageManager
                // An unknown package leaves info and the label null; the NameNotFoundException is
                // ignored and the event is still built.
                var info: ApplicationInfo? = null
                try {
                    info = packageManager.getApplicationInfo(task.targetPackage, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                }
                val label = (if (info != null) packageManager.getApplicationLabel(info) else null) as String?
                val event = BillingEvent(task.targetPackage, label)
                val networkState = task.networkState
                // Network states 1 and 2 count as unsafe; any other value, such as 0, does not.
                val isNetworkUnsafe = networkState == 1 || networkState == 2
                if (isNetworkUnsafe || task.deviceUnsafe || hasAppThreat) {
                    // An alert is dropped by an early return when the foreground app's package is
                    // in the stored trusted_pkg set; that return also skips recording the event.
                    if (BillingCheckTask.foregroundApp != null &&
                        BillingSettings.store.getStringSet("trusted_pkg", HashSet<String>())
                            .contains(BillingCheckTask.foregroundApp!!.packageName)
                    ) {
                        return
                    }
                    val intent = Intent(context, BillingAlertActivity::class.java)
                    // The app threat branch wins over the network and device branches. A fake
                    // foreground app gets threat type 4 and its package name; otherwise the stored
                    // scan result for the target picks the type: ransomware 1, fake 4, PUA 8, any
                    // other named threat 2.
                    if (hasAppThreat) {
                        if (isFakeApp) {
                            event.threatType = 4
                            BillingAlertActivity.alertType = 8
                            intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_scan_fake"
                            val app = BillingCheckTask.foregroundApp
                            if (app == null) {
                                intent.putExtra("key_pkg_name", "")
                            } else {
                                intent.putExtra("key_pkg_name", app.packageName)
                            }
                        } else {
                            val scanResult = ScanResultRepository.getInstance().findByPackage(task.targetPackage)
                            if (scanResult != null) {
                                val virusName = scanResult.virusName
                                // An empty virus name sets no threat type or action, but alertType
                                // and the package extra are still set below.
                                if (!TextUtils.isEmpty(virusName)) {
                                    val threat = ThreatName(virusName)
                                    if (threat.isRansomware()) {
                                        event.threatType = 1
                                        intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_scan_ransomeware"
                                    } else if (threat.isFake()) {
                                        event.threatType = 4
                                        intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_scan_fake"
                                    } else if (threat.isPua()) {
                                        event.threatType = 8
                                        intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_scan_pua"
                                    } else {
                                        event.threatType = 2
                                        intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_scan_malware"
                                    }
                                }
                                BillingAlertActivity.alertType = 8
                                intent.putExtra("key_pkg_name", task.targetPackage)
                            }
                        }
                    } else if (isNetworkUnsafe && task.deviceUnsafe) {
                        event.networkState = task.networkState
                        event.deviceState = 1
                        BillingAlertActivity.alertType = 8
                        intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_netdevice_unsafe"
                    } else if (isNetworkUnsafe) {
                        event.networkState = task.networkState
                        val connectionName = WifiUtils.getConnectionName(context)
                        intent.putExtra("key_connection_name", connectionName ?: "")
                        intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_scan_net_unsafe"
                    } else if (task.deviceUnsafe) {
                        event.deviceState = 1
                        intent.action = "com.pelsavio.tmmssuite.action.BillingSecurity_device_unsafe"
                    }
                    // The platform requires NEW_TASK when starting an activity from a non-Activity
                    // context, and task.context may be one; after the alert starts, the
                    // notification with BillingCheckTask.notificationId is cancelled.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    (context.getSystemService("notification") as NotificationManager).cancel(BillingCheckTask.notificationId)
                }
                // Reached whether or not an alert was shown, so every check that passed the early
                // returns is recorded with whatever threat, network and device fields were filled
                // in.
                BillingEventRecorder.getInstance().add(event)
            }
            13 -> {
                val waker = b as SelectorWaker
                try {
                    val semaphore = waker.semaphore
                    // The first tryAcquire does not wait; the selector is woken either way, and
                    // only a caller that got a permit goes on to the waking flag.
                    val notAcquired = !semaphore.tryAcquire()
                    val selector = waker.selector
                    selector.wakeup()
                    if (!notAcquired) {
                        val waking = waker.waking
                        // getAndSet lets only one caller own the wait: if waking was already true
                        // this caller just wakes the selector again, while the owner waits, wakes
                        // once more, and clears the flag in finally even if the wait ends early.
                        if (waking.getAndSet(true)) {
                            selector.wakeup()
                        } else {
                            var attempts = 0
                            try {
                                // 最多等待 100 次，每次 10 毫秒，被中断时提前结束
                                while (attempts < 100) {
                                    try {
                                        // Each pass can block for up to 10 ms, so a full run of
                                        // 100 passes can take about one second.
                                        semaphore.tryAcquire(10L, TimeUnit.MILLISECONDS)
                                        attempts++
                                        continue
                                    } catch (e: InterruptedException) {
                                    }
                                    break
                                }
                                selector.wakeup()
                            } finally {
                                waking.set(false)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            12 -> {
                // Runs when processing an intent is reported as too slow: a warning names the
                // intent action, and the request's task is given a null result through
                // trySetResult.
                val request = b as com.google.firebase.messaging.MessageIntentRequest
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.intent.action + " Releasing WakeLock."
                )
                request.task.trySetResult(null)
            }
            11 -> {
                saveQueue()
            }
            10 -> {
                (b as InstallationIdManager).refreshRegistration(false)
            }
            9 -> {
                (b as DefaultAnalyticsCollector).release()
            }
            8 -> {
                (b as WorkInitializer).ensureContextsScheduled()
            }
            7 -> {
                deliverAnimationResult()
            }
            6 -> {
                val roomTask = b as androidx.room.IdleDatabaseCloser
                // The flag reset, the call to onClosed() and the close run under the lock, so no other
                // holder of the lock sees them half done; database may be null and is closed only if
                // set.
                synchronized(roomTask.lock) {
                    roomTask.inUse = false
                    roomTask.onClose.onClosed()
                    roomTask.database?.close()
                }
            }
            5 -> {
                // Recreates the activity unless it is finishing; from API 28 recreate() is called
                // directly, and below that the hook path is tried first.
                val activity = b as Activity
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    var recreated = false
                    if (sdkInt >= 28) {
                        activity.recreate()
                        recreated = true
                    } else {
                        // 旧版本通过反射重启 Activity，失败时回退到 recreate()
                        val shouldUseRelaunch = sdkInt == 26 || sdkInt == 27
                        // The hook path is skipped when API 26 or 27 lacks requestRelaunch, or
                        // when both performStop hooks are missing; API 27 with requestRelaunch
                        // null goes straight to the recreate() fallback at the end.
                        val relaunchMethod = androidx.core.app.ActivityRecreationHooks.requestRelaunch
                        if (!(shouldUseRelaunch && relaunchMethod == null ||
                                androidx.core.app.ActivityRecreationHooks.performStop == null && androidx.core.app.ActivityRecreationHooks.performStopWithReason == null)
                        ) {
                            try {
                                val token = androidx.core.app.ActivityRecreationHooks.tokenField.get(activity)
                                // A null token or activity thread leaves recreated false, so the
                                // fallback recreate() runs.
                                if (token != null) {
                                    val activityThread = androidx.core.app.ActivityRecreationHooks.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = androidx.core.app.ActivityRecreationCallbacks(activity)
                                        // The callbacks are registered before the relaunch or
                                        // recreate call; both the token assignment and the
                                        // unregister in finally are posted to mainHandler, so they
                                        // run later from its queue rather than inline.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val mainHandler = androidx.core.app.ActivityRecreationHooks.mainHandler
                                        mainHandler.post { callbacks.token = token }
                                        try {
                                            // Only API 26 and 27 invoke requestRelaunch by
                                            // reflection with the token and fixed arguments; lower
                                            // versions that have a stop hook call recreate()
                                            // inside this guarded block.
                                            if (shouldUseRelaunch) {
                                                relaunchMethod.invoke(
                                                    activityThread,
                                                    token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            mainHandler.post { application.unregisterActivityLifecycleCallbacks(callbacks) }
                                        }
                                        recreated = true
                                    }
                                }
                            } catch (e: Throwable) {
                                // Any Throwable from the reflective steps, including the invoke,
                                // counts as not recreated and falls through to the plain
                                // recreate().
                                recreated = false
                            }
                        }
                    }
                    // On API 28 and above recreated is already true here, so this fallback never
                    // repeats the direct call.
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }
            // Like codes 8, 9, 10, 20, 21 and 27, codes 0 to 3 forward to one call on the object
            // in b with no checks of their own.
            2 -> {
                (b as FullyDrawnGate).reportIfUnheld()
            }
            3 -> {
                (b as androidx.biometric.BiometricPromptState).ignoringCancel = false
            }
            1 -> {
                DefaultBackAction.runDefaultBack(b as DefaultBackAction)
            }
            0 -> {
                (b as ComponentActivity).invalidateMenu()
            }
            20 -> {
                (b as FacebookPatternController.Privacy).start()
            }
            else -> {
                // Any code without a branch above, including 4, negative values and anything above
                // 28, runs c().
                c()
            }
        }
    }

    /**
     * Nothing happens while result is null; a non-null value goes to the success listeners, and
     * otherwise the result's exception goes to the failure listeners.
     */
    private fun deliverAnimationResult() {
        val task = b as AnimationTask
        val result = task.result
        if (result == null) {
            return
        }
        val composition = result.value
        if (composition != null) {
            task.notifySuccessListeners(composition)
            return
        }
        val th = result.exception
        // The failure listeners are copied under the task's lock so the loop works on a snapshot;
        // the listeners are still called while that lock is held.
        synchronized(task) {
            val failureListeners = ArrayList(task.failureListeners)

            // With no failure listener registered, the exception is logged as a warning instead of
            // being dropped silently.
            if (failureListeners.isEmpty()) {
                AnimationLogger.warning("Lottie encountered an error but no failure listener was added:", th)
            } else {
                val iterator = failureListeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onResult(th)
                }
            }
        }
    }

    /**
     * Joins the queue into one string under queueName, each item followed by the separator: items
     * a and b with a comma separator give a,b, with a trailing comma, and an empty queue stores an
     * empty string.
     */
    private fun saveQueue() {
        val queue = b as PreferencesQueue
        // Locking on items keeps other code that locks on the same deque from changing it during
        // the loop; commit writes synchronously on the calling thread and its boolean result is
        // ignored.
        synchronized(queue.items as ArrayDeque<*>) {
            val editor = (queue.preferences as SharedPreferences).edit()
            val key = queue.queueName
            val builder = StringBuilder()
            for (item in queue.items as ArrayDeque<String>) {
                builder.append(item)
                builder.append(queue.separator as String)
            }
            editor.putString(key, builder.toString()).commit()
        }
    }

    /**
     * Finishes main-screen startup: queues the what's-new dialog when needed and, while the
     * activity is running, starts services and alarms, registers the license receiver, chooses
     * between auto sign-in and license verification, and finally enables the dialog queue.
     */
    private fun c() {
        val mainUI = b as TmmsSuiteComMainEntry
        com.google.gson.internal.bind.RuntimeHelpers.I()
        val currentVersion = com.google.gson.internal.bind.RuntimeHelpers.a_4

        val currentContent = ABTest.getWhatsNewContent()

        // 使用 MMKV 获取存储的版本号和内容
        val mmkv = app.prefs.AppPrefs.preferences
        val lastShownVersion = mmkv.getString("current_record_version", "")
        val lastDisplayedContent = mmkv.getString("current_record_content", "")

        // 如果当前版本和内容都与上次不同，则需要显示
        if (!TextUtils.equals(currentVersion, lastShownVersion) && !TextUtils.equals(currentContent, lastDisplayedContent)) {
            // Both stored values are written before the dialog is queued, so a later call with the
            // same version and content queues nothing; content equal to none, or empty, queues
            // nothing and leaves the stored values unchanged.
            if (!TextUtils.isEmpty(currentContent) && !TextUtils.equals(currentContent, "none")) {
                mmkv.putString("current_record_version", currentVersion)
                mmkv.putString("current_record_content", currentContent)
                mainUI.mQueue.addDialog(MainEntryRunnable(mainUI, 4020, 3))
            }
        }

        if (!mmkv.getBoolean("as_whats_new_has_showed", false)) {
            val context = AppContextHolder.context
        }

        // Everything below runs only while mainUI is running; otherwise the receiver is not
        // registered and the dialog queue is not enabled by this call.
        if (mainUI.isRunning) {
            TmmsBootReceiver.initService(mainUI.applicationContext, mainUI.mNetworkJobManager, "main ui")
            TmmsBootReceiver.registerUpdateAlarm(mainUI.applicationContext, mainUI.mNetworkJobManager)
            mainUI.applicationContext
            synchronized(StartupTasks::class.java) {}
            mainUI.applicationContext
            StartupTasks.scheduleChecks()
            mainUI.applicationContext
            StartupTasks.scheduleUpdates()

            val holder = mainUI.licenseReceiverHolder

            // The receiver is created only when holder.context is still null, so later calls reuse
            // the same instance.
            if (holder.context == null) {
                holder.context = LicenseStatusReceiver(holder)
            }

            // The filter covers the success and error broadcasts of the license, auth key,
            // credential and access token requests, plus login, uninstall-cancel, purchase and
            // license-change notices, all sent to the one receiver.
            val intentFilter = IntentFilter()

            intentFilter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.succ")
            intentFilter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.erro")
            intentFilter.addAction("com.pelsavio.GetAuthKeyByCredentialMainUiRequest.succ")
            intentFilter.addAction("com.pelsavio.GetAuthKeyByCredentialMainUiRequest.erro")
            intentFilter.addAction("com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ")
            intentFilter.addAction("com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro")
            intentFilter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro")
            intentFilter.addAction("com.pelsavio.tmmssuite.SetLicenseRequest.succ")
            intentFilter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromMainUI.succ")
            intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro")
            intentFilter.addAction("com.tmmssuite.consumer.enterak.net.error")
            intentFilter.addAction("cancel_uninstall")
            intentFilter.addAction("com.pelsavio.tmmssuite.IAPUnCompleted")
            intentFilter.addAction("com.tmmssuite.consumer.login.pidchanged")
            intentFilter.addAction("com.pelsavio.tmmssuite.license.NttwLicenseHelper.LicenseChanged")

            val owner = holder.settings as TmmsSuiteComMainEntry
            val receiver = holder.context as BroadcastReceiver
            BroadcastHelper.register(owner, receiver, intentFilter)

            val i = mainUI.fromPage
            // fromPage 115, 4, 120 or 116 take the auto sign-in path when canAutoSignIn allows:
            // the stored auth key is used with login source 2, except fromPage 4, which uses the
            // easy activation code and source 4. A null or empty key queues dialog 4001.
            if (i == 115 || i == 4 || i == 120 || i == 116) {
                if (AppUtils.canAutoSignIn(mainUI)) {
                    var authKey = AuthKeyStore.read(mainUI.applicationContext)
                    mainUI.mLoginSource = 2
                    if (mainUI.fromPage == 4) {
                        authKey = TmmsSuiteComMainEntry.easyActivationCode
                        mainUI.mLoginSource = 4
                    }

                    if (TextUtils.isEmpty(authKey)) {
                        mainUI.mQueue.addDialog(MainEntryRunnable(mainUI, 4001, 5))
                    }
                }
            } else {
                // Other pages request the license verification scheduler instance unless
                // CloudMessageManager says the check should be skipped here; the returned instance
                // is not kept.
                if (!CloudMessageManager.shouldNotCheckLicenseInMainEntry()) {
                    LicenseVerificationScheduller.getInstance(
                        (mainUI.licenseReceiverHolder.settings as TmmsSuiteComMainEntry).applicationContext
                    )
                }
            }

            val dialogManager = mainUI.mQueue

            // Enabling the queue comes after every addition in this call, so the what's-new and
            // sign-in dialogs queued above are already waiting when showNextDialog runs.
            dialogManager.enabled = true
            dialogManager.showNextDialog()
        }
    }
}
