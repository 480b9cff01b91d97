/*
 * Backs a scan screen: liveEvents holds the latest result lists, and statusData re-exposes them as
 * a triple. startBackgroundTask hands this view model to a ScanCallbackHandler wrapped around a
 * MitaRixCollector. The constructor registers three event handlers, all tied to scopeJob: one on
 * the local jobQueue for CategoryKey events, and two on the bus from CoroutineJobs.getEventBus()
 * for DeviceToken and IndexedCode events. cleanUp cancels that job. filterIgnoredItems is a static
 * helper that drops the named item from a list while saving an ignored flag and reporting the
 * click.
 */
package app.clicks;

import androidx.lifecycle.BaseViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.applock.lockscreen.CallbackRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.devicescan.ScanCallbackHandler;
import app.registration.DeviceToken;
import app.registration.IndexedCode;
import app.scan.listener.SubscribableTask;
import app.scan.ui.MitaRixCollector;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CompletableJob;

import lazy.LazyValue;

import mitarix.DisplayConfig;
import mitarix.MitaRixCache;

public final class ScanViewModel extends BaseViewModel {
    /**
     * Holds the latest value, which statusData reads back; the cast there means anything stored
     * must be a mitarix.ResultLists or null.
     */
    public final AnyThreadLiveData liveEvents = new AnyThreadLiveData();
    public final EventBus jobQueue = new EventBus();
    /** The same bus, as the list models hold it for their click events. */
    public final EventBus bus = jobQueue;
    /**
     * The three result lists of liveEvents (security, privacy, insight: the list fragments'
     * categories 1 to 3) as a triple, read through when the things-to-fix lists refill.
     */
    @SuppressWarnings("unchecked")
    public final androidx.lifecycle.LiveData<kotlin.Triple<java.util.List<mitarix.DisplayConfig>, java.util.List<mitarix.DisplayConfig>, java.util.List<mitarix.DisplayConfig>>> statusData = new androidx.lifecycle.LiveData<kotlin.Triple<java.util.List<mitarix.DisplayConfig>, java.util.List<mitarix.DisplayConfig>, java.util.List<mitarix.DisplayConfig>>>() {
        // Nothing is stored in this LiveData itself. getValue builds a new Triple from liveEvents
        // on every read, so it is null whenever liveEvents holds nothing.
        @Override
        public kotlin.Triple<java.util.List<mitarix.DisplayConfig>, java.util.List<mitarix.DisplayConfig>, java.util.List<mitarix.DisplayConfig>> getValue() {
            mitarix.ResultLists lists = (mitarix.ResultLists) liveEvents.current();
            return lists == null ? null : new kotlin.Triple<>(lists.pendingItems, lists.doneItems, lists.failedItems);
        }
    };
    /**
     * Every subscription made in the constructor is registered against this job, and cleanUp
     * cancels it.
     */
    public final CompletableJob scopeJob = CoroutineJobs.createJob();

    // Keeps every item whose title differs from the ignored one; the ignored one is flagged and tracked.
    public static final ArrayList filterIgnoredItems(ScanViewModel viewModel, String finalConfig, ArrayList allItems) {
        // A new list is always returned, empty when allItems is null, so callers never get
        // allItems itself back.
        ArrayList filtered = new ArrayList();
        if (allItems != null) {
            Iterator iterator = allItems.iterator();
            while (iterator.hasNext()) {
                DisplayConfig item = (DisplayConfig) iterator.next();
                // Matched items are left out of the result. If several items match, each one
                // repeats the flag write and the tracking call, and a tracker instance is fetched
                // for each.
                if (RuntimeHelpers.b(item.title, finalConfig)) {
                    FireBaseTracker tracker = FireBaseTracker.getInstance(AppGlobals.appContext);
                    // The null check is needed because a Java switch on a null String throws
                    // NullPointerException. With null, matched items are only dropped and nothing
                    // is recorded.
                    if (finalConfig != null) {
                        // Each known name sets its own kvStore flag to true and tracks its own
                        // label; for example, "EvriVo" sets is_pay_guard_ignored and tracks
                        // "pay_guard". A name not listed here records nothing, but the item is
                        // still removed.
                        switch (finalConfig) {
                            case "ParentControl":
                                MitaRixCache.kvStore.putBoolean("is_parent_control_ignored", true);
                                tracker.trackMitaRixIgnoreClick("parental_control");
                                break;
                            case "WiFiChecker":
                                MitaRixCache.kvStore.putBoolean("is_wifi_checker_ignored", true);
                                tracker.trackMitaRixIgnoreClick("wifi_checker");
                                // Only WiFiChecker, EvriVo and SymeNix also report to
                                // telemetry.
                                TelemetryCollectionManager.wifiCheckerIgnore();
                                break;
                            case "UnknownSource":
                                MitaRixCache.kvStore.putBoolean("is_unknown_source_ignored", true);
                                tracker.trackMitaRixIgnoreClick("source_unknown");
                                break;
                            case "UsbDebug":
                                MitaRixCache.kvStore.putBoolean("is_usb_debug_ignored", true);
                                tracker.trackMitaRixIgnoreClick("usb_debug");
                                break;
                            case "Ldp":
                                MitaRixCache.kvStore.putBoolean("is_ldp_ignored", true);
                                tracker.trackMitaRixIgnoreClick("ldp");
                                break;
                            case "LockScreen":
                                MitaRixCache.kvStore.putBoolean("is_lock_screen_ignored", true);
                                tracker.trackMitaRixIgnoreClick("lock_screen");
                                break;
                            case "NotificationPermission":
                                MitaRixCache.kvStore.putBoolean("is_notification_permission_ignored", true);
                                tracker.trackMitaRixIgnoreClick("notification_permission");
                                break;
                            case "EvriVo":
                                MitaRixCache.kvStore.putBoolean("is_pay_guard_ignored", true);
                                tracker.trackMitaRixIgnoreClick("pay_guard");
                                TelemetryCollectionManager.evriVoIgnore();
                                break;
                            case "SymeNix":
                                MitaRixCache.kvStore.putBoolean("is_fraud_buster_ignored", true);
                                tracker.trackMitaRixIgnoreClick("fraud_buster");
                                TelemetryCollectionManager.symeNixIgnore();
                                break;
                            case "TwitterPrivacy":
                                MitaRixCache.kvStore.putBoolean("is_twitter_privacy_ignored", true);
                                tracker.trackMitaRixIgnoreClick("twitter");
                                break;
                            case "FacebookPrivacy":
                                MitaRixCache.kvStore.putBoolean("is_facebook_privacy_ignored", true);
                                tracker.trackMitaRixIgnoreClick("facebook");
                                break;
                        }
                    }
                } else {
                    // Kept items stay in the same order as in allItems.
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    /**
     * Collection runs on a new raw thread rather than in scopeJob, so cancelling the scope in cleanUp()
     * does not stop it.
     */
    public final void startBackgroundTask() {
        // The single collector gets a ScanCallbackHandler bound to this view model. A thread is
        // started on each call, so calling twice runs two collections.
        new Thread(new CallbackRunner(new SubscribableTask[]{new MitaRixCollector(new ScanCallbackHandler(this, 1))}, 11)).start();
    }

    public ScanViewModel() {
        EventBus eventBus = this.jobQueue;
        CompletableJob scope = this.scopeJob;
        // CategoryKey events come from this view model's own jobQueue, the same object as bus,
        // while DeviceToken and IndexedCode come from the shared CoroutineJobs bus. Each handler
        // is a DataChangeLambda over this view model with its own index of 0, 1 or 2.
        EventBus.subscribe(eventBus, scope, null, CategoryKey.class, new DataChangeLambda(this, 0), 2);
        EventBus.subscribe(CoroutineJobs.getEventBus(), this.scopeJob, null, DeviceToken.class, new DataChangeLambda(this, 1), 2);
        EventBus.subscribe(CoroutineJobs.getEventBus(), this.scopeJob, null, IndexedCode.class, new DataChangeLambda(this, 2), 2);
    }

    @Override
    public final void cleanUp() {
        Object companion = EventBus.Companion;
        CoroutineJobs.cancelJob(this.scopeJob);
    }
}
