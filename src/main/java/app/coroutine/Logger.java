package app.coroutine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.core2.TmmsLogger2;
import app.logstore.LogManager;
import billing.BillingResultListener;

/**
 * The purchase screens' side of the store billing: SKU queries, the callbacks kept per caller,
 * and the billing log. The queries and callbacks are {@link BillingManager}'s; this class adds
 * the retry counts of failed "set license" calls and the billing log under the names the
 * purchase code uses.
 */
public final class Logger {

    /** Whether billing events are written to the billing log. */
    public static volatile boolean enabled = true;

    /** Set while a purchase flow shows its own account setup, so the setup page is not opened again. */
    public static volatile boolean setupPageSuppressed = false;

    /** Failed "set license" attempts per order id. */
    public static final ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<>();

    /** The purchase-history handlers, by caller id. */
    public static final ConcurrentHashMap<String, Object> callbacks = BillingManager.purchaseCallbacks;

    /** The billing log. */
    public static final LogManager logger = BillingManager.logger;
    public static final LogManager logManager = BillingManager.logger;

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        TmmsLogger2.debugTagged(tag, msg);
    }

    // ---- SKU queries: the listener gets the store's answer

    public static void querySkus(String callerId, List skus, BillingResultListener listener) {
        BillingManager.loadSkuAsync(callerId, skus, listener);
    }

    public static void checkSkus(String callerId, List skus, BillingResultListener listener) {
        querySkus(callerId, skus, listener);
    }

    public static void query(String callerId, List skus, BillingResultListener listener) {
        querySkus(callerId, skus, listener);
    }

    public static void queryProductDetails(String callerId, List skus, BillingResultListener listener) {
        querySkus(callerId, skus, listener);
    }

    public static void queryDetails(String callerId, String[] skus, BillingResultListener listener) {
        querySkus(callerId, new ArrayList<>(Arrays.asList(skus)), listener);
    }

    // ---- a screen goes away: its callbacks are dropped

    public static void logDestroy(String callerId) {
        BillingManager.clearCallbacks(callerId);
        callbacks.remove(callerId);
    }

    public static void logMessage(String callerId) {
        logDestroy(callerId);
    }
}
