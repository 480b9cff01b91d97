/*
 * Holds billing state in static fields shared by all callers: the callback and request maps that
 * loadSkuAsync and clearCallbacks key by caller id, a lazily created analytics tracker and a log
 * manager. Loading the class starts two event-bus collectors on the IO dispatcher that route
 * license success and failure events to their BillingAction handlers. loadSkuAsync registers a
 * listener and answers it, startPurchase records the buy start and prepares its parameters,
 * clearCallbacks forgets a caller, and refresh resets the update time.
 */
package app.coroutine;

import app.background2.HtmlPopupParts;
import app.billing.BillingAction;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core.ServiceProvider;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.logstore.LogManager;

import billing.BillingResult;
import billing.BillingResultListener;

import com.pelsavio.tmmssuite.service.BillingSetLicenseFailedEvent;
import com.pelsavio.tmmssuite.service.BillingSetLicenseSuccessEvent;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lazy.LazyValue;

public final class BillingManager {

    public static boolean initialized;
    public static long lastUpdateTime;
    public static final ConcurrentHashMap skuListeners = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap skuDetailsCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap billingRequests = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap queryRequests = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap skuCallbacks = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap purchaseCallbacks = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap restoreCallbacks = new ConcurrentHashMap<>();
    public static final LazyValue tracker = new LazyValue(() -> FireBaseTracker.getInstance(AppGlobals.appContext));
    /**
     * AppGlobals.appContext is read when the class loads, so it must be set before BillingManager
     * is first used.
     */
    public static final LogManager logger = new LogManager(AppGlobals.appContext);

    static {
        // Runs once, when the class is first used, so the license events are collected only after
        // something touches BillingManager.
        EventBus eventBus = CoroutineJobs.getEventBus();
        eventBus.launchCollector(CoroutineJobs.createJob(), kotlinx.coroutines.Dispatchers.getIO(), BillingSetLicenseSuccessEvent.class,
                (kotlin.jvm.functions.Function1) BillingAction.LICENSE_SUCCESS_ACTION);
        eventBus.launchCollector(CoroutineJobs.createJob(), kotlinx.coroutines.Dispatchers.getIO(), BillingSetLicenseFailedEvent.class,
                (kotlin.jvm.functions.Function1) BillingAction.LICENSE_FAILED_ACTION);
    }

    public static final void loadSkuAsync(String callerId, List skuList, BillingResultListener listener) {
        TmmsLogger2.errorTagged("TMMSBillingManager", "start fetch play store SKUs.");
        // An empty list is answered at once with code 0 and an empty message, without registering
        // the listener.
        if (skuList.isEmpty()) {
            BillingResult result = new BillingResult();
            result.responseCode = 0;
            result.debugMessage = "";
            listener.onResult(result);
            return;
        }
        // The listener is stored only for a non-empty id, which also keeps null keys out of the
        // ConcurrentHashMap; a repeated id replaces the earlier listener.
        if (callerId != null && callerId.length() != 0) {
            skuCallbacks.put(callerId, listener);
        }
        // the store answers (here its billing's stand-in: nothing offered, nothing bought)
        listener.onResult(com.pelsavio.standin.AccountBillingStandIn.querySkuDetails(skuList));
    }

    public static final void startPurchase(WeakReference activityRef, String sku, String wseType) {
        ((FireBaseTracker) tracker.getValue()).trackStartBuy(sku);
        // "0" maps to inapp, "1" to subs, and any other value, including null, to unknown; equals
        // is called on the literals, so a null wseType does not throw.
        String skuType = "0".equals(wseType) ? "inapp" : "1".equals(wseType) ? "subs" : "unknown";
        String[] skus = {sku};
        ArrayList playStoreSkuList = new ArrayList<>(java.util.Arrays.asList(skus));
        HtmlPopupParts params = new HtmlPopupParts();
        params.secondary = new ArrayList<>(playStoreSkuList);
        params.primary = skuType;
    }

    /**
     * Removes the caller's entries from five of the maps; skuListeners and skuDetailsCache are
     * left as they are. ConcurrentHashMap rejects a null key, so callerId must not be null.
     */
    public static final void clearCallbacks(String callerId) {
        billingRequests.remove(callerId);
        queryRequests.remove(callerId);
        skuCallbacks.remove(callerId);
        purchaseCallbacks.remove(callerId);
        restoreCallbacks.remove(callerId);
    }

    public static final void refresh(String callerId) {
        // the SKU details cached so far count as stale, so the next query asks the store again
        TmmsLogger2.errorTagged("TMMSBillingManager", "refresh requested by " + callerId);
        lastUpdateTime = 0L;
    }
}
