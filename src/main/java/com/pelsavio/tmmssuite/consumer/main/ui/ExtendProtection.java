/*
 * Shows the purchase and renewal screen: a looping carousel of promotion messages built from
 * cached scan, web-protection, memory and concern counts, six SKU tiles, and a buy or renew
 * button. onCreate either sends a signed-in user whose in-app purchase value is "0" to
 * RenewTiSubscription, or builds the page, starts event-bus collectors under one shared job,
 * checks connectivity and registers a local receiver for product-info and credential broadcasts.
 * The collectors react to sign-in, refresh, activation-code and error events. They request product
 * info again, show or dismiss the shared progress dialog, or switch to the signed-out layout.
 * Error actions become dialog ids for onCreateDialog, onStop halts the carousel auto-scroll, and
 * onDestroy cancels the job and releases the callback and receiver.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callblock.listeners.DialogCancelListener;
import app.common.AppUtils;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.coroutine.ActivationCodeEvent;
import app.coroutine.AppEvent;
import app.coroutine.AppScope;
import app.coroutine.CallbackRegistry;
import app.coroutine.ErrorEvent;
import app.coroutine.IntroPricePopChecker;
import app.coroutine.Logger;
import app.coroutine.RefreshEvent;
import app.main.FeatureNames;
import app.common2.AccountUtils;
import app.prefs.AppPrefs;
import app.settings.MmkvPrefs;
import app.sso.SsoEvent;
import app.ui.bindings.ExtendProtectionBinding;
import app.expandlist.ClickListenerWrapper;
import dialog.AlertDialogBuilder;
import app.ui.fraud.SymeNixAlertBinding;
import billing.LicenseUtils;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.license.ui.RenewTiSubscription;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.PurchaseTrigger;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import mitarix.MitaRixCache;
import cytarel.ViewRegistry;

import java.util.ArrayList;

import kotlinx.coroutines.CompletableJob;

public class ExtendProtection extends TrackedActivity {

    /**
     * Also passed as the first argument of every requestProductInfo call made by the collectors
     * below.
     */
    public static final String TAG = AppScope.tagFor(ExtendProtection.class);

    /**
     * Both are looked up only on the non-redirect path of onCreate, and updateActionButton hides
     * both, so that method must not run before they are assigned.
     */
    public LinearLayout premiumLayout;
    public LinearLayout buyItemsLayout;

    /**
     * One progress dialog shared by showProgress and dismissProgress; its message is set once in
     * onCreate and later calls only change whether it can be cancelled.
     */
    public ProgressDialog progressDialog;
    public NetworkJobManager networkJobManager;

    public ExtendProtectionBinding binding;

    /**
     * Entry-source labels used for tracking; "none" remains when the matching intent extra is
     * absent, and fromPage may gain classic_ and cloud_ prefixes in onCreate.
     */
    public String fromPage = "none";
    public String lastPurchaseFrom = "none";
    public String fromReportWtpApp = "none";

    public boolean isFromCloudMsg = false;

    /**
     * Parent job for every event-bus collector launched in onCreate; cancelling it in onDestroy
     * stops all of them together.
     */
    public final CompletableJob job = CoroutineJobs.createJob();

    /**
     * Product-info callback bound to this activity; dismissed through CallbackRegistry when
     * sign-in fails and removed from CallbackRegistry.pending in onDestroy.
     */
    public final ProductInfoCallback requestCallback = new ProductInfoCallback(this, 0);
    /**
     * Local broadcast receiver registered in onCreate for the GetProductInfoList, QueryCredential
     * and GenerateAccessToken actions, and unregistered in onDestroy.
     */
    public final androidx.appcompat.app.h0_2 receiver = new androidx.appcompat.app.h0_2(this, 23);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        networkJobManager = NetworkJobManager.getInstance(this);

        TmmsLogger2.debugTagged(ExtendProtection.TAG,"in app value:" + networkJobManager.getInAppPurchaseValue());

        // The binding is stored before the redirect check, so onStop can still reach the pager
        // when the activity finishes early.
        ExtendProtectionBinding inflate = ExtendProtectionBinding.inflate(getLayoutInflater());
        binding = inflate;
        setContentView(inflate.getRoot());
        TelemetryCollectionManager.purchasePageView();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setIndeterminate(true);


        // The title reads renew only for a real signed-in account that LicenseUtils deems
        // renewable; fake-account sessions and everyone else get the buy title.
        if (networkJobManager.isLogin() && LicenseUtils.isRenewEligible(networkJobManager)) {
            getSupportActionBar().setTitle(R.string.renew_activite);
        } else {
            getSupportActionBar().setTitle(R.string.buy_activite);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A signed-in user, real or fake, whose in-app purchase value is "0" is handed to
        // RenewTiSubscription, and this activity finishes without building any of the page below.
        if ((networkJobManager.isLogin() || networkJobManager.isLoginWithFakeAccount()) && "0".equals(networkJobManager.getInAppPurchaseValue())) {
            TmmsLogger2.debugTagged(TAG,"Goto Renew Titanium Subscription page if sign in with Ti account");
            Intent renew = new Intent();
            renew.setClass(this, RenewTiSubscription.class);
            startActivity(renew);
            finish();
        } else {
            //set the initial value for banner
            ArrayList<String> promotions = new ArrayList<>(4);
            promotions.add(getString(R.string.buy_activate_activity_promotion_purchase));
            if (buildThreatScanSummary() != null) {
                promotions.add(buildThreatScanSummary());
            }
            if (buildSafeSurfSummary() != null) {
                promotions.add(buildSafeSurfSummary());
            }
            if (buildMemoryPromotion() != null) {
                promotions.add(buildMemoryPromotion());
            }
            // The first four sources yield at most four entries. The renewal message and the
            // concern count are tried only while fewer than four exist, so the carousel never
            // holds more than four real pages.
            if (promotions.size() < 4 && (networkJobManager.isLogin() || networkJobManager.isLoginWithFakeAccount()) && networkJobManager.isGKUser()) {
                if (getResources().getString(R.string.buy_activate_activity_promotion_ti_renew) != null)
                    promotions.add(getResources().getString(R.string.buy_activate_activity_promotion_ti_renew));
            }

            if (promotions.size() < 4) {
                if (buildMitaRixSummary() != null) {
                    promotions.add(buildMitaRixSummary());
                }
            }

            ViewPagerIndicator indicator = (ViewPagerIndicator) binding.pagerIndicator;
            CustomViewPager viewPager = indicator.viewPager;
            // the last page is put in front and the first page behind, so that scrolling can wrap around
            if ((viewPager.pageCount = promotions.size()) >= 1) {
                // Builds pageCount + 2 views. With promotions [A, B, C], pages 0 to 4 hold C, A,
                // B, C, A, and setCurrentItem(1) below starts on the real A.
                for (int page = 0; page <= viewPager.pageCount + 1; page++) {
                    View item = LayoutInflater.from(viewPager.getContext())
                            .inflate(R.layout.circle_feature_item, null);
                    TextView promptMsg = (TextView) item.findViewById(R.id.prompt_msg);
                    String text;
                    if (page == 0) {
                        text = promotions.get(viewPager.pageCount - 1);
                    } else if (page == viewPager.pageCount + 1) {
                        text = promotions.get(0);
                    } else {
                        text = promotions.get(page - 1);
                    }
                    promptMsg.setText(Html.fromHtml(text));
                    viewPager.pageViews.add(item);
                }
                // The adapter is notified once, after every page view has been appended.
                viewPager.pagerAdapter.notifyDataSetChanged();
            }
            indicator.indicatorView.setMarginLeft(indicator.indicatorMargin);
            indicator.viewPager.setIndicator(indicator.indicatorView);
            indicator.viewPager.setCurrentItem(1);

            CustomViewPager autoScrollPager = ((ViewPagerIndicator) binding.pagerIndicator).viewPager;
            Handler autoScrollHandler = autoScrollPager.autoScrollHandler;
            // Removing before posting leaves a single pending auto-scroll task; the first scroll
            // fires after 4000 ms, and onStop removes the task again.
            autoScrollHandler.removeCallbacks(autoScrollPager.autoScrollTask);
            autoScrollHandler.postDelayed(autoScrollPager.autoScrollTask, 4000L);

            buyItemsLayout = findViewById(R.id.buy_items);
            premiumLayout = findViewById(R.id.jp_premium);

            // Indices 0 and 1 are the premium tiles and 2 to 5 the item tiles; createSkuHolder
            // hides each one as it is made.
            skuViews[0] = createSkuHolder(R.id.rl_prem_1);
            skuViews[1] = createSkuHolder(R.id.rl_prem_2);
            skuViews[2] = createSkuHolder(R.id.rl_item_1);
            skuViews[3] = createSkuHolder(R.id.rl_item_2);
            skuViews[4] = createSkuHolder(R.id.rl_item_3);
            skuViews[5] = createSkuHolder(R.id.rl_item_4);

            ((TextView) binding.dividerView).setMovementMethod(LinkMovementMethod.getInstance());
            binding.captionLabel.setMovementMethod(LinkMovementMethod.getInstance());

            EventBus eventBus = CoroutineJobs.getEventBus();
            CompletableJob job = this.job;

            // A successful sign-in refreshes product info; a failed one dismisses the pending
            // product-info callback and closes the progress dialog so the page is not left
            // blocked.
            eventBus.launchCollectorWithDefaultDispatcher(job, SsoEvent.class, event -> {
                if (event.isSuccess) {
                    networkJobManager.requestProductInfo(TAG, false);
                } else {
                    CallbackRegistry.dismissCallback(requestCallback);
                    dismissProgress();
                }
                return kotlin.Unit.INSTANCE;
            });
            CoroutineJobs.getEventBus()
                    .launchCollectorWithDefaultDispatcher(
                            job, RefreshEvent.class, refreshEvent -> {
                                networkJobManager.requestProductInfo(TAG, false);
                                return kotlin.Unit.INSTANCE;
                            });
            CoroutineJobs.getEventBus()
                    .launchCollectorWithDefaultDispatcher(
                            job,
                            AppEvent.class,
                            appEvent -> {
                                // Only a closed web view or updated resources trigger a new
                                // product-info request; every other app event is ignored.
                                switch (appEvent) {
                                    case WebViewCloseEvent:
                                    case ResourceUpdatedEvent:
                                        networkJobManager.requestProductInfo(TAG, false);
                                        break;
                                    default:
                                        break;
                                }
                                return kotlin.Unit.INSTANCE;
                            });
            CoroutineJobs.getEventBus()
                    .launchCollectorWithDefaultDispatcher(
                            job, ActivationCodeEvent.class, activateEvent -> {
                                // A non-empty code is sent only for a real signed-in account. If
                                // not signed in, the lambda returns before the progress dialog, so
                                // nothing is sent and nothing is shown.
                                String activationCode = activateEvent.acCode;
                                boolean isRenew = activateEvent.isRenew;

                                if (!TextUtils.isEmpty(activationCode)) {
                                    if (!networkJobManager.isLogin()) return kotlin.Unit.INSTANCE;
                                    networkJobManager.sendAcitvationCode(activationCode, isRenew);
                                }
                                // The non-cancellable progress dialog is shown even for an empty
                                // code, and is skipped once the activity is finishing.
                                if (!ExtendProtection.this.isFinishing()) {
                                    showProgress(false);
                                }
                                return kotlin.Unit.INSTANCE;
                            });

            CoroutineJobs.getEventBus()
                    .launchCollectorWithDefaultDispatcher(
                            job, ErrorEvent.class, errorEvent -> {
                                // Progress is closed first for every error, whichever branch
                                // follows.
                                dismissProgress();
                                if (errorEvent.needLogout) {
                                    //update view
                                    // The session is no longer valid: sign the device out (the page stays open).
                                    AppScope.signOut(ExtendProtection.this, "extend_protection_need_logout", false);
                                    // Switches the page to its signed-out form: sign-in,
                                    // subscription text and activation-code rows shown; buy/renew,
                                    // privacy, EULA and more-options hidden; the premium block and
                                    // the first premium and first item tiles made visible.
                                    binding.tvOpenPrivacy.setVisibility(View.GONE);
                                    binding.tvSubscriptionDesc.setVisibility(View.VISIBLE);
                                    binding.tvOpenEula.setVisibility(View.GONE);
                                    binding.rlSignIn.setVisibility(View.VISIBLE);
                                    binding.tvSignIn.setVisibility(View.VISIBLE);
                                    binding.rlBuyRenew.setVisibility(View.GONE);
                                    binding.rlEnterAc.setVisibility(View.VISIBLE);
                                    binding.rlItem1.rootView.setVisibility(View.VISIBLE);
                                    binding.jpPremium.setVisibility(View.VISIBLE);
                                    binding.tvMoreOption.setVisibility(View.GONE);
                                    binding.rlPrem1.rootView.setVisibility(View.VISIBLE);

                                    return kotlin.Unit.INSTANCE;
                                } else if (errorEvent.err_action == 0) {
                                    return kotlin.Unit.INSTANCE;
                                } else {
                                    showDialog(errorEvent.err_action);
                                    return kotlin.Unit.INSTANCE;
                                }
                            });

            // Each label gets its own ExtendProtectionClickListener, and these differ only by the
            // index 0 to 6 passed in; every one is wrapped in ClickListenerWrapper.
            binding.dividerView.setOnClickListener(
                    new ClickListenerWrapper(
                            new ExtendProtectionClickListener(this, 0)));

            binding.captionLabel.setOnClickListener(
                    new ClickListenerWrapper(
                            new ExtendProtectionClickListener(this, 1)));

            binding.footerLabel.setOnClickListener(
                    new ClickListenerWrapper(
                            new ExtendProtectionClickListener(this, 2)));

            binding.hintLabel.setOnClickListener(
                    new ClickListenerWrapper(
                            new ExtendProtectionClickListener(this, 3)));

            binding.bottomBar.setOnClickListener(
                    new ClickListenerWrapper(
                            new ExtendProtectionClickListener(this, 4)));

            binding.secondPanel.setOnClickListener(
                    new ClickListenerWrapper(
                            new ExtendProtectionClickListener(this, 5)));

            // Each tile's listener gets a label from its premium flag and one-based position, e.g.
            // a non-premium holder at index 2 yields "NonPremium_3_".
            for (int i = 0; i < skuViews.length; i++) {
                String header = (boolean) skuViews[i].premium ? "Premium_" : "NonPremium_";
                ((View) skuViews[i].root).setOnClickListener(
                        new ClickListenerWrapper(
                                new ProtectionClickListener(
                                        this, header + (i + 1) + "_", skuViews[i])));
            }

            binding.firstPanel.setOnClickListener(
                    new ClickListenerWrapper(
                            new ExtendProtectionClickListener(this, 6)));

            // The scroll listener is attached to the scroll view's tree observer, so it hears
            // every scroll change of the page.
            binding.scrollView
                    .getViewTreeObserver()
                    .addOnScrollChangedListener(new ExtendProtectionScrollListener(this));

            // networkConnected stays false when the connectivity service or the active network is
            // missing, which counts as offline.
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)
                            ExtendProtection.this
                                    .getApplicationContext()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            boolean networkConnected = false;

            if (connectivityManager != null) {
                NetworkInfo connectedNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (connectedNetworkInfo != null) {
                    networkConnected = connectedNetworkInfo.isConnected();
                    TmmsLogger2.warnTagged(TAG,"Network status is " + networkConnected);
                }
            }
            // Offline shows dialog 10031 and skips receiver registration and the license branch;
            // reading the intent and tracking below still run.
            if (!networkConnected) {
                showDialog(10031);
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.pelsavio.tmmssuite.GetProductInfoListRequest.succ");
                filter.addAction("com.pelsavio.tmmssuite.GetProductInfoListRequest.erro");
                filter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromExtentProtection.succ");
                filter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
                AppUtils.registerLocalReceiver(this, receiver, filter);

                // Without a license the button is set up right away for buying. With one, a
                // cancellable progress dialog waits for the broadcast results.
                // PurchaseTrigger.triggerCount is set to 3 or 2 accordingly.
                if (!LicenseUtils.hasLicense(this)) {
                    PurchaseTrigger.triggerCount = 3;
                    updateActionButton();
                } else {
                    PurchaseTrigger.triggerCount = 2;
                    showProgress(true);
                    toString();
                    boolean loggingEnabled = Logger.enabled;
                }
            }

            // Example: from = "settings" with both classic and cloud flags true yields fromPage
            // "cloud_classic_settings", since the cloud prefix is applied last.
            Intent intent = getIntent();
            if (intent != null) {
                fromPage = intent.getStringExtra("from");
                fromReportWtpApp = intent.getStringExtra("from_report_wtp_app");
                if (fromReportWtpApp == null) {
                    fromReportWtpApp = "none";
                }
                // Captures the raw extra before defaulting and prefixing; it may still be null,
                // and it is what the FeatureNames check below tests.
                String frompage = this.fromPage;
                isFromCloudMsg = intent.getBooleanExtra("is_from_cloud_msg", false);
                boolean isClassic = intent.getBooleanExtra("is_from_classic", false);
                if (fromPage == null) fromPage = "none";
                if (isClassic) {
                    fromPage = "classic_" + fromPage;
                }
                if (isFromCloudMsg) {
                    fromPage = "cloud_" + fromPage;
                }
                TmmsLogger2.errorTagged(TAG, "from page: " + fromPage);
                MMKV prefs = AppPrefs.mmkv;
                // Read before the write below, so lastPurchaseFrom holds the value from an earlier
                // visit, not this one.
                lastPurchaseFrom =
                        prefs.getString("last_effective_purchase_from", "none");
                // The stored value is the prefixed fromPage, but it is stored only when the raw
                // extra is one of FeatureNames.names.
                if (FeatureNames.names.contains(frompage)) {
                    prefs.putString("last_effective_purchase_from", fromPage);
                }
            }
            // Tracks the page view with the final prefixed fromPage.
            FireBaseTracker.getInstance(this)
                    .trackClassicalPurchaseShow(this.fromPage, fromReportWtpApp);
            IntroPricePopChecker.showIfEligible(this);
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Ids reach here through showDialog: 10031 from the offline check, and any non-zero
        // err_action from an ErrorEvent.
        switch (id) {
            case 10031:
                // The no-internet dialog is cancellable; its OK button and key listener both get
                // this activity to act on.
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.setMessage(R.string.unable_connect_internet);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new androidx.biometric.NoticeOkListener(this, 7));
                builder.onKeyListener = new ExtendProtectionKeyListener(this, 1);
                return builder.create();
            // The server-unavailable dialog uses a custom view whose support link is filled with
            // the URL that AccountUtils.getUrl returns for "Service" and "SV1".
            case 10030:
                TmmsLogger2.errorTagged("MainUIHelper", "showLicenseServerUnreachedDialog from first ExtendProtection");
                View dialogView = getLayoutInflater().inflate(R.layout.ikb_dialog_message, null);
                TextView dialogMsg = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
                SupportDetailLink link = (SupportDetailLink) dialogView.findViewById(R.id.ikb_support_link);
                String supportUrl = AccountUtils.getUrl(this, "Service", "SV1");
                dialogMsg.setText(R.string.server_unavailable_msg);
                link.setSupportURL(supportUrl);

                AlertDialogBuilder builder2 = new AlertDialogBuilder(this);
                builder2.setTitle(R.string.unable_contact_tm);
                builder2.customView = dialogView;
                builder2.cancelable = true;
                builder2.setPositiveButton(R.string.ok, new ExtendProtectionClickListener2(this, 0));
                builder2.onKeyListener = new ExtendProtectionKeyListener(this, 0);
                return builder2.create();
            default:
                return null;
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelling the job first stops the collectors, so no further event can touch the dialog
        // or views while the activity is torn down.
        super.onDestroy();
        CoroutineJobs.cancelJob(job);
        Logger.logMessage(toString());
        CallbackRegistry.pending.remove(requestCallback);

        // The receiver is registered only on the online path of onCreate; the catch keeps a
        // failing unregister, such as after the early redirect, from escaping onDestroy.
        try {
            AppUtils.unregisterLocalReceiver(this, receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled only on the non-redirect path of onCreate; its six slots match the six
     * createSkuHolder calls.
     */
    public final SymeNixAlertBinding[] skuViews = new SymeNixAlertBinding[6];

    /**
     * Looks up the tile by id and caches its recommended badge, name, subtitle, price and
     * monthly-price views on a new holder. The tile is hidden here and must be made visible
     * elsewhere.
     */
    public final SymeNixAlertBinding createSkuHolder(int i) {
        SymeNixAlertBinding symeNixAlertInstance = new SymeNixAlertBinding(4);
        View view = findViewById(i);
        symeNixAlertInstance.root = view;
        symeNixAlertInstance.recommendedBadge = view.findViewById(R.id.ll_recommended);
        symeNixAlertInstance.titleText = (TextView) ((View) symeNixAlertInstance.root).findViewById(R.id.tv_sku_name);
        symeNixAlertInstance.subtitleText = (TextView) ((View) symeNixAlertInstance.root).findViewById(R.id.tv_sku_subtitile);
        symeNixAlertInstance.priceText = (TextView) ((View) symeNixAlertInstance.root).findViewById(R.id.tv_sku_price);
        symeNixAlertInstance.durationText = (TextView) ((View) symeNixAlertInstance.root).findViewById(R.id.tv_month_price);
        ((View) symeNixAlertInstance.root).setVisibility(View.GONE);
        return symeNixAlertInstance;
    }

    public int pendingAction = -1;

    public boolean hasPendingAction = false;

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the carousel auto-scroll while the page is not visible; onCreate posts the task
        // again only when the activity is created anew.
        CustomViewPager pagerIndicator = ((ViewPagerIndicator)binding.pagerIndicator).viewPager;
        Handler handler = pagerIndicator.autoScrollHandler;
        handler.removeCallbacks(pagerIndicator.autoScrollTask);
    }

    public long timestamp = -1L;

    public boolean isInitialized = false;

    public int retryCount = 0;

    @Override
    public final void onResume() {
        super.onResume();
        // bottomBar ends up GONE on every resume, signed in or not.
        if (networkJobManager.isLogin()) {
            binding.bottomBar.setVisibility(View.GONE);
        }
        binding.bottomBar.setVisibility(View.GONE);
    }

    /**
     * Matches by substring, e.g. "premium_1yr" and "sub_1_year" return true, and null returns
     * false.
     */
    public static boolean isOneYearSku(String paramString) {
        return (paramString != null) && (paramString.contains("1yr") || (paramString.contains("1_year") || paramString.contains("1year")));
    }

    /**
     * Same substring rule as isOneYearSku, for "2yr", "2_year" or "2year"; null returns false.
     */
    public static boolean isTwoYearSku(String paramString) {
        return (paramString != null) && (paramString.contains("2yr") || (paramString.contains("2_year") || paramString.contains("2year")));
    }

    /**
     * True for any non-null string containing "renew".
     */
    public static boolean isRenewSku(String paramString) {
        return (paramString != null) && paramString.contains("renew");
    }


    /**
     * Returns null only when both registry entries are missing. Otherwise a concern count above
     * zero wins over the blocked count, and a count above 9999 is shown as "9999+", e.g. 12000
     * gives "9999+". Exactly 1 picks the singular string, and two zero counts still return null.
     */
    public final String buildSafeSurfSummary() {
        RelativeTimeInfo concernCard = ViewRegistry.getViewByName("safe_surf_concern_summary");
        RelativeTimeInfo countCard = ViewRegistry.getViewByName("safe_surf_count_summary");
        if (concernCard == null && countCard == null) {
            return null;
        }
        String summary = null;
        int concerns = concernCard == null ? 0 : concernCard.sourceId;
        int blocked = countCard == null ? 0 : countCard.sourceId;
        if (concerns > 0) {
            String countStr = String.valueOf(concerns);
            if (concerns > 9999) {
                countStr = "9999+";
            }
            if (concerns == 1) {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_content_shield_issues_singular), countStr);
            } else {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_content_shield_issues), countStr);
            }
        } else if (blocked > 0) {
            String countStr = String.valueOf(blocked);
            if (blocked > 9999) {
                countStr = "9999+";
            }
            if (blocked == 1) {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_content_shield_singular), countStr);
            } else {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_content_shield), countStr);
            }
        }
        return summary;
    }

    /**
     * Same precedence as buildSafeSurfSummary, issues before threats with singular text for
     * exactly 1, but the count is passed to the format string as an int with no 9999 cap.
     */
    public final String buildThreatScanSummary() {
        RelativeTimeInfo scanCard = ViewRegistry.getViewByName("threat_last_scan_summary");
        RelativeTimeInfo threatCard = ViewRegistry.getViewByName("threat_count_summary");
        if (scanCard == null && threatCard == null) {
            return null;
        }
        String summary = null;
        int issues = scanCard == null ? 0 : scanCard.sourceId;
        int threats = threatCard == null ? 0 : threatCard.sourceId;
        if (issues > 0) {
            if (issues == 1) {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_security_scan_issues_singular), issues);
            } else {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_security_scan_issues), issues);
            }
        } else if (threats > 0) {
            if (threats == 1) {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_security_scan_singular), threats);
            } else {
                summary = String.format(getResources().getString(R.string.buy_activate_activity_promotion_security_scan), threats);
            }
        }
        return summary;
    }

    public final String buildMemoryPromotion() {
        // An empty or absent preference returns null, so no memory page is added; otherwise the
        // stored text is inserted unchanged into the message.
        String memory = MmkvPrefs.mmkv.getString("optimizer_gained_memory", "");
        if (!TextUtils.isEmpty(memory)) {
            return String.format(getResources().getString(R.string.buy_activate_activity_promotion_memory), memory);
        }
        return null;
    }

    /**
     * Returns null when the concern count is zero or negative, so only a positive count adds a
     * carousel page.
     */
    public final String buildMitaRixSummary() {
        int count = MitaRixCache.countConcerns();
        if (count > 0) {
            if (count == 1) {
                return String.format(getResources().getString(R.string.buy_activate_activity_promotion_things_tofix_singular), count);
            } else {
                return String.format(getResources().getString(R.string.buy_activate_activity_promotion_things_tofix), count);
            }
        }
        return null;
    }

    /**
     * Replaces the tile lists with the single action panel; it reads premiumLayout and
     * buyItemsLayout, so it must run after onCreate assigns them. The label uses the same renew
     * rule as the title.
     */
    public final void updateActionButton() {
        binding.primaryLabel.setVisibility(View.GONE);
        binding.firstPanel.setVisibility(View.VISIBLE);
        premiumLayout.setVisibility(View.GONE);
        buyItemsLayout.setVisibility(View.GONE);
        if (networkJobManager.isLogin() && LicenseUtils.isRenewEligible(networkJobManager)) {
            binding.valueLabel.setText(R.string.renew_now);
        } else {
            binding.valueLabel.setText(R.string.buy_now);
        }
    }

    /**
     * An open dialog is dismissed before its cancel settings change and it is shown again. Only a
     * cancellable dialog gets a cancel listener; the other case clears any earlier one. A failing
     * dismiss or show is logged, not thrown.
     */
    public final void showProgress(boolean cancellable) {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.setCancelable(cancellable);
            if (cancellable) {
                progressDialog.setOnCancelListener(new DialogCancelListener(this, 1));
            } else {
                progressDialog.setOnCancelListener(null);
            }
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exceptions from dismiss are only printed, so callers on any path can call this without
     * checking state.
     */
    public final void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (getIntent().getBooleanExtra("intent_extra_from_premium_features", false))
            AppUtils.openPremiumFeatures(this);
        else {
            this.finish();
            Intent intent = new Intent(ExtendProtection.this, TmmsSuiteComMainEntry.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Finishes this page and opens the main entry brought to front, with from_page 104 and the
     * caller's choice of needShowSetup.
     */
    public final void goToMainEntry(boolean needShowSetup) {
        finish();
        Intent intent = new Intent(ExtendProtection.this, TmmsSuiteComMainEntry.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("from_page", 104);
        intent.putExtra("need_show_setup", needShowSetup);
        startActivity(intent);
    }
}
