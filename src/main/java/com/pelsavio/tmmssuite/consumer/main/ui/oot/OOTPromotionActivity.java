package com.pelsavio.tmmssuite.consumer.main.ui.oot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelsavio.tmmssuite.consumer.main.ui.MainUiPlaceholder;
import com.pelsavio.tmmssuite.consumer.main.ui.StartTrialLoginHelper;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

import java.util.ArrayList;

import app.coroutine.BillingManager;
import app.coroutine.CertHolder;
import app.coroutine.ErrorEvent;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.expandlist.ClickListenerWrapper;
import app.listeners.OotPromoActivityRef;
import app.listeners.OotPromoClickListener;
import app.listeners.ViewCallback;
import app.prefs.AppPrefs;
import app.sso.FeaturesPagerAdapter;
import app.sso.LicenseEvent;
import app.sso.TrialEvent;
import billing.BillingResult;
import kotlinx.coroutines.CompletableJob;

/**
 * The promotion shown when the trial is over ("out of trial"): the user can start a trial of a
 * subscription (the trial SKUs are looked up first, then a menu of them is shown), enter an
 * activation key or sign in (the activate menu), or read the license terms. The sign-in and
 * license results come back on the event bus (ViewCallback): a started trial opens the main
 * entry, a license check without an account signs in with a device account and proceeds.
 */
public class OOTPromotionActivity extends TrackedActivity {
    private static final String TAG = "OOTPromotionActivity";
    public static final int DEFAULT_VALUE = 0;

    public OotPromotionBinding binding;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CompletableJob job = CoroutineJobs.createJob();
    public NetworkJobManager jobManager;
    public StartTrialLoginHelper presenter;
    public PopupWindow activateMenuWindow;
    public PopupWindow skuMenuWindow;
    /** The trial SKUs found in the store; shown by showSkuMenu. */
    public final ArrayList<Object> skuList = new ArrayList<>();
    public String promoText = "";
    /** Set while the user asked for a trial and its SKUs are being looked up. */
    public boolean trialPending = false;
    /** Set when the screen was left for another step (key entry); events then don't act on it. */
    public boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oot_promotion);
        binding = new OotPromotionBinding(this);
        jobManager = NetworkJobManager.getInstance(getApplicationContext());
        presenter = new StartTrialLoginHelper(this);

        binding.btnOotTrial.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trialPending = true;
                fetchTrialSkus(OOTPromotionActivity.this);
            }
        }));
        binding.btnActivate.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivateMenu(v);
            }
        }));
        binding.learnMore.setOnClickListener(new ClickListenerWrapper(new OotPromoClickListener(this, 0)));

        EventBus bus = CoroutineJobs.getEventBus();
        bus.launchCollectorOnMain(job, MainUiPlaceholder.class, new ViewCallback(this, 0));
        bus.launchCollectorOnMain(job, TrialEvent.class, new ViewCallback(this, 1));
        bus.launchCollectorOnMain(job, LicenseEvent.class, new ViewCallback(this, 3));
        bus.launchCollectorOnMain(job, FeaturesPagerAdapter.class, new ViewCallback(this, 4));
        bus.launchCollectorOnMain(job, ErrorEvent.class, new ViewCallback(this, 5));
        AppPrefs.sharedPrefs.putInt("oot_promotion_step", 1);
    }

    /** The activate menu: enter an activation key, or sign in. */
    public final void showActivateMenu(View anchor) {
        View menu = LayoutInflater.from(this).inflate(R.layout.view_oot_activate_menu, null);
        activateMenuWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activateMenuWindow.setOutsideTouchable(true);
        menu.findViewById(R.id.sign_in).setOnClickListener(new ClickListenerWrapper(new OotPromoClickListener(this, 2)));
        menu.findViewById(R.id.enter_key).setOnClickListener(new ClickListenerWrapper(new OotPromoClickListener(this, 3)));
        if (jobManager.isLogin()) {
            // signed in already: only the key entry is offered
            menu.findViewById(R.id.sign_in).setVisibility(View.GONE);
            menu.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }
        activateMenuWindow.showAsDropDown(anchor);
    }

    /** The trial offers (monthly, yearly) to choose from. */
    public final void showSkuMenu(View anchor, ArrayList<Object> skus) {
        TmmsLogger2.debugTagged(TAG, "show trial menu, skus: " + skus);
        OotMenuView menu = new OotMenuView(this);
        menu.setCallback(new OotPromoActivityRef(this));
        if (skuMenuWindow != null) {
            skuMenuWindow.dismiss();
        }
        skuMenuWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        skuMenuWindow.setOutsideTouchable(true);
        skuMenuWindow.showAsDropDown(anchor);
    }

    /** Signs in with a device (fake) account so the trial can be started without an account. */
    public final void startFakeSignIn() {
        TmmsLogger2.debugTagged(TAG, "start fake sign in");
        CertHolder.showWaitProgress(this);
        jobManager.startFakeSignIn(true);
    }

    /**
     * Looks the trial SKUs up in the store; when they are there the trial menu opens, otherwise
     * the progress goes away and the user can try again.
     */
    public static void fetchTrialSkus(final OOTPromotionActivity activity) {
        final ArrayList<Object> skus = new ArrayList<>();
        String yearly = TrackerConfig.getTrialSkuItem();
        String monthly = TrackerConfig.getTrialSkuItemMonthly();
        if (!TextUtils.isEmpty(monthly)) {
            skus.add(monthly);
        }
        if (!TextUtils.isEmpty(yearly)) {
            skus.add(yearly);
        }
        activity.binding.rootView.setVisibility(View.VISIBLE);
        BillingManager.loadSkuAsync(activity.toString(), skus, new billing.BillingResultListener() {
            @Override
            public void onResult(final BillingResult result) {
                activity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.binding.rootView.setVisibility(View.GONE);
                        if (activity.isFinishing()) {
                            return;
                        }
                        TmmsLogger2.debugTagged(TAG, "trial skus: " + result);
                        if (result.isOk() && !skus.isEmpty()) {
                            activity.skuList.clear();
                            activity.skuList.addAll(skus);
                            if (activity.trialPending) {
                                activity.showSkuMenu(activity.binding.btnOotTrial, activity.skuList);
                            }
                        }
                    }
                });
            }
        });
    }

    /** The trial or license is in place: the main entry opens and this screen goes. */
    public static void proceed(OOTPromotionActivity activity) {
        TmmsLogger2.debugTagged(TAG, "proceed to the main entry");
        CertHolder.dismissProgress();
        AppPrefs.sharedPrefs.putInt("oot_promotion_step", 3);
        Intent intent = new Intent(activity, TmmsSuiteComMainEntry.class);
        intent.putExtra("from_page", 104);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 236: back from the activation key entry; a key that was taken opens the main entry
        if (requestCode == 236) {
            resumed = false;
            if (resultCode == RESULT_OK) {
                proceed(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        CoroutineJobs.cancelJob(job);
        if (activateMenuWindow != null) {
            activateMenuWindow.dismiss();
        }
        if (skuMenuWindow != null) {
            skuMenuWindow.dismiss();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        BillingManager.clearCallbacks(toString());
        super.onDestroy();
    }
}
