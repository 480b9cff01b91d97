/*
 * Presenter behind the purchase page: it records how the page was opened, loads the store's
 * products and answers the page's link and button taps. The constructor launches five event-bus
 * collectors on one CompletableJob, and onPause cancels that job and finishes the activity.
 * fetchClassicalData either passes cached products to checkSkus or requests fresh ones, and
 * checkSkus sends the usable product IDs to a store lookup whose listener receives the item list.
 * Calls into the view cast it to PurchaseActivity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.license.ui.RenewTiSubscription;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ProductInfoItem;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

import java.util.ArrayList;

import kotlinx.coroutines.CompletableJob;

import collections.CollectionHelper;
import collections.CollectionUtils;
import app.coroutine.ActivateEvent;
import app.coroutine.AppScope;
import common.BillingEvent;
import app.coroutine.ErrorEvent;
import app.coroutine.Logger;
import app.coroutine.BillingCache;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.core.CoroutineJobs;
import app.core.EventBus;
import text.StringFormatter;
import functions.SuspendFunction2;
import app.prefs.AppPrefs;
import app.main.FeatureNames;
import lazy.LazyValue;
import app.sso.AuthEvent;
import text.StringUtils2;

public final class PurchasePresenter {
    public final Context context;
    public final PurchaseView view;
    /**
     * Parent of every collector launched in the constructor; cancelling it in onPause stops them
     * together.
     */
    public final CompletableJob job;
    /**
     * Products on display; refilled in place by PurchaseListLoader and indexed by onSkuSelected.
     */
    public final ArrayList skuList;
    public final LazyValue lazyBillingClient;
    /**
     * When true, OOT show tracking reports oot instead of the source page.
     */
    public final boolean isOotMode;
    public boolean loaded;
    /** Set when a sign-in started from the purchase page succeeded; the page then closes. */
    public boolean mSignInSucceed;
    /**
     * Source page: none until handleIntent copies the from extra, which can be null, then possibly
     * wraps it with classic_ and cloud_.
     */
    public String fromPage;
    /**
     * Effective source saved in MMKV by an earlier visit.
     */
    public String lastFrom;
    public String reportWtp;
    /**
     * Starts at 1; handleIntent tracks a show only for 2 (classical) and 3 (OOT).
     */
    public int displayMode;
    public final LazyValue lazyProductCache;

   public PurchasePresenter(Context context, boolean isOotMode, PurchaseView view) {
      com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
      com.google.gson.internal.bind.RuntimeHelpers.j(view, "i");
      this.context = context;
      this.isOotMode = isOotMode;
      this.view = view;
      this.fromPage = "none";
      this.lastFrom = "none";
      this.reportWtp = "none";
      this.skuList = new ArrayList();
      this.displayMode = 1;
      // The job must exist before the collectors below are launched on it.
      this.job = CoroutineJobs.createJob();
      this.lazyBillingClient = AppScope.lazy(new PurchaseLazyProvider(this, 1));
      EventBus eventBus = CoroutineJobs.getEventBus();
      Class eventClass = ActivateEvent.class;
      PurchasePresenterHandler handler = new PurchasePresenterHandler(this, 0);
      CompletableJob job = this.job;
      // Each collector takes one event class (ActivateEvent, BillingEvent, AppScope, ErrorEvent,
      // AuthEvent) and routes it to a PurchasePresenterHandler numbered 0 to 4.
      EventBus.launchCollector(eventBus, job, null, eventClass, handler, 2);
      EventBus.launchCollector(CoroutineJobs.getEventBus(), job, null, BillingEvent.class, new PurchasePresenterHandler(this, 1), 2);
      EventBus.launchCollector(CoroutineJobs.getEventBus(), job, null, AppScope.class, new PurchasePresenterHandler(this, 2), 2);
      EventBus.launchCollector(CoroutineJobs.getEventBus(), job, null, ErrorEvent.class, new PurchasePresenterHandler(this, 3), 2);
      EventBus.launchCollector(CoroutineJobs.getEventBus(), job, null, AuthEvent.class, new PurchasePresenterHandler(this, 4), 2);
      NetworkJobManager manager = NetworkJobManager.getInstance(AppGlobals.appContext);
      // When the user is signed in with a real or fake account and RuntimeHelpers.b holds for the
      // in-app purchase value and "0", the renew subscription page opens instead and an Activity
      // context is finished.
      if ((manager.isLogin() || manager.isLoginWithFakeAccount()) && com.google.gson.internal.bind.RuntimeHelpers.b(manager.getInAppPurchaseValue(), "0")) {
         TmmsLogger2.errorTagged("PurchaseActivityPresenter", "go Ti page, login:" + manager.isLogin() + ", fLogin:" + manager.isLoginWithFakeAccount() + ", iapVal:" + manager.getInAppPurchaseValue());
         TmmsLogger2.debugTagged("PurchaseActivityPresenter", "Goto Renew Titanium Subscription page if sign in with Ti account");
         context.startActivity(new Intent(context, RenewTiSubscription.class));
         if (context instanceof Activity) {
            ((Activity)context).finish();
         }
      }

      // Construction continues after that redirect, so the product cache lazy value is set even
      // when the page is closing.
      this.lazyProductCache = AppScope.lazy(new PurchaseLazyProvider(this, 0));
   }

    /**
     * Collects the IDs to query and starts a store lookup; mode 4 first rewrites subscription
     * items into intro SKUs. An empty array, or one leaving no usable ID, ends in
     * onLoadError(7600501).
     */
    public final void checkSkus(ProductInfoItem[] productArray, int mode) {
        int size = (productArray != null) ? productArray.length : 0;
        TmmsLogger2.errorTagged("PurchaseActivityPresenter", "sku checking from play store, size:" + size + " ,starting...");
        boolean isEmpty = productArray == null || productArray.length == 0;
        if (isEmpty) {
            TmmsLogger2.errorTagged("PurchaseActivityPresenter", "sku checking failed, sku-list to check is empty");
        } else {
            ArrayList<String> productIds = new ArrayList<>();
            ArrayList productItems = new ArrayList<>();
            for (ProductInfoItem productItem : productArray) {
                String currentId = productItem.ProductID;
                // Items with a null or empty ProductID are skipped and never queried.
                boolean isProductIdEmpty = (currentId == null || currentId.length() == 0);
                if (!isProductIdEmpty) {
                    if (mode == 4) {
                        // Mode 4 rewrites an item only when RuntimeHelpers.b does not hold for its
                        // IAPProductType and "0" and its ID lacks vbgk; other items keep their own
                        // ID.
                        boolean isNonZeroType = !com.google.gson.internal.bind.RuntimeHelpers.b(productItem.IAPProductType, "0");
                        String productId = productItem.ProductID;
                        com.google.gson.internal.bind.RuntimeHelpers.i(productId, "it.ProductID");
                        if (isNonZeroType && !StringUtils2.contains(productId, "vbgk", false)) {
                            // Monthly markers are tested first, so an ID containing both monthly
                            // and yearly becomes the monthly intro SKU.
                            if (!StringUtils2.contains(productId, "monthly", false) && !StringUtils2.contains(productId, "ar1month", false)) {
                                if (StringUtils2.contains(productId, "yearly", false) || StringUtils2.contains(productId, "ar1year", false)) {
                                    productId = TrackerConfig.getPurchaseIntroYearlySku();
                                    // The item itself is changed: name, prices, plan ID and
                                    // premium flag are cleared, then the intro SKU and a localized
                                    // yearly title are set, so the caller's array sees the new
                                    // values.
                                    productItem.ProductName = "";
                                    productItem.Price = "";
                                    productItem.PriceDetail = "";
                                    productItem.SubscriptionPlanID = "";
                                    productItem.PremiumService = false;
                                    productItem.ProductID = productId;
                                    productItem.ProductName = context.getString(R.string.buy_activate_activity_iap_title_yearly);
                                }
                            } else {
                                productId = TrackerConfig.getPurchaseIntroMonthlySku();
                                productItem.ProductName = "";
                                productItem.Price = "";
                                productItem.PriceDetail = "";
                                productItem.SubscriptionPlanID = "";
                                productItem.PremiumService = false;
                                productItem.ProductID = productId;
                                productItem.ProductName = context.getString(R.string.buy_activate_activity_iap_title_monthly);
                            }
                        }

                        // The ID, possibly taken from the intro SKU getter, is queried only when
                        // non-null and non-empty.
                        boolean shouldAdd = productId != null && productId.length() > 0;
                        if (shouldAdd) {
                            productIds.add(productId);
                        }
                    } else {
                        productIds.add(productItem.ProductID);
                    }
                }
            }

            // productItems and the product array go to CollectionHelper.copyArray before
            // productItems is handed to the lookup listener.
            CollectionHelper.copyArray(productItems, productArray);
            if (!productIds.isEmpty()) {
                // The lookup is tagged with this presenter's toString(); its result goes to a type
                // 4 SkuLookupResultListener holding this presenter and productItems, and returning
                // skips the error call.
                Logger.queryDetails(toString(), CollectionUtils.toStringArray(productIds),
                        new com.google.android.datatransport.runtime.scheduling.jobscheduling.SkuLookupResultListener(4, this, productItems));
                return;
            }
        }
        ((PurchaseActivity) view).onLoadError(7600501);
    }

   /**
    * Classical display: cached product info goes to checkSkus in mode 2 with
    * showProgressDelayed(true); without a cache a fresh request starts with
    * showProgressDelayed(false). The Classical mode is tracked either way.
    */
   public final void fetchClassicalData() {
      TmmsLogger2.errorTagged("PurchaseActivityPresenter", "fetch data - Classical");
      ProductInfoItem[] stored = BillingCache.getProductInfo((SuspendFunction2)this.lazyProductCache.getValue());
      boolean isEmpty = stored == null || stored.length == 0;
      PurchaseView view = this.view;
      if (!isEmpty) {
         TmmsLogger2.errorTagged("PurchaseActivityPresenter", "fetch data - Classical - Cache hit");
         ((PurchaseActivity)view).showProgressDelayed(true);
         this.checkSkus(stored, 2);
      } else {
         TmmsLogger2.errorTagged("PurchaseActivityPresenter", "fetch data - Classical - Cache null, request!");
         ((PurchaseActivity)view).showProgressDelayed(false);
         BillingCache.requestProductInfo();
      }

      FireBaseTracker.getInstance(AppGlobals.appContext).trackNewPurchasePageDisplayMode("Classical");
   }

    /**
     * Records where the page was opened from, keeps the last effective source in MMKV and tracks
     * the show for display modes 2 and 3; a null intent skips the recording, so logging and
     * tracking use the current values.
     */
    public final void handleIntent(Intent intent) {
        String fromPage;
        TmmsLogger2.errorTagged("PurchaseActivityPresenter", "start handle intent");
        if (intent != null) {
            fromPage = intent.getStringExtra("from");
            this.fromPage = fromPage;
            fromPage = intent.getStringExtra("from_report_wtp_app");
            if (fromPage == null) {
                fromPage = "none";
            }
            this.reportWtp = fromPage;
            fromPage = this.fromPage;
            if (fromPage == null) {
                fromPage = "none";
            }
            // effectiveFrom is the unwrapped source with null mapped to none; it drives the list
            // check below, while the saved value is the wrapped fromPage.
            String effectiveFrom = fromPage;
            boolean isFromCloudMsg = intent.getBooleanExtra("is_from_cloud_msg", false);
            boolean isFromClassic = intent.getBooleanExtra("is_from_classic", false);
            // Both wraps can apply; the classic one runs first.
            if (isFromClassic) {
                this.fromPage = StringFormatter.prefixed("classic_", this.fromPage);
            }
            if (isFromCloudMsg) {
                this.fromPage = StringFormatter.prefixed("cloud_", this.fromPage);
            }
            MMKV sharedPrefs = AppPrefs.sharedPrefs;
            // Read before the possible write below, so lastFrom holds the value from an earlier
            // visit.
            this.lastFrom = sharedPrefs.getString("last_effective_purchase_from", "none");
            // Only sources listed in FeatureNames.effectivePurchaseFrom replace the stored value.
            if (FeatureNames.effectivePurchaseFrom.contains(effectiveFrom)) {
                sharedPrefs.putString("last_effective_purchase_from", this.fromPage);
            }
        }

        String fromPage_current = this.fromPage;
        String lastFrom = this.lastFrom;
        String reportWtp = this.reportWtp;
        androidx.work.SharedHelpers.v(androidx.work.SharedHelpers.n("from page:", fromPage_current, ", lastFrom:", lastFrom, ", reportWtp:"), reportWtp, "PurchaseActivityPresenter");
        if (this.displayMode == 2) {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackClassicalPurchaseShow(this.fromPage, this.reportWtp);
        }

        if (this.displayMode == 3) {
            String fromForTracking = this.isOotMode ? "oot" : this.fromPage;
            FireBaseTracker.getInstance(AppGlobals.appContext).trackOOTPurchaseShow(fromForTracking, this.reportWtp);
        }

        TmmsLogger2.errorTagged("PurchaseActivityPresenter", "intent handle done, OK to continue.");
    }

    /** Index of the product card the user picked last (-1: none yet). */
    public int selectedSku = -1;

    /** A product card was tapped: it becomes the selected product. */
    public final void onSkuSelected(int position) {
        this.selectedSku = position;
        // Any position, including -1 or one past the list, is stored; out-of-range ones are logged
        // with a null item instead of throwing.
        Object item = (position >= 0 && position < skuList.size()) ? skuList.get(position) : null;
        TmmsLogger2.infoTagged("PurchaseActivityPresenter", "sku selected: " + position + " " + item);
    }

    /** Opens a page of the support site in the browser. */
    private void openUrl(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app to open the link, only a warning is logged.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            TmmsLogger2.warnTagged("PurchaseActivityPresenter", "no browser for " + url);
        }
    }

    /** The licence agreement link under the products. */
    public final void onEulaTextClick() {
        openUrl(app.common2.AccountUtils.getEulaUrl(context));
    }

    /** The privacy policy link under the products. */
    public final void onPrivacyTextClick() {
        openUrl(app.common2.AccountUtils.getPrivacyPolicyUrl(context));
    }

    /** "All features": the list of what the premium licence includes. */
    public final void onAllFeaturesClick() {
        Intent intent = new Intent(context, PremiumFeaturesActivity.class);
        intent.putExtra("from", this.fromPage);
        context.startActivity(intent);
    }

    /**
     * "Already have a licence": the carrier licence link screen (addressed by name, as the other
     * licence-link buttons do), told that it came from the purchase page.
     */
    public final void onAlreadyHaveLicenseClick() {
        Intent intent = new Intent();
        intent.setComponent(new android.content.ComponentName(context.getPackageName(),
                "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity"));
        intent.putExtra("from", this.fromPage);
        // Sent regardless of the current display mode.
        intent.putExtra("is_from_classic", true);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            TmmsLogger2.warnTagged("PurchaseActivityPresenter", "licence link screen missing");
        }
    }

    /**
     * "Buy / renew now", shown when the store's products are not offered here: the extend
     * protection page, which buys or renews through the account's web store.
     */
    public final void onBuyRenewNowClick() {
        Intent intent = new Intent(context, ExtendProtection.class);
        intent.putExtra("from", this.fromPage);
        context.startActivity(intent);
    }

    /**
     * The user cancelled the wait for the products: the collectors stop and the page closes.
     */
    public final void onPause() {
        TmmsLogger2.infoTagged("PurchaseActivityPresenter", "loading cancelled by the user");
        // Cancels the job that owns all five event collectors before the page finishes.
        CoroutineJobs.cancelJob(this.job);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
