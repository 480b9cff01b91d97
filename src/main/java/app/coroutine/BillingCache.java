/*
 * Process-wide cache of product info items with freshness checks, all held in static fields.
 * getProductInfo returns a snapshot array of cachedProducts. Before that it clears the list when
 * the remote SKU-cache switch is off and runs validateCache. On an empty cache it queues the
 * caller's callback in pendingCallbacks and returns null. requestProductInfo registers the two
 * receivers, starts a product-info network job and keeps its job id in requestJobs. validateCache
 * clears the list when the signed-in account key, the device locale tag or the cache age against
 * the configured TTL has changed.
 */
package app.coroutine;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.pelsavio.tmmssuite.consumer.license.billing.BillingCache$broadcastReceiver$1;
import com.pelsavio.tmmssuite.consumer.license.billing.BillingCache$localeChangeReceiver$1;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ProductInfoItem;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import app.util.LogHelper;

import hashing.HashUtils;

import com.google.gson.internal.bind.RuntimeHelpers;

import functions.SuspendFunction2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BillingCache
{
    /**
     * Holds ProductInfoItem entries. toArray copies them into a new array, so a later clear() does
     * not empty an array already handed out.
     */
    public static final ArrayList cachedProducts;
    /**
     * Timestamp in milliseconds on the System.currentTimeMillis scale. A value of 0 or less turns
     * off the TTL check in validateCache.
     */
    public static long cacheTime;
    /**
     * Callbacks queued by getProductInfo when it answers null on a cache miss.
     */
    public static final ArrayList pendingCallbacks;
    public static final Set requestJobs;
    public static final BillingCache$broadcastReceiver$1 broadcastReceiver;
    public static String lastAccountKey;
    /**
     * Last locale tag seen by validateCache. While it is null, no locale change is reported.
     */
    public static String lastLocale;
    public static final BillingCache$localeChangeReceiver$1 localeChangeReceiver;
    
    static {
        requestJobs = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());
        cachedProducts = new ArrayList();
        pendingCallbacks = new ArrayList();
        broadcastReceiver = new BillingCache$broadcastReceiver$1();
        localeChangeReceiver = new BillingCache$localeChangeReceiver$1();
    }
    
    public static final ProductInfoItem[] getProductInfo(final SuspendFunction2 suspendFunction2) {
        // A null callback is a plain read, with no config check, validation, tracking or queuing.
        // An empty cache then yields an empty array rather than null.
        if (suspendFunction2 == null) {
            final ProductInfoItem[] array = (ProductInfoItem[])BillingCache.cachedProducts.toArray(new ProductInfoItem[0]);
            LogHelper.logCount("product info got, size", array.length, "TMMS-BillingCache");
            return array;
        }
        // Clearing here empties the list, so validateCache returns at once and the call falls into
        // the miss branch below.
        if (!TrackerConfig.isSkuCacheAvailable()) {
            clearCache("isSkuCacheAvailable=false");
            TmmsLogger2.errorTagged("TMMS-BillingCache", "cache: NULL, remote config is turned off.");
        }
        validateCache();
        ProductInfoItem[] array2 = null;
        // On a miss the callback is kept and null is returned, so callers must handle null. No
        // request is started from here.
        if (BillingCache.cachedProducts.isEmpty()) {
            BillingCache.pendingCallbacks.add(suspendFunction2);
            TmmsLogger2.errorTagged("TMMS-BillingCache", "cache: NULL, there is no available cache, start requesting.");
            FireBaseTracker.getInstance(AppGlobals.appContext).trackBillingCacheMiss();
        }
        else {
            array2 = (ProductInfoItem[])BillingCache.cachedProducts.toArray(new ProductInfoItem[0]);
            LogHelper.logCount("cache hit, size", array2.length, "TMMS-BillingCache");
            FireBaseTracker.getInstance(AppGlobals.appContext).trackBillingCacheHit();
        }
        return array2;
    }
    
    /**
     * Every call registers both receivers and starts another job. The job id goes into a
     * ConcurrentHashMap-backed set, which throws on a null id.
     */
    public static final void requestProductInfo() {
        BillingCache.broadcastReceiver.register(AppGlobals.appContext);
        BillingCache.localeChangeReceiver.register(AppGlobals.appContext);
        final String startGetProductInfoList = NetworkJobManager.getInstance(AppGlobals.appContext).startGetProductInfoList(false);
        final StringBuilder sb = new StringBuilder("requesting productInfo list, job:");
        sb.append(startGetProductInfoList);
        TmmsLogger2.errorTagged("TMMS-BillingCache", sb.toString());
        BillingCache.requestJobs.add(startGetProductInfoList);
    }
    
    /**
     * Only runs its checks with a non-empty cache and the remote switch on.
     */
    public static void validateCache() {
        if (BillingCache.cachedProducts == null || BillingCache.cachedProducts.isEmpty()) {
            return;
        }
        if (!TrackerConfig.isSkuCacheAvailable()) {
            return;
        }
        final NetworkJobManager instance = NetworkJobManager.getInstance(AppGlobals.appContext);
        String string;
        if (instance.isLogin()) {
            // For example, account ID 42, account a@x and serial S1 give the key "42,a@x,S1". A
            // logged-out user gives null.
            string = instance.getAccountID() + "," + instance.getAccount() + "," + instance.getLatestSerial();
        }
        else {
            string = null;
        }
        String s;
        boolean b;
        if (!RuntimeHelpers.b(BillingCache.lastAccountKey, string)) {
            b = true;
            s = "user account changed";
        }
        else {
            s = "";
            b = false;
        }
        // The new key is stored whether or not it changed, so the next call compares against it.
        BillingCache.lastAccountKey = string;
        final Context appContext = AppGlobals.appContext;
        String language = null;
        // A null at any link leaves language null. String.valueOf then stores the text "null",
        // which is compared like any other tag.
        if (appContext != null) {
            final Resources resources = appContext.getResources();
            if (resources != null) {
                final Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    final Locale locale = configuration.locale;
                    if (locale != null) {
                        language = locale.toLanguageTag();
                    }
                }
            }
        }
        final String value = String.valueOf(language);
        boolean b2 = b;
        // When both account and locale changed, the locale message replaces the account message.
        if (BillingCache.lastLocale != null) {
            final String lastLocale = BillingCache.lastLocale;
            if (!RuntimeHelpers.b(lastLocale, value)) {
                s = "device region/language changed";
                b2 = true;
            }
        }
        BillingCache.lastLocale = value;
        boolean b4 = b2;
        // Worked TTL case: cacheTime 1000, now 7000 and TTL 5000 give 6000 > 5000, so the cache is
        // cleared and the TTL message wins.
        if (BillingCache.cacheTime > 0L && System.currentTimeMillis() - BillingCache.cacheTime > TrackerConfig.getSkuCacheTTLInMillis()) {
            s = HashUtils.concat("cache reaches TTL ", TrackerConfig.getSkuCacheTTLInMillis());
            b4 = true;
        }
        // However many checks fired, there is a single clear, carrying the last reason set.
        if (b4) {
            clearCache(s);
        }
    }
    
    /**
     * Empties only the product list; cacheTime, pendingCallbacks and requestJobs are left as they
     * are.
     */
    public static final void clearCache(final String str) {
        TmmsLogger2.errorTagged("TMMS-BillingCache", "clear cache! reason: ".concat(str));
        BillingCache.cachedProducts.clear();
        FireBaseTracker.getInstance(AppGlobals.appContext).trackBillingCacheClear(str);
    }
}
