/*
 * Routes one-argument callbacks to many unrelated UI, worker and update handlers. Each instance
 * pairs a target object with an integer id, and invoke switches on the id to decide what type the
 * target is cast to and what to do with the argument. Because every branch casts without checking,
 * the target's runtime type must match the id, or the cast throws ClassCastException. Most
 * branches run for their side effects and return Unit, while id 18 and the default branch return
 * strings. Ids 7 and 8 share updateList, which tells them apart by id again.
 */
@file:Suppress("UNCHECKED_CAST")

package androidx.work

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.core2.AppGlobals
import core.AppLog
import app.coroutine.AppScope
import app.callblock2.CallBlockUtils
import app.expandlist.ClickListenerWrapper
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.gson.internal.bind.ObjectsUtil
import com.pelsavio.callblock.ui.CallDialerActivity
import com.pelsavio.notificationcenter.ui.NotificationCenterActivity
import com.pelsavio.socialprivacyscanner.adapter.ActionClickListener
import com.pelsavio.tmmssuite.antimalware.ui.calmerix.SafeInstaller
import com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry
import com.pelsavio.tmmssuite.consumer.scanner.update.UpdateResultPopActivity
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity
import com.pelsavio.tmmssuite.debug.RemoteConfigDebugMenuView
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.scan.internal.core.ScanGuardService
import com.pelsavio.tmmssuite.service.NetworkJobManager
import configsync.ConfigSyncTask
import scan.ui.ScanTestTimer
import app.feedback.FeedbackPopupHelper
import app.feedback.SubmitFeedbackClickListener as FeedbackSubmitListener
import mitarix.DisplayConfig
import app.cydato.MitaRixAllFixedModel
import app.cydato.MitaRixExpiredModel
import app.cydato.MitaRixNormalModel
import app.cydato.MitaRixSectorHeaderModel
import app.clicks.MitaRixListFragment
import guard.DelayedTask
import home.HomeViewModel
import home.RefreshTask
import app.inappupdate.InAppUpdateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import billing.LicenseUtils
import com.pelsavio.android.base.log.Logger
import app.registration.DeviceToken
import app.registration.RegisterResult
import app.results.ScanHistoryViewModel
import scanresult.ScanTrustViewModel
import app.scanner2.ScanSettingsState
import app.scanner2.ScanSettingsViewModel
import scopes.ScopeUtils
import app.logging.LayoutViews
import text.StringFormatter
import app.file.ThreatInfo
import app.scanner3.UpdateFragment
import app.report2.UrlFeedbackEvent
import app.icon.AppUtils
import java.util.concurrent.CancellationException

/**
 * target is the object the selected branch works on and id picks the branch. The arity of 1 passed
 * to Lambda matches the single parameter of invoke.
 */
class CallbackDispatch(@JvmField val target: Any?, @JvmField val id: Int) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Publishes a fetched list to one of two view models. Id 7 sets the scan history items, and
     * any other id (here only 8) sets the trust entries.
     */
    fun updateList(list: List<*>) {
        when (id) {
            7 -> (target as ScanHistoryViewModel).historyItems.setValue(list)
            else -> (target as ScanTrustViewModel).trustEntries.setValue(list)
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                // Completion handler for a SettableFuture. A null throwable means the work ended
                // normally, so the future must already be done. A CancellationException cancels
                // the future with interruption. Any other error is unwrapped one level to its
                // cause, if it has one, before being set.
                val it = p1 as Throwable?
                if (it == null) {
                    // require throws IllegalArgumentException if the future is not yet done when
                    // the handler runs with no error.
                    require((target as androidx.work.impl.utils.futures.SettableFuture<*>).isDone)
                } else if (it is CancellationException) {
                    (target as androidx.work.impl.utils.futures.SettableFuture<*>).cancel(true)
                } else {
                    (target as androidx.work.impl.utils.futures.SettableFuture<*>).setException(it.cause ?: it)
                }
                return Unit
            }
            // Dials CallDialerActivity.dialedNumber through CallBlockUtils, using the activity as
            // context, and only afterwards calls clearNumber.
            1 -> {
                val activity = target as CallDialerActivity
                CallBlockUtils.dialNumber(activity, CallDialerActivity.dialedNumber)
                activity.clearNumber()
                return Unit
            }
            2 -> {
                val activity = target as NotificationCenterActivity
                // Does not run the work inline; it queues a RunnableJobs with id 19 on the
                // activity's handler.
                activity.handler.post(androidx.activity.RunnableJobs(activity, 19))
                return Unit
            }
            3 -> {
                val it = p1 as ThreatInfo
                val installer = target as SafeInstaller
                val fragment = installer.installerFragment
                // Shows threat details only while the installer has a fragment. A null file path
                // or app name is passed as an empty string.
                if (fragment != null) {
                    fragment.showDetails(it, installer.filePath ?: "", installer.appName ?: "")
                }
                return Unit
            }
            4 -> {
                Logger.notifyChanged(target)
                return Unit
            }
            5 -> {
                (target as HubMainEntry).refresh()
                return Unit
            }
            6 -> {
                val vm = target as HomeViewModel
                // Starts RefreshTask on the main dispatcher in the scope ScopeUtils returns for
                // the view model. The cast adapts RefreshTask to the suspend block type that
                // launch expects.
                ScopeUtils.scopeOf(vm).launch(
                    Dispatchers.Main,
                    block = RefreshTask(vm, null) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            7 -> {
                updateList(p1 as List<*>)
                return Unit
            }
            8 -> {
                updateList(p1 as List<*>)
                return Unit
            }
            9 -> {
                // Compare-and-set retry loop. It reads the current settings state, builds a copy
                // carrying the fetched count as its level, and retries if another writer replaced
                // the state in between, so no concurrent update is lost. The log call sits inside
                // the loop and is written once per attempt.
                val level = (p1 as Number).toInt()
                val state = (target as ScanSettingsViewModel)._levelState
                do {
                    val old = state.value
                    Logger.logInt("realtime scan count of last 30days fetched: ", level, "ScanSettings")
                } while (!state.compareAndSet(old, ScanSettingsState.copy(old, 0, false, false, level, false, false, 0, false, 0, 0, false, 2039)))
                return Unit
            }
            10 -> {
                // Handles an update result code. -30 turns loading on and -20 does nothing. Other
                // codes stop loading and refresh the shown version, and they open a follow-up
                // screen only while the fragment is resumed and visible to the user.
                val code = p1 as Int?
                if (code == null || code != -30) {
                    if (code == null || code != -20) {
                        val fragment = target as UpdateFragment
                        fragment.setLoading(false)
                        fragment.updateLatestVersion()
                        val updateResultCode: Int = code!!
                        if (fragment.resumed && fragment.userVisible) {
                            // Code 26 opens the conflict dialog by class name in this app's
                            // package, with Au_Scan_Conflict_Type set to 4. If the activity is
                            // gone, the package name falls back to an empty string.
                            if (updateResultCode == 26) {
                                val intent = Intent()
                                val packageName = fragment.activity?.packageName
                                intent.setClassName(
                                    packageName ?: "",
                                    "com.pelsavio.tmmssuite.antimalware.scan.ConflictDialog"
                                )
                                intent.putExtra("Au_Scan_Conflict_Type", 4)
                                fragment.startActivity(intent)
                            } else {
                                // Codes 20 and 21 first run handleUpdateError on the application
                                // context and still show the result popup. For example, code 21
                                // calls handleUpdateError and then starts UpdateResultPopActivity
                                // with update_result_code 21.
                                if (updateResultCode == 20 || updateResultCode == 21) {
                                    ObjectsUtil.handleUpdateError(
                                        fragment.requireActivity().applicationContext
                                    )
                                }
                                val intent = Intent(fragment.activity, UpdateResultPopActivity::class.java)
                                intent.putExtra("update_result_code", updateResultCode)
                                fragment.startActivity(intent)
                            }
                        }
                    }
                } else {
                    (target as UpdateFragment).setLoading(true)
                }
                return Unit
            }
            11 -> {
                // Rebuilds the fragment's model list from the status lists held by the host
                // MitaRixActivity's view model.
                val fragment = target as MitaRixListFragment
                // The pending flag is set before anything else, even when the host activity is not
                // MitaRixActivity and the list is left unchanged.
                fragment.dataPending = true
                if (fragment.activity is MitaRixActivity) {
                    val args = fragment.arguments
                    // Bundle.getInt gives 0 when the key is absent, and the safe call gives null
                    // when there are no arguments. Both, like any value outside 1 to 3, map to
                    // category 4.
                    val category = args?.getInt("category")
                    val activity = fragment.activity as MitaRixActivity
                    val catChoosed = when (category) {
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        else -> 4
                    }
                    val liveData = activity.vm.statusData
                    var liveStatuses: List<DisplayConfig> = emptyList()
                    // Categories 1, 2 and 3 take the first, second and third component of
                    // statusData's value. A null value, a null component or category 4 leaves
                    // liveStatuses empty, which later yields the single all-fixed model.
                    if (liveData.value != null) {
                        when (catChoosed) {
                            1 -> {
                                val lists = liveData.value
                                if (lists != null) {
                                    val list = lists.first
                                    if (list != null) {
                                        liveStatuses = list
                                    }
                                }
                            }
                            2 -> {
                                val lists = liveData.value
                                if (lists != null) {
                                    val list = lists.second
                                    if (list != null) {
                                        liveStatuses = list
                                    }
                                }
                            }
                            3 -> {
                                val lists = liveData.value
                                if (lists != null) {
                                    val list = lists.third
                                    if (list != null) {
                                        liveStatuses = list
                                    }
                                }
                            }
                            4 -> {
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    val activity2 = fragment.activity as MitaRixActivity
                    val vm2 = activity2.vm
                    val adapter = fragment.adapter
                    val bus = vm2.bus
                    val c = AppGlobals.appContext
                    // When the application context is null nothing is rebuilt or notified, and the
                    // adapter keeps its previous models.
                    if (c != null) {
                        val models = adapter.models
                        // The models are rebuilt from scratch on every call, so clearing first
                        // keeps stale items from surviving.
                        models.clear()
                        if (liveStatuses.isEmpty()) {
                            val model = MitaRixAllFixedModel()
                            model.id("all_fixed")
                            models.add(model)
                        } else {
                            // An item goes to expired only when the license is expired and the
                            // item needs one; every other item goes to normal. Normal items are
                            // sorted and placed first, and sorted expired items are appended after
                            // them, so expired items form one trailing block.
                            val sorted = ArrayList<DisplayConfig>()
                            val expired = ArrayList<DisplayConfig>()
                            val normal = ArrayList<DisplayConfig>()
                            val isLicense = LicenseUtils.isLicenseExpired(AppGlobals.appContext)
                            for (it1 in liveStatuses) {
                                if (isLicense && it1.needsLicense) {
                                    expired.add(it1)
                                    continue
                                }
                                normal.add(it1)
                            }
                            sorted.addAll(normal.sortedWith(androidx.coordinatorlayout.widget.ListComparator(11)))
                            sorted.addAll(expired.sortedWith(androidx.coordinatorlayout.widget.ListComparator(12)))

                            // count the items placed before the first license-expired one
                            val iterator = sorted.iterator()
                            // Because the expired items trail, the loop ends with itExpired equal
                            // to the number of normal items. For example, 3 normal and 2 expired
                            // items give itExpired 3 and expiredCount 2. With no expired license,
                            // itExpired equals the list size and expiredCount is 0.
                            var itExpired = 0
                            while (iterator.hasNext() &&
                                !(iterator.next().needsLicense && LicenseUtils.isLicenseExpired(c))
                            ) {
                                itExpired++
                            }

                            val expiredCount = sorted.size - itExpired
                            var isFixedHeaderAdded = false
                            var isExpiredHeaderAdded = false
                            var expiredIndex = 0
                            for (it2 in sorted) {
                                val isExpiredItem = it2.needsLicense && LicenseUtils.isLicenseExpired(c)
                                // Each header is added once. The expired header comes before the
                                // first expired item, titled by whether the trial or the full
                                // license ran out. The other header comes before the first normal
                                // item.
                                if (isExpiredItem) {
                                    val type = c.getString(
                                        if (NetworkJobManager.getInstance(c).isTrialLicenseExpired())
                                            R.string.ttf_list_header_expired_title
                                        else R.string.ttf_list_header_full_license_expired_title
                                    )
                                    if (!isExpiredHeaderAdded) {
                                        val header = MitaRixSectorHeaderModel()
                                        header.id("header")
                                        // header.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                        header.title = type
                                        // header.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                        header.expired = true
                                        models.add(header)
                                        isExpiredHeaderAdded = true
                                    }
                                } else if (!isFixedHeaderAdded) {
                                    val header = MitaRixSectorHeaderModel()
                                    header.id("header_expired")
                                    // A single normal item gets the singular title. Otherwise the
                                    // plural string is formatted with the count, so 3 normal items
                                    // give the multi title with "3".
                                    val type =
                                        if (itExpired <= 1)
                                            c.getString(R.string.ttf_list_header_single) else c.getString(
                                            R.string.ttf_list_header_multi,
                                            itExpired.toString()
                                        )
                                    // header.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                    header.title = type
                                    // header.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                    header.expired = false
                                    models.add(header)
                                    isFixedHeaderAdded = true
                                }

                                if (isExpiredItem) {
                                    val model = MitaRixExpiredModel()
                                    model.id(it2.key)
                                    // model.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                    model.data = it2
                                    val onlyOne = expiredCount <= 1
                                    // model.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                    model.isSingle = onlyOne
                                    // Position marks where an expired item sits in its block. With
                                    // expiredCount 1, position is 0 and isSingle is true.
                                    // Otherwise the first item gets -1, the last gets 1 and middle
                                    // items get 0; three expired items get -1, 0 and 1.
                                    val position = if (expiredCount != 1) {
                                        if (expiredIndex == 0) -1 else if (expiredIndex == expiredCount - 1) 1 else 0
                                    } else {
                                        0
                                    }
                                    // model.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                    model.position = position
                                    models.add(model)
                                    ++expiredIndex
                                    // Skips the normal-model path below, so each item yields
                                    // exactly one model.
                                    continue
                                }
                                // Normal items carry the view model's bus as well as their data.
                                // Expired items do not.
                                val model = MitaRixNormalModel()
                                model.id(it2.key)
                                // model.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                model.bus = bus
                                // model.onMutation() runs in the model's own setters (EpoxyModel.onMutation is protected)
                                model.data = it2
                                models.add(model)
                            }
                            LicenseUtils.isLicenseExpired(c)
                        }
                        // Notifies the adapter once, after the whole list is rebuilt, including in
                        // the all-fixed case.
                        adapter.notifyModelsChanged()
                    }
                }
                return Unit
            }
            12 -> {
                (target as RemoteConfigDebugMenuView).adapter.requestModelBuild()
                return Unit
            }
            13 -> {
                val it = p1 as RegisterResult
                val timer = target as ScanTestTimer
                // Clears the timer's done flag, then writes the result line unless the status
                // shows one of the two busy messages. In that case the status is reset to Ready
                // and the result line is left untouched.
                timer.done.set(false)
                val binding = timer.binding
                if ((binding.statusText as TextView).text != "Another update is running, please wait" &&
                    (binding.statusText as TextView).text != "Another scan is running, please wait"
                ) {
                    // For example, a successful result shows "updated:true, code:" followed by
                    // describeCode's text for its result code.
                    val message = "updated:" + it.success + ", code:" + StringFormatter.describeCode(it.resultCode)
                    (binding.resultText as TextView).text = message
                } else {
                    (binding.statusText as TextView).text = "Ready"
                }
                return Unit
            }
            14 -> {
                val it = p1 as DeviceToken
                // Wraps the device token and the views in a ResultCallbacks with id 6 and hands it
                // to ConfigSyncTask. The task is launched on the IO dispatcher in AppScope's
                // scope, off the main thread.
                val task = androidx.room.ResultCallbacks(6, it, target as LayoutViews)
                AppScope.scope().launch(
                    Dispatchers.IO,
                    block = ConfigSyncTask(null, task) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            15 -> {
                // The popup is built only when the argument is false; true does nothing.
                if (!(p1 as Boolean)) {
                    val meta = target as UrlFeedbackEvent
                    val url = meta.url
                    val feedback = meta.entry
                    val support = feedback.blockedType
                    val reason = feedback.category

                    // The inflated view is stored in FeedbackPopupHelper.overlayView and read back
                    // from that shared field for both the listeners and addView.
                    val view = LayoutInflater.from(AppGlobals.appContext)
                        .inflate(R.layout.popup_malicious_url_feedback, null)
                    FeedbackPopupHelper.overlayView = view
                    val systemService = AppGlobals.appContext?.getSystemService("window")
                    val wm = systemService as WindowManager
                    val popupView = FeedbackPopupHelper.overlayView!!
                    // The close and submit listeners both hold the window manager, the popup view
                    // and the URL. Submit also carries the blocked type and category from the
                    // feedback entry.
                    popupView.findViewById<View>(R.id.malicious_url_feedback_top_close)
                        ?.setOnClickListener(
                            ClickListenerWrapper(ActionClickListener(7, wm, popupView, url))
                        )
                    val submit = popupView.findViewById<TextView>(R.id.malicious_url_feedback_submit)
                    val transView = AppGlobals.appContext?.resources
                        ?.getString(R.string.url_feedback_toast_submit)
                    AppUtils.applyText(submit, transView)
                    submit.setOnClickListener(
                        ClickListenerWrapper(
                            FeedbackSubmitListener(wm, popupView, url, support, reason)
                        )
                    )
                    // Only dismissing older popups and adding the new view are guarded. An
                    // exception there is logged under MaliciousURLFeedback and the view is not
                    // recorded. Failures while inflating or wiring listeners happen outside the
                    // try and propagate.
                    try {
                        FeedbackPopupHelper.dismissPopups()
                        FeedbackPopupHelper.dismissThanksPopups()
                        val overlayView = FeedbackPopupHelper.overlayView
                        val params = WindowManager.LayoutParams()
                        params.width = -1
                        params.format = -3
                        params.gravity = 80
                        params.type = 2003
                        params.flags = 40
                        params.height = -2
                        // The window type is picked by API level and overrides the value set a few
                        // lines above.
                        if (AppUtils.isAtLeastOreo()) {
                            params.type = 2038
                        } else if (Build.VERSION.SDK_INT > 24) {
                            params.type = 2002
                        } else {
                            params.type = 2005
                        }
                        wm.addView(overlayView, params)
                        // The view is tracked in popupViews and the URL stored as currentUrl only
                        // after addView returns.
                        FeedbackPopupHelper.popupViews.add(popupView)
                        FeedbackPopupHelper.currentUrl = url
                    } catch (e: Exception) {
                        Logger.logText("show popup, ", e.message, "MaliciousURLFeedback")
                    }
                }
                return Unit
            }
            16 -> {
                val appUpdateInfo = p1 as AppUpdateInfo
                Logger.logInt(
                    "update info | currentVersion:12005462, playVersion:",
                    appUpdateInfo.availableVersionCode(),
                    "TMMSInAppUpdate"
                )
                val currentPlayVersionCode = appUpdateInfo.availableVersionCode()
                val store = InAppUpdateStore.storage
                // A Play version newer than the stored one resets the notification and popup
                // counters and timestamps to zero. For example, stored 100 with 101 available
                // resets them, while 100 again leaves them as they are. The stored version is
                // overwritten in either case, and 0 is the default when none was saved.
                if (currentPlayVersionCode > store.getInt("latest_available_play_version", 0)) {
                    store.encode("notification_show_count", 0)
                    store.encode("is_notification_tapped", false)
                    store.encode("immediate_popup_count", 0)
                    store.encode("flexible_download_popup_count", 0)
                    store.encode("flexible_install_popup_count", 0)
                    store.encode("last_notification_timestamp", 0L)
                    store.encode("last_popup_timestamp", 0L)
                }
                store.encode("latest_available_play_version", currentPlayVersionCode)

                val available: Boolean
                // Availability codes 2 and 3 count as available. Any other code is logged and
                // reported as unavailable.
                if (appUpdateInfo.updateAvailability() != 2 && appUpdateInfo.updateAvailability() != 3) {
                    Logger.logInt("update unavailable, code: ", appUpdateInfo.updateAvailability(), "TMMSInAppUpdate")
                    available = false
                } else {
                    AppLog.info("TMMSInAppUpdate", "update available.")
                    available = true
                }
                // The target is the caller's callback. It receives the flag, the raw availability
                // code, a null error and the info itself.
                val callback = target as (Boolean, Int, Throwable?, AppUpdateInfo) -> Unit
                callback.invoke(available, appUpdateInfo.updateAvailability(), null, appUpdateInfo)
                return Unit
            }
            17 -> {
                val service = target as ScanGuardService
                // Posts DelayedTask for the service to the main looper after 500 ms, so it runs on
                // the main thread whatever thread this callback is on.
                Handler(Looper.getMainLooper())
                    .postDelayed(DelayedTask(service, 9), 500L)
                return Unit
            }
            18 -> {
                // Element formatter for a collection's toString. An element that is the collection
                // itself prints as "(this Collection)" instead of recursing endlessly, and null
                // prints as "null".
                return if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            }
            else -> {
                // Any other id treats the target as text and returns the part covered by the
                // range, both ends included. For example, 1..3 of "abcdef" gives "bcd".
                val range = p1 as IntRange
                return (target as CharSequence).substring(range)
            }
        }
    }
}
