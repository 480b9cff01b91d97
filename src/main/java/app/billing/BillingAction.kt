/*
 * Runs one of many callbacks, chosen by an integer id fixed at construction. invoke switches on
 * that id, casts its single argument to the type that branch expects, and returns Unit, a String
 * or a Boolean? depending on the branch. The branches cover remote device commands,
 * license-setting outcomes with a per-order retry counter in Logger.retryCounts, subscription
 * renewal tracking over a purchase list, intro-price checks, dialog dismissal and permission
 * queries. onSetLicenseSuccess, onPurchaseLaunchFailed and checkActivityPermission branch again on
 * the same id, so the constructor id picks the behaviour in both places.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.SharedHelpers
import app.common2.BooleanHolder
import app.common2.KeyValuePair
import app.common2.ScreamRequest
import app.common2.TokenPair
import app.common3.SharedState
import app.compat.CompatBase
import app.core.BackgroundRunner
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutine.AppListAdapter
import app.coroutine.AppScope
import app.coroutine.ErrorEvent
import app.coroutine.IntroPricePopChecker
import app.coroutine.Logger
import app.coroutine.PageEvent
import app.coroutine.BillingRetryJob as TrialPolicy
import functions.Callback
import app.icon.AppUtils
import app.icon.PermissionUtils2
import guard.monitor.LocationServiceUtils
import app.util.LogHelper
import app.notify.mapPermissionKey
import app.onboarding.WelcomeIntroFeatureItem
import app.permissions2.DcnAcceptedEvent
import prefs.PreferenceStore
import app.prefs.AppPrefs
import session.AppSession
import app.setup.LdpUtils
import app.shield.NetworkUtils
import text.StringUtils2
import com.android.billingclient.api.Purchase
import com.pelsavio.tmmssuite.consumer.antitheft.ui.ScreamActivity
import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountPageActivity
import com.pelsavio.tmmssuite.service.BillingSetLicenseFailedEvent
import com.pelsavio.tmmssuite.service.BillingSetLicenseSuccessEvent
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.PreferenceHelper
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackerConfig
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Lambda base declares arity one. Passing an argument of the wrong type for the chosen id
 * fails with a ClassCastException at the cast in invoke.
 */
class BillingAction(private val actionId: Int) : Lambda<Any?>(1), Callback<Any?, Any?> {
    companion object {
        /**
         * Each instance holds no state apart from its id, so these 26 shared instances can be
         * reused by any caller. invoke also handles ids 6, 7, 8 and 15, which have no instance
         * here.
         */
        @JvmField val DEFAULT_ACTION = BillingAction(0)
        /**
         * Id 1 runs the remote command branch of invoke.
         */
        @JvmField val LICENSE_UPDATED_ACTION = BillingAction(1)
        /**
         * Id 2 reaches onSetLicenseSuccess, which only reports that the license was updated.
         */
        @JvmField val PURCHASE_LAUNCH_ACTION = BillingAction(2)
        /**
         * Id 3 runs the account-setup check in invoke, not a dialog dismissal.
         */
        @JvmField val DIALOG_DISMISS_ACTION = BillingAction(3)
        @JvmField val LICENSE_SUCCESS_ACTION = BillingAction(4)
        @JvmField val LICENSE_FAILED_ACTION = BillingAction(5)
        @JvmField val DIALOG_DISMISS_ACTION_9 = BillingAction(9)
        @JvmField val DIALOG_DISMISS_ACTION_10 = BillingAction(10)
        @JvmField val DIALOG_DISMISS_ACTION_11 = BillingAction(11)
        @JvmField val DIALOG_DISMISS_ACTION_12 = BillingAction(12)
        @JvmField val DIALOG_DISMISS_ACTION_13 = BillingAction(13)
        @JvmField val DIALOG_DISMISS_ACTION_14 = BillingAction(14)
        /**
         * Id 16 turns a WelcomeIntroFeatureItem into its name.
         */
        @JvmField val TRANSFORM_ACTION_16 = BillingAction(16)
        /**
         * Ids 17 and 19 return Unit without reading their argument.
         */
        @JvmField val VALIDATE_ACTION_17 = BillingAction(17)
        /**
         * Ids 18 and 20 return mapPermissionKey text for a String key.
         */
        @JvmField val TEXT_ACTION_18 = BillingAction(18)
        @JvmField val VALIDATE_ACTION_19 = BillingAction(19)
        @JvmField val TEXT_ACTION_20 = BillingAction(20)
        @JvmField val PERMISSION_ACTION_21 = BillingAction(21)
        @JvmField val PERMISSION_ACTION_22 = BillingAction(22)
        @JvmField val PERMISSION_ACTION_23 = BillingAction(23)
        @JvmField val PERMISSION_ACTION_24 = BillingAction(24)
        @JvmField val PERMISSION_ACTION_25 = BillingAction(25)
        @JvmField val PERMISSION_ACTION_26 = BillingAction(26)
        @JvmField val PERMISSION_ACTION_27 = BillingAction(27)
        @JvmField val PERMISSION_ACTION_28 = BillingAction(28)
        @JvmField val PERMISSION_ACTION_29 = BillingAction(29)
    }

    /**
     * Ids outside 0 to 29 fall to the final branch and are handled like the permission ids.
     */
    override fun invoke(arg: Any?): Any? {
        return when (actionId) {
            0 -> {
                val state = SharedState()
                // The alarm screen opens only when canExecute on a fresh SharedState passes and
                // the SCREAM flag in NetworkUtils.kvStore is true. A null store counts as false.
                if (state.canExecute(false, false)) {
                    if (NetworkUtils.kvStore?.getBoolean("SCREAM", false) == true) {
                        // The context is taken from the state's unset property by a cast.
                        val context = state.unset as Context?
                        val intent = Intent(context, ScreamActivity::class.java)
                        intent.addFlags(268435456)
                        context?.startActivity(intent)
                    }
                }
                Unit
            }
            1 -> {
                // The key is the command name and the value is the order id. CompatBase built from
                // both decides whether any command runs.
                val pair = arg as TokenPair
                val command = pair.key
                val cmdOrderId = pair.value
                if (CompatBase(command, cmdOrderId).canExecute(false, false)) {
                    LogHelper.logValue("command:", command, "RemoteCommandAction")
                    // Matching is exact and case-sensitive. Any other command falls to the empty
                    // else and does nothing.
                    when (command) {
                        "LOCATE" -> {
                            // The same order id and status pair is both posted on the IO event bus
                            // and dispatched to the current session's jobs, so listeners on either
                            // path receive it.
                            EventBus.postOnIo(BackgroundRunner.scope, KeyValuePair(cmdOrderId, "ED000"))
                            CoroutineJobs.dispatch(AppSession.current(), KeyValuePair(cmdOrderId, "ED000"))
                        }
                        "SCREAM" -> {
                            EventBus.postOnIo(BackgroundRunner.scope, ScreamRequest())
                        }
                        "LOCK" -> {
                            // Locking needs the can_lock flag. The order id is saved under
                            // TRANSITION_ID before SharedHelpers.d is called with the LDP premium
                            // and login state.
                            if (NetworkUtils.kvStore?.getBoolean("can_lock", false) == true) {
                                AppPrefs.prefs.putString("TRANSITION_ID", cmdOrderId)
                                val instance = NetworkJobManager.getInstance(AppGlobals.appContext)
                                SharedHelpers.d(true, false, false, LdpUtils.isLdpPremiumActive(), instance.isLogin())
                            }
                        }
                        "WIPE" -> {
                            if (NetworkUtils.kvStore?.getBoolean("can_wipe", false) == true) {
                                // The LDP premium state is read once, and that value goes down
                                // both paths before a sign-out event is tracked.
                                val ldpActive = LdpUtils.isLdpPremiumActive()
                                EventBus.postOnIo(BackgroundRunner.scope, BooleanHolder(ldpActive))
                                CoroutineJobs.dispatch(AppSession.current(), BooleanHolder(ldpActive))
                                FireBaseTracker.getInstance(AppGlobals.appContext)
                                    .trackSignOutEvent("signout because of LDP wipe data", true)
                            }
                        }
                        else -> {}
                    }
                }
                Unit
            }
            2 -> onSetLicenseSuccess(arg as BillingSetLicenseSuccessEvent)
            3 -> {
                LogHelper.checkCast(arg)
                // When the account still needs setup, setup completion is reset to false. The
                // setup page then opens unless Logger.setupPageSuppressed is set. The application
                // context must be non-null, or the !! throws.
                if (AppUtils.needsAccountSetup(AppGlobals.appContext)) {
                    PreferenceHelper.getInstance(AppGlobals.appContext).setupAccountCompeted(false)
                    TmmsLogger2.errorTagged("BillingEventsReceiver", "user haven't login after IAP, need show setup account page")
                    if (!Logger.setupPageSuppressed) {
                        TmmsLogger2.errorTagged("BillingEventsReceiver", "go to setup account page")
                        val intent = Intent(AppGlobals.appContext!!, SetUpAccountPageActivity::class.java)
                        intent.addFlags(268435456)
                        AppGlobals.appContext!!.startActivity(intent)
                    }
                }
                Unit
            }
            4 -> onSetLicenseSuccess(arg as BillingSetLicenseSuccessEvent)
            5 -> {
            val ev = arg as BillingSetLicenseFailedEvent
            val orderId = ev.orderId
            val respCode = ev.respCode
            val respError = ev.respError
            val msg = "receive WSE 'set license' failed event $orderId, code:$respCode, msg:$respError"
            TmmsLogger2.errorTagged("TMMSBillingManager", msg)
            Logger.logManager.appendLog(msg)
            // Events with a null or empty order id are only logged: no retry, no error event and
            // no tracking.
            if (!ev.orderId.isNullOrEmpty()) {
                // Attempts are counted per order id, starting from 0 when absent. For example, the
                // first failure for an order stores 1 and launches attempt 1. The fourth failure
                // stores 4 and posts an ErrorEvent carrying the response code instead.
                val i = (Logger.retryCounts.get(ev.orderId) ?: 0) + 1
                Logger.retryCounts[ev.orderId] = i
                // retry up to three times, then report the failure
                if (i <= 3) {
                    // The retry job runs on the IO dispatcher in AppScope's scope and receives the
                    // attempt number and the failed event.
                    AppScope.get().launch(Dispatchers.IO) {
                        TrialPolicy(i, ev)
                    }
                } else {
                    EventBus.postOnIo(BackgroundRunner.scope, ErrorEvent(ev.respCode))
                }
                // Failure tracking runs for every failure with an order id, whether or not a retry
                // was started.
                FireBaseTracker.getInstance(AppGlobals.appContext).trackSetLicenseFailure(
                    AppGlobals.processName,
                    ev.orderId,
                    ev.respCode,
                    ev.respError
                )
            }
            Unit
            }
            6 -> onPurchaseLaunchFailed((arg as Number).toInt())
            7 -> {
            // The argument must be a list of Purchase.
            val purchases = arg as List<Purchase>
            var foundPurchase: Purchase? = null
            // The loop does not stop at a match, so the last purchase whose first SKU contains _ar
            // is kept. Purchases with no SKUs are skipped.
            for (p in purchases) {
                if (p.skus.isNotEmpty()) {
                    val pid = p.skus[0]
                    if (StringUtils2.contains(pid, "_ar", false)) {
                        foundPurchase = p
                    }
                }
            }
            if (foundPurchase != null) {
                // Only SKUs containing 1month_ or 1year_ are tracked. Any other match ends in the
                // empty branch.
                val productIdFull = if (foundPurchase.skus.isNotEmpty()) foundPurchase.skus[0] else ""
                if (StringUtils2.contains(productIdFull, "1month_", false)) {
                    var lastOrder = PageEvent.kv.j("last_monthly_renew_order", null)
                    // When the value read for the order key is empty or differs from this order
                    // id, kv.q receives the order id and kv.p receives a zero time for the
                    // renewal-time key.
                    if (lastOrder.isNullOrEmpty() || lastOrder != foundPurchase.orderId) {
                        PageEvent.kv.q("last_monthly_renew_order", foundPurchase.orderId)
                        PageEvent.kv.p(0L, "last_monthly_renew_time")
                    }
                    // A nonzero value for the time key is the reference; otherwise the purchase
                    // time is used. Example: a reference 40 days old exceeds the 31-day window of
                    // 2,678,400,000 ms, so a renewal is tracked and the current time is passed for
                    // the time key. At 20 days nothing happens.
                    val lastTime = if (PageEvent.kv.g(0L, "last_monthly_renew_time") != 0L) PageEvent.kv.g(0L, "last_monthly_renew_time") else foundPurchase.purchaseTime
                    if (System.currentTimeMillis() - lastTime <= 31 * 24 * 60 * 60 * 1000L) {
                            Unit
                    } else {
                            PageEvent.kv.p(System.currentTimeMillis(), "last_monthly_renew_time")
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackPurchaseRenewal(
                            productIdFull,
                            foundPurchase.orderId,
                            foundPurchase.purchaseTime
                        )
                        TmmsLogger2.errorTagged("TMMSBillingManager", "check subscription renewal (inaccurate). renewal -> ${foundPurchase.orderId} with $productIdFull")
                    }
                } else if (StringUtils2.contains(productIdFull, "1year_", false)) {
                    // The yearly branch repeats the monthly logic with its own keys and a 366-day
                    // window of 31,622,400,000 ms.
                    var lastOrder = PageEvent.kv.j("last_yearly_renew_order", null)
                    if (lastOrder.isNullOrEmpty() || lastOrder != foundPurchase.orderId) {
                        PageEvent.kv.q("last_yearly_renew_order", foundPurchase.orderId)
                        PageEvent.kv.p(0L, "last_yearly_renew_time")
                    }
                        val lastTime = if (PageEvent.kv.g(0L, "last_yearly_renew_time") != 0L) PageEvent.kv.g(0L, "last_yearly_renew_time") else foundPurchase.purchaseTime
                        if ((System.currentTimeMillis() - lastTime) <= 366 * 24 * 60 * 60 * 1000L) {
                        Unit
                    } else {
                            PageEvent.kv.p(System.currentTimeMillis(), "last_yearly_renew_time")
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackPurchaseRenewal(
                            productIdFull,
                            foundPurchase.orderId,
                            foundPurchase.purchaseTime
                        )
                        TmmsLogger2.errorTagged("TMMSBillingManager", "check subscription renewal (inaccurate). renewal -> ${foundPurchase.orderId} with $productIdFull")
                    }
                } else {
                    Unit
                }
            }
            Unit
            }
            8 -> {
                // The Boolean is only cast, never read, so a non-Boolean argument throws.
                arg as Boolean
                val npd = IntroPricePopChecker
                // A days-to-notice value of zero or less skips the check. Otherwise both user
                // types call checkFreeMode and differ only in the logged text.
                val shouldCheck = TrackerConfig.getIntroPricePopDaysToNotice() <= 0
                if (shouldCheck) {
                    TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "skip ck itp n. days to notice <= 0")
                } else if (AppPrefs.isTrackUpgrade()) {
                    TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "ck itp n for users (type 2).")
                    npd.checkFreeMode()
                } else {
                    TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "ck itp n for users (type 1).")
                    npd.checkFreeMode()
                }
                Unit
            }
            // Ids 9 to 14 all dismiss the given dialog and nothing else.
            9 -> dismissDialog(arg as DialogInterface)
            10 -> dismissDialog(arg as DialogInterface)
            11 -> dismissDialog(arg as DialogInterface)
            12 -> dismissDialog(arg as DialogInterface)
            13 -> dismissDialog(arg as DialogInterface)
            14 -> dismissDialog(arg as DialogInterface)
            15 -> onPurchaseLaunchFailed((arg as Number).toInt())
            16 -> (arg as WelcomeIntroFeatureItem).name
            17 -> Unit
            18 -> toDisplayText(arg as String)
            19 -> Unit
            20 -> toDisplayText(arg as String)
            // Ids 21 to 29, and every id not matched above, return the Boolean? from
            // checkActivityPermission.
            21 -> checkActivityPermission(arg as Activity)
            22 -> checkActivityPermission(arg as Activity)
            23 -> checkActivityPermission(arg as Activity)
            24 -> checkActivityPermission(arg as Activity)
            25 -> checkActivityPermission(arg as Activity)
            26 -> checkActivityPermission(arg as Activity)
            27 -> checkActivityPermission(arg as Activity)
            28 -> checkActivityPermission(arg as Activity)
            29 -> checkActivityPermission(arg as Activity)
            else -> checkActivityPermission(arg as Activity)
        }
    }

    /**
     * invoke reaches this for ids 2 and 4. Id 2 only reports that the license was updated; any
     * other id does the full success handling.
     */
    fun onSetLicenseSuccess(event: BillingSetLicenseSuccessEvent) {
        when (actionId) {
            2 -> AppListAdapter.report("license updated.")
            else -> {
                val msg = "receive WSE 'set license' success event ${event.orderId}"
                TmmsLogger2.errorTagged("TMMSBillingManager", msg)
                Logger.logManager.appendLog(msg)
            if (!event.orderId.isNullOrEmpty()) {
                // The order is removed from the persisted processing list by load, remove and
                // save. The list is then loaded again so the log shows what remains.
                val list = PageEvent.loadProcessingOrders()
                list.remove(event.orderId)
                PageEvent.saveProcessingOrders(list)
                Logger.logManager.appendLog("current unhandled orders:${PageEvent.loadProcessingOrders()}")
            }
                // A retry count already kept for this order is set to Int.MAX_VALUE. Orders
                // without a count get no new entry.
                if (Logger.retryCounts.containsKey(event.orderId)) Logger.retryCounts[event.orderId] = Int.MAX_VALUE
            }
        }
    }

    fun dismissDialog(di: DialogInterface) {
        di.dismiss()
    }

    /**
     * Only id 6 logs and appends the launch-failure code. Other ids, such as 15, make this a
     * no-op.
     */
    fun onPurchaseLaunchFailed(code: Int) {
        when (actionId) {
            6 -> {
                val msg = "purchase flow launch not successful, execute action failed. code:$code"
                TmmsLogger2.errorTagged("TMMSBillingManager", msg)
                Logger.logManager.appendLog(msg)
            }

            else -> {}
        }
    }

    /**
     * Ids map as follows: 21 and 22 check accessibility, 23 checks overlay drawing, 24 the call
     * log, 25 contacts, 26 the call-screening role, and 27 the fraud_buster_dcn_accepted
     * preference. 28 checks fine location, and any other id, including 29, checks whether location
     * services are enabled. act is used only by 23, 24, 25 and 28.
     */
    fun checkActivityPermission(act: Activity): Boolean? {
        return when (actionId) {
            21 -> PermissionUtils2.isAccessibilityEnabled()
            22 -> PermissionUtils2.isAccessibilityEnabled()
            23 -> PermissionUtils2.canDrawOverlays(act)
            24 -> PermissionUtils2.hasPermission(act, "android.permission.READ_CALL_LOG")
            25 -> PermissionUtils2.hasPermission(act, "android.permission.READ_CONTACTS")
            26 -> PermissionUtils2.isCallScreeningRoleHeld()
            27 -> PreferenceStore.prefs.getBoolean("fraud_buster_dcn_accepted", false)
            28 -> PermissionUtils2.hasPermission(act, "android.permission.ACCESS_FINE_LOCATION")
            else -> LocationServiceUtils.isEnabled()
        }
    }

    fun toDisplayText(key: String): String = mapPermissionKey(key)
}
