/*
 * Runs the suite's main screen. onCreate wires the launch-popup queue (DialogManager), local
 * receivers, event-bus collectors and the network job manager, picks a sign-in path from the
 * from_page extra, and then starts either an entitlement check or a license-view refresh. onStart
 * reads the installed packages on a worker thread and hands them back to the main thread for the
 * conflicting-package check, while onStop and onStart detach and reattach a connectivity listener.
 * onResume shows at most one of four payment-status popups, otherwise an intro-price popup, then
 * lets the dialog queue show its next popup and may start the in-app update flow.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.tencent.mmkv.MMKV;
import com.pelsavio.android.base.accessibility.AccessibilityActionHandler;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipOriginalActivity;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.sss.SssDeepLinkData;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.PromotionActivity;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.NetworkJobManagerForOEM;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.localsurvey.NPSSurveyActivity;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;
import com.pelsavio.tmmssuite.service.pmac.PmacSurveyActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.ChannelUtils;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.onboarding.Edition;
import account.CursorColumns;
import actions.DialogClickActions;
import announcement.Announcement;
import announcement.AnnouncementStore;
import app.applock2.AppLockPrefs;
import app.sso.AppAuth;
import app.sso.AuthEvent;
import auth.DownloadEvent;
import app.sso.SsoProviderHelper;
import app.core2.AppGlobals;
import app.core2.TmmsLogger;
import app.coroutine.CertHolder;
import billing.GcPurchaseHelper;
import app.coroutine.IntroPricePopChecker;
import billing.ResumeTracker;
import app.icon.AppUtils;
import compat.DrawableLoader;
import app.constants2.AppConstants;
import dialog.AlertDialogBuilder;
import app.core.CoroutineJobs;
import app.core.EventBus;
import events.MainEvent;
import app.inappupdate.InAppUpdateManager;
import app.inappupdate.InAppUpdateStore;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import billing.AccountStore;
import license.LicenseInfo;
import billing.LicenseUtils;
import billing.PaymentStatusNotifier;
import app.antitheft.ui.DialogButtonListener;
import app.autosaver.AutoSaverManager;
import app.common2.AccountUtils;
import network.NotiScaner;
import notification.NotifyHolder;
import packages.PackageChecker;
import app.constants.PaymentStatusHelper;
import app.prefs.AppPrefs;
import app.promo.TryMoreAppsPrefs;
import text.StringUtils2;
import app.task2.TaskRunner;
import update.UpdateFlowCallback;
import app.icon.PermissionUtils2;
import util.TmmsPackages;
import util.TmmsUtility;

public class TmmsSuiteComMainEntry extends MainActivity
{
    private static final String TAG = "MainEntry";
    public static final Object lock = new Object();
    /**
     * Points at the current activity from onCreate until onDestroy, which clears it and sets it to
     * null. getInstance reads it under the class lock, so callers get null before creation, after
     * destruction, or once the activity was collected.
     */
    public static WeakReference<TmmsSuiteComMainEntry> instanceRef;
    /**
     * These are the utm_source values that make showSignInPopup report from_page 4 instead of 115
     * to the sign-in popup.
     */
    public static final HashSet<String> promoSources = new HashSet<>(Arrays.asList("AKPortal", "VLPortal"));
    /**
     * When true, showSignInPopup opens no popup, and checkFirstLaunchTips returns before any tip
     * or first-launch bookkeeping.
     */
    public static boolean signInPopupShown = false;
    /**
     * Holds the email to prefill for easy activation, copied from the job manager by
     * restoreEasyActivation. Because it is static it outlives a recreated activity.
     */
    public static String pendingEmail;
    /** The SSO account to store once the credential list for it arrived (query mode 4). */
    public static String pendingAccount;
    /**
     * Holds the easy-activation token that restoreEasyActivation moves here from the
     * "easy_activation" preference, which it then empties. handleEasyActivationLogin sends this
     * token as the client token of a credential query.
     */
    public static String easyActivationCode;

    /**
     * Stays -1 until a sign-in path in this class sets it. handleEasyActivationLogin and the
     * from_page 117 branch of onCreate set it even when they then start no query.
     */
    public int mLoginSource = -1;
    /**
     * Fetched in onCreate. When it is null the activity finishes, and the notify holder, UI helper
     * and license holder are never made.
     */
    public NetworkJobManager mNetworkJobManager = null;
    /**
     * Launch popups wait here. onResume sets resumed and onNewIntent sets visible, and both then
     * ask the queue for its next dialog. onActivityResult frees the queue when a queued popup
     * activity returns.
     */
    public DialogManager mQueue;
    public UiController mMainUiHelper;
    /**
     * Receives the two access-token error broadcasts registered in onCreate; onDestroy unregisters
     * it.
     */
    public final androidx.appcompat.app.h0_2 mTokenReceiver = new androidx.appcompat.app.h0_2(this, 26);
    /**
     * Null means the package list for this start has not been read yet, and checkOtherTmmsPackages
     * then does nothing. onStart resets it before launching the worker thread that fills it.
     */
    public List<String> mPendingPackageNames = null;
    /**
     * Set when another conflicting, non-system suite package is installed; onNewIntent then skips
     * opening the account setup page.
     */
    public boolean mHasPendingPackage = false;
    /**
     * Set together with mPendingPackageName when the conflicting package is an enabled system app.
     * It also blocks the setup page in onNewIntent.
     */
    public boolean mNeedSetupAccount = false;
    public String mPendingPackageName;
    public String launchTarget;
    /**
     * Raised by openOptionsMenu and lowered again on the next onPrepareOptionsMenu.
     */
    public boolean mIsOptionMenuOpen = false;
    /**
     * Kept from onCreateOptionsMenu so onResume can refresh the survey item. Until the menu exists
     * it is null, and updateSurveyMenuItem returns at once.
     */
    public Menu mMenu;

    public NotifyHolder mNotifyHolder;
    /**
     * Refers to the process-wide NotiScaner instance while the activity is started. onStop drops
     * this reference but leaves the shared instance in place.
     */
    public NotiScaner mConnectionMonitor = null;
    /**
     * Made once and reused across stop/start cycles, so the contains checks in onStart and onStop
     * see the same object each time.
     */
    public ConnectivityChangeListener mOnNetworkConnectivityChange = null;

    /**
     * Set when an easy-activation credential query starts. From then on, checkFirstLaunchTips and
     * showFirstTip open no tip screen.
     */
    public boolean mFromEasyActivation = false;
    /**
     * Parent job handed to the event-bus collectors launched in onCreate; onDestroy cancels it.
     */
    public final CompletableJob coroutineJob = CoroutineJobs.createJob();
    public String mInterfaceForIntrPrice = null;
    /**
     * Holds this entry, its job manager and (once the delayed start registers it) the license
     * receiver; made in onCreate.
     */
    public AutoSaverManager licenseReceiverHolder;

    /**
     * instance of this activity from outside.
     */
    public static TmmsSuiteComMainEntry getInstance()
    {
        synchronized (TmmsSuiteComMainEntry.class)
        {
            if (null == instanceRef)
            {
                return null;
            }
            // get() returns null once the garbage collector has cleared the reference, so callers
            // must check the result even while the field is set.
            return instanceRef.get();
        }
    }

    /**
     * Reads the installed package names off the main thread, then, back on it, hands them to
     * checkOtherTmmsPackages through mPendingPackageNames.
     */
    public final void loadInstalledPackagesForConflictCheck()
    {
        // The package manager is taken on the main thread. The worker only queries it and keeps
        // the names in a local list until it hands them over.
        final android.content.pm.PackageManager pm = getPackageManager();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final List<String> names = new java.util.ArrayList<>();
                // Any failure while listing ends the loop. The names read so far, possibly none,
                // still go to the check, so packages that were not read can never count as
                // conflicts.
                try
                {
                    for (ApplicationInfo info : pm.getInstalledApplications(0))
                    {
                        names.add(info.packageName);
                    }
                }
                catch (Exception e)
                {
                    TmmsLogger.debugTagged(TAG, "installed packages not readable: " + e);
                }
                // The result goes back through the activity's mHandler, so the field is written
                // and the check runs where that handler runs, not on the worker thread.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // An activity that is already finishing drops the result and runs no
                        // check.
                        if (isFinishing())
                        {
                            return;
                        }
                        mPendingPackageNames = names;
                        checkOtherTmmsPackages(TmmsSuiteComMainEntry.this);
                    }
                });
            }
        }, "tmms-package-check").start();
    }

    /**
     * Looks for another installed TMMS package that conflicts with this one.
     */
    public static void checkOtherTmmsPackages(TmmsSuiteComMainEntry entry)
    {
        // Packages are visited in list order, and the first one that settles a result returns.
        // Later candidates are not examined.
        List<String> packageNames = entry.mPendingPackageNames;
        if (packageNames == null)
        {
            return;
        }
        for (String s : packageNames)
        {
            String packageName = entry.getPackageName();
            boolean isConflict;
            // A candidate must start with "com.pelsavio.tmms" and must not be an SDK build, a
            // test build, the benchmark package or this app itself. Anything else is never treated
            // as a conflict.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(s) && s.startsWith("com.pelsavio.tmms")
                && !s.endsWith(".tmmssdk") && !s.endsWith(".test")
                && !s.equals("com.pelsavio.tmmssuite.benchmark") && !s.equals(packageName))
            {
                // Conflict rule: if both this package and the candidate are in
                // conflictingPackages, it is a conflict. Otherwise it is a conflict unless both
                // are in coexistingPackages. So a candidate in neither set counts as a conflict,
                // while one listed with this app in coexistingPackages does not.
                HashSet conflicting = TmmsPackages.conflictingPackages;
                if (conflicting.contains(packageName) && conflicting.contains(s))
                {
                    isConflict = true;
                }
                else
                {
                    HashSet coexisting = TmmsPackages.coexistingPackages;
                    isConflict = !(coexisting.contains(s) && coexisting.contains(packageName));
                }
            }
            else
            {
                isConflict = false;
            }
            if (!isConflict)
            {
                continue;
            }

            // A package counts as a system app when PackageChecker says so or when its flags carry
            // FLAG_UPDATED_SYSTEM_APP. A package that cannot be looked up counts as non-system.
            boolean isSystemApp = PackageChecker.isSystemPackage(entry, s);
            if (!isSystemApp)
            {
                try
                {
                    ApplicationInfo info = entry.getPackageManager().getApplicationInfo(s, 0);
                    isSystemApp = (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
                }
                catch (Exception e)
                {
                    isSystemApp = false;
                }
            }
            // A non-system conflict is stored in the static TmmsPackages.conflictPackage and ends
            // the scan.
            if (!isSystemApp)
            {
                TmmsPackages.conflictPackage = s;
                entry.mHasPendingPackage = true;
                return;
            }
            // A disabled system copy is ignored and the scan moves on. An enabled one ends the
            // scan with the setup-account flags set instead.
            if (PackageChecker.isPackageDisabled(entry, s))
            {
                continue;
            }
            entry.mNeedSetupAccount = true;
            entry.mPendingPackageName = s;
            return;
        }
    }

    @Override
    public final void initActionBar()
    {
        TmmsLogger.verbose(TAG, "initActionBar");
        ActionBar ab = getSupportActionBar();

        Resources resources = getResources();
        Drawable iconDrawable =
            DrawableLoader.drawableFromResource(resources, R.drawable.drawable_tmms_product_logo, null);

        getApplicationContext();
        // One vendor channel swaps in its own product logo; every other channel keeps the default
        // logo loaded above.
        if ("PelsaVio-Vodafone".equals(ChannelUtils.getVendorChannel()))
        {
            iconDrawable = DrawableLoader.drawableFromResource(
                getResources(), R.drawable.drawable_tmms_product_logo_vodafone, null);
        }
        if (ab != null)
        {
            ab.setIcon(iconDrawable);
            // DISPLAY_SHOW_CUSTOM is added to the existing options rather than replacing them. The
            // up arrow is turned off and its indicator cleared, so the main screen shows no back
            // affordance.
            ab.setDisplayOptions(ab.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.show();
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeAsUpIndicator((android.graphics.drawable.Drawable) null);
        }
    }

    public final void handleEasyActivationLogin()
    {
        // Acts only when fromPage is 4. That value comes either from the launching intent or from
        // restoreEasyActivation, which onCreate and onNewIntent both run first.
        if (fromPage == 4)
        {
            mLoginSource = 4;
            if (!TextUtils.isEmpty(easyActivationCode))
            {
                FireBaseTracker.getInstance(this).trackEasyActivation();
                // A wait dialog covers the credential query; LicenseStatusReceiver dismisses it when
                // the answer arrives.
                CertHolder.showWaitProgress(this);
                mFromEasyActivation = true;
                // The answer is broadcast under the QueryCredentialFromMainUI success action, the
                // same action the from_page 117 SSO path in onCreate uses.
                mNetworkJobManager.startQueryCredentialWithClientToken(
                    easyActivationCode, "com.pelsavio.tmmssuite.QueryCredentialFromMainUI.succ");
            }
        }
    }

    /**
     * Whether this install may ask the user to rate the app: the rating goes to the Play store
     * page, so it needs Google Play, and the partner-managed (CESSP) edition, whose store listing
     * is the partner's, is never asked.
     */
    public final boolean canAskForRating()
    {
        return TmmsUtility.isGpServices(this) && !ViewFinder.Companion.isCesspEnabled();
    }

    public final void restoreEasyActivation()
    {
        final MMKV sp = AppPrefs.preferences;
        // Two cases can set fromPage to 4. With a stored code, the code and prefill email move
        // into the static fields and the preference is emptied; fromPage then becomes 4 only when
        // Google Play services are present and the email is non-empty. Without a stored code,
        // fromPage becomes 4 whenever a prefill email exists. For example, no stored code and an
        // empty email returns with fromPage unchanged.
        String preloadedEA = sp.getString("easy_activation", "");
        if (!TextUtils.isEmpty(preloadedEA))
        {
            easyActivationCode = preloadedEA;
            pendingEmail = mNetworkJobManager.prefillEmail();
            // Emptying the preference consumes the code, so a later onNewIntent or relaunch does
            // not send it again.
            sp.putString("easy_activation", "");

            // The token and prefilled email stay in the static fields even when the method returns
            // early. handleEasyActivationLogin can still use them if fromPage is already 4.
            if (!TmmsUtility.isGpServices(this))
            {
                return;
            }
            if (TextUtils.isEmpty(pendingEmail))
            {
                return;
            }
        }
        else if (TextUtils.isEmpty(mNetworkJobManager.prefillEmail()))
        {
            return;
        }
        // Reached on both paths once their checks pass, and it overwrites the from_page value read
        // earlier.
        fromPage = 4;
    }

    public final void showSignInPopup(int fromPage)
    {
        // signInPopupShown is static and is never set in this class, so the popup guard depends on
        // code elsewhere. Without a prefill email no popup is shown.
        if (!TmmsSuiteComMainEntry.signInPopupShown && !TextUtils.isEmpty(mNetworkJobManager.prefillEmail()))
        {
            // A wait dialog left from an earlier credential query must not cover the popup.
            CertHolder.dismissProgress();
            // The popup answers through onActivityResult with request code 2001, where results 103
            // and 100 are handled.
            Intent signIn = new Intent(this, SignInTiPopupActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("sign_in", true);
            b.putString("account", mNetworkJobManager.prefillEmail());

            // Example: called with 115 while the stored utm_source is "AKPortal", the popup gets
            // from_page 4. With no utm_source, or any other value, it keeps 115. Only the
            // parameter is changed, not the fromPage field.
            if (fromPage == 115)
            {
                String partnerUtmSource = AppPrefs.sharedPrefs.getString("utm_source", null);
                if (partnerUtmSource != null && promoSources.contains(partnerUtmSource))
                {
                    fromPage = 4;
                }
            }
            b.putInt("from_page", fromPage);
            signIn.putExtras(b);
            startActivityForResult(signIn, 2001);
        }
    }

    public final void checkFirstLaunchTips()
    {
        TmmsLogger.errorTagged(
            "TMMS_MainEntry", "isFirstLaunch:" + AppPrefs.isFirstLaunch() + " getFirstTipStep:"
            + AppPrefs.getFirstTipStep() + " signInPopupShown:" + TmmsSuiteComMainEntry.signInPopupShown);

        if (TmmsSuiteComMainEntry.signInPopupShown)
        {
            return;
        }
        // Branches are tried in order. First comes classic tip mode 1 on a first or delayed
        // launch, then AppConstants.shouldShowFirstTip, then classic mode 3, which also resumes an
        // unfinished step 3. Otherwise the app is marked as no longer in first use. Partner or CHT
        // sign-in and the opt-out trial skip both classic modes.
        if (!AppAuth.isPartnerOrCht() && !ABTest.isOptOutTrial()
            && ABTest.getClassicTipMode() == 1 && (AppPrefs.isFirstLaunch()
                || AppPrefs.preferences.getBoolean("is_delayed_first_tip", false)))
        {
            // In mode 1, a FULL or LITE welcome intro or an easy-activation start shows nothing
            // here, and the later branches are still not tried.
            if (ABTest.welcomeIntroMode() != Edition.FULL && ABTest.welcomeIntroMode() != Edition.LITE
                && !mFromEasyActivation)
            {
                Intent firstTip = new Intent(this, FirstTipOriginalActivity.class);
                firstTip.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(firstTip);
            }
        }
        else if (AppConstants.shouldShowFirstTip())
        {
            // The step is stored before the tip opens. showFirstTip may still decline to open it,
            // yet the step stays recorded.
            AppPrefs.setFirstTipStep(1);
            showFirstTip();
        }
        else if (!AppAuth.isPartnerOrCht() && !ABTest.isOptOutTrial()
                 && ABTest.getClassicTipMode() == 3
                 && (AppPrefs.isFirstLaunch()
                     || AppPrefs.preferences.getBoolean("is_delayed_first_tip", false)
                     || AppPrefs.getFirstTipStep() == 3))
        {
            // Step 3 is the value onResume later turns into step 4 once the user is logged in.
            AppPrefs.setFirstTipStep(3);
            showFirstTip();
        }
        else
        {
            if (!NetworkJobManager.getInstance(AppGlobals.appContext).isLogin())
            {
                this.toString();
            }
            AppPrefs.markNotFirstUse();
        }
        // Cleared on every path past the guard, so a delayed first tip is only attempted on one
        // call.
        AppPrefs.preferences.putBoolean("is_delayed_first_tip", false);
        // The flag is cleared right after this check, so the local first_launch_notification
        // broadcast goes out only on the first call that sees it set.
        if (AppPrefs.isFirstLaunch())
        {
            AppPrefs.preferences.putBoolean("is_first_launch", false);
            Intent firstLaunchIntent = new Intent();
            firstLaunchIntent.setAction("first_launch_notification");
            AppUtils.sendLocalBroadcast(this, firstLaunchIntent);
        }
    }

    public final void updateSurveyMenuItem(Menu menu)
    {
        if (null == menu)
        {
            return;
        }
        // 15210 is the id onCreateOptionsMenu gives the survey item. A menu without that item is
        // left untouched.
        MenuItem surveyMenu = menu.findItem(15210);
        if (null == surveyMenu)
        {
            return;
        }

        // The item is visible only while the current survey is a PMAC or NPS one. Otherwise it is
        // hidden and no re-check is posted.
        boolean isShowOnMenu = SurveyManager.INSTANCE.isCurrentSurveyPmac()
                               || SurveyManager.INSTANCE.isCurrentSurveyNps();
        surveyMenu.setVisible(isShowOnMenu);
        if (isShowOnMenu)
        {
            MainUiHelper helper = mMainUiHelper;
            // re-check the menu three times, 500 ms apart
            for (int i = 1; i < 4; i++)
            {
                MainActivity activity = helper.activity;
                if (activity != null)
                {
                    Handler handler = activity.mHandler;
                    if (handler != null)
                    {
                        // With i = 1, 2 and 3, the re-checks run 500, 1000 and 1500 ms from now.
                        // Nothing is posted when the helper has no activity or that activity has
                        // no handler.
                        handler.postDelayed(new androidx.appcompat.widget.ValueJobs(28, helper, menu), i * 500);
                    }
                }
            }
        }
    }

    public final void showFirstTip()
    {
        // The tip is skipped for a FULL or LITE welcome intro, after easy activation, when the
        // inherited mSkipFirstTip is set, or once is_first_tip_closed is true.
        if (ABTest.welcomeIntroMode() != Edition.FULL && ABTest.welcomeIntroMode() != Edition.LITE
            && !mFromEasyActivation && !mSkipFirstTip)
        {
            // The height is passed to FirstTipActivity as the status_bar_height extra.
            int statusBarHeight = getSysStatusBarHeight();
            if (!AppPrefs.preferences.getBoolean("is_first_tip_closed", false))
            {
                Intent firstTip = new Intent(this, FirstTipActivity.class);
                firstTip.putExtra("status_bar_height", statusBarHeight);
                firstTip.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(firstTip);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        TmmsLogger.debugTagged("Performance", "Started opening Main UI");

        TmmsLogger.debugTagged(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        TelemetryCollectionManager.mainUIPageView();

        // The queue is created before any step below could add a popup to it, such as the rate
        // prompt at the end of onCreate.
        mQueue = new DialogManager(this);

        // Feature demo function
        final Intent extra = getIntent();
        // A feature-demo launch opens PromotionActivity on top before the rest of the setup runs;
        // onNewIntent repeats the same check for later intents.
        String source = extra.getStringExtra("is_source");
        if (!TextUtils.isEmpty(source) && source.equals("from_feature_demo"))
        {
            TmmsLogger.debugTagged("PromotionActivity", "showFeaturedDemo");
            Intent demoIntent = new Intent(this, PromotionActivity.class);
            demoIntent.putExtra("EXTRA_FEATURE_DEMO", true);
            this.startActivity(demoIntent);
        }

        // -1 when the extra is absent. The value picks the sign-in path and the startup delay, and
        // decides whether a rate prompt may be queued.
        fromPage = getIntent().getIntExtra("from_page", -1);

        // Set before the job manager check, so even an activity that is finishing is returned by
        // getInstance until onDestroy.
        instanceRef = new WeakReference<>(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
        intentFilter.addAction("com.pelsavio.GetAuthKeyByAccessTokenRequest.erro");
        // Registered ahead of the job manager null check.
        AppUtils.registerLocalReceiver(this, mTokenReceiver, intentFilter);

        mNetworkJobManager = NetworkJobManager.getInstance(getApplicationContext());
        if (mNetworkJobManager == null)
        {
            finish();
        }
        else
        {
            mNotifyHolder = new NotifyHolder(this);

            mMainUiHelper = new UiController(this);
            licenseReceiverHolder = new AutoSaverManager(this);

            // A fresh install records the current version under both record-version keys, along
            // with the what's-new content, and sets as_whats_new_has_showed to true.
            if (AppPrefs.isFirstLaunch())
            {
                com.google.gson.internal.bind.RuntimeHelpers.I();
                String version = com.google.gson.internal.bind.RuntimeHelpers.a_4;
                String content = ABTest.getWhatsNewContent();
                MMKV pref = AppPrefs.preferences;
                pref.putString("current_record_version", version);
                pref.putString("current_record_content", content);
                pref.putString("current_record_version_for_as", version);
                pref.putBoolean("as_whats_new_has_showed", true);
            }

            // Runs before the delay is chosen because it may set fromPage to 4, which makes the
            // delay zero.
            restoreEasyActivation();

            // Example: fromPage 115, 4 or 117 starts the delayed task at once. Any other value,
            // including -1, waits LAUNCH_DELAY_INTERVEL, which is 3000 ms. The second task always
            // waits TM5115_THREAD_START_INTERVEL, which is 5000 ms.
            long launchDelay =
                (fromPage == 115 || fromPage == 4 || fromPage == 117)
                ? 0
                : LAUNCH_DELAY_INTERVEL;

            mHandler.postDelayed(new androidx.activity.RunnableJobs(this, 29), launchDelay);

            mHandler.postDelayed(new TaskRunner(this, 28), TM5115_THREAD_START_INTERVEL);
        }

        MMKV sp = AppPrefs.preferences;
        // The default of true makes a missing key count as valid data.
        boolean isOldDataValid = sp.getBoolean("old_version_data_valid", true);

        // Invalid old data is reported to MainService and shown in a dialog that cannot be
        // cancelled, with the support URL filled into its HTML message.
        if (!isOldDataValid)
        {
            MainService.startMainServiceWithExtra(this, "set", "old_data_invalid");
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.cancelable = false;
            builder.setTitle(R.string.old_data_invalid);

            String msg = getString(R.string.old_data_invalid_desc, AccountUtils.getSupportUrl(this, "Full", "OldDataInvalid"));
            builder.message = Html.fromHtml(msg);

            builder.linkMessage = true;
            builder.setNegativeButton(R.string.cancel, new MainEntryDialogListener(this, 0));

            builder.setPositiveButton(R.string.ok, new MainEntryDialogListener(this, 1));

            builder.show();
        }

        // With invalid data, onCreate stops here. No collectors, sign-in, NTTW receiver, license
        // check, GCM registration or rate prompt are set up.
        if (!isOldDataValid)
        {
            return;
        }

        // The collector runs on the main thread under coroutineJob.
        CoroutineJobs.getEventBus().launchCollectorOnMain(coroutineJob, DownloadEvent.class, new EntryEventHandler(this, 1));

        // Must follow restoreEasyActivation so that a fromPage of 4 set there starts the
        // easy-activation query.
        handleEasyActivationLogin();

        // from_page 117 signs in with an SSO token. The CESS token is tried first and the JP token
        // when that is empty; if both are empty no query starts, though mLoginSource is 5 either
        // way.
        if (fromPage == 117)
        {
            mLoginSource = 5;
            String token = SsoProviderHelper.getCessToken(this);
            if (token.isEmpty())
            {
                token = SsoProviderHelper.getJpToken(this);
            }
            if (!token.isEmpty())
            {
                // A wait dialog covers the credential query; LicenseStatusReceiver dismisses it when
                // the answer arrives.
                CertHolder.showWaitProgress(this);
                mNetworkJobManager.startQueryCredentialWithClientToken(
                    token, "com.pelsavio.tmmssuite.QueryCredentialFromMainUI.succ");
            }
        }

        // Uses the same coroutineJob as the DownloadEvent collector.
        CoroutineJobs.getEventBus().launchCollectorOnMain(coroutineJob, AuthEvent.class, new EntryEventHandler(this, 0));

        mMainUiHelper.callback = new TmmsEntryCallback(this, 29);

        IntentFilter cpsnlFilter = new IntentFilter("com.pelsavio.tmmssuite.start.NttwRegistrationRequest.succ");
        cpsnlFilter.addAction("com.pelsavio.tmmssuite.start.NttwRegistrationRequest.erro");
        cpsnlFilter.addAction("com.pelsavio.tmmssuite.start.NttwEntitlementCheckRequest.succ");
        cpsnlFilter.addAction("com.pelsavio.tmmssuite.start.NttwEntitlementCheckRequest.erro");
        // The receiver for NTTW registration and entitlement results is stored on the helper, so
        // onDestroy can unregister it from the helper's own context.
        Context helperContext = mMainUiHelper.context;
        cpsnlFilter.addCategory(helperContext.getPackageName());
        mMainUiHelper.receiver = new androidx.appcompat.app.h0_2(mMainUiHelper);
        AppUtils.registerLocalReceiver(helperContext, mMainUiHelper.receiver, cpsnlFilter);

        NetworkJobManagerForOEM.registerOEMProduct(getApplicationContext(), false);

        LicenseInfo licInfo = (LicenseInfo) LicenseUtils.getLicenseInfo(getApplicationContext());
        AccountStore accountStore = new AccountStore(licInfo.data);

        // A status of -1 always leads to an online OEM license check. Otherwise
        // AccountStore.isCheckDue decides from the stored expiry, and when no check is due the
        // license view is refreshed from stored data.
        int licenseStatus = accountStore.getStatus();
        boolean shouldCheckEntitlement = (licenseStatus == -1
                                          || AccountStore.isCheckDue(accountStore.getExpiry(), licenseStatus))
                                             ? true
                                             : false;
        if (shouldCheckEntitlement)
        {
            NetworkJobManagerForOEM.startOEMLicenseCheck(getApplicationContext(), false);
        }
        else
        {
            mMainUiHelper.refreshLicenseState();
        }

        // GCM registration is attempted only when Play services are enabled and the job manager
        // reports that registration is needed.
        if (com.bumptech.glide.PlatformHelpers.isPlayServicesEnabled(this))
        {
            if (mNetworkJobManager.isNeedToRegisterGCM())
            {
                mNetworkJobManager.startRegisterToGCM(false);
            }
        }

        // A migrated install opens PromotionActivity with its own enter animation and gets no rate
        // prompt on this launch. Launches with from_page 115, 4 or 117 also skip the prompt.
        if (sp.getBoolean("migrated_to_cs", false))
        {
            Intent it = new Intent(this, PromotionActivity.class);
            this.startActivity(it);
            this.overridePendingTransition(R.anim.survey_small_big_normal, -1);
        }
        else if (fromPage != 115 && fromPage != 4 && fromPage != 117)
        {
            MainUiHelper rateHelper = mMainUiHelper;
            // The rate state saved in onSaveInstanceState comes back here, so a recreated activity
            // does not count as a new launch.
            if (savedInstanceState != null)
            {
                rateHelper.rateIsOnLife = savedInstanceState.getBoolean("IS_ON_LIFE");
                MainUiHelper.rateHasClickLater = savedInstanceState.getBoolean("HAS_CLICK_LATER");
            }
            AnnouncementStore store = AnnouncementStore.getInstance();
            boolean noAnnouncement;
            // The store is read under its own lock. A pending announcement suppresses the rate
            // prompt for this launch.
            synchronized (store)
            {
                noAnnouncement = store.current == null;
            }
            if (noAnnouncement)
            {
                TmmsLogger.debugTagged("MainUIHelper", "never show rate recommend = " + AppPrefs.isNeverShowRate());
                if (!AppPrefs.isNeverShowRate())
                {
                    int launchTimes = sp.getInt("launch_time", 0);
                    TmmsLogger.debugTagged("MainUIHelper", "current launch times = " + sp.getInt("launch_time", 0));
                    TmmsLogger.debugTagged("MainUIHelper", "mRateIsOnLife = " + rateHelper.rateIsOnLife);
                    // The launch counter moves once per activity life. After that, rateIsOnLife
                    // stays true, also across recreation.
                    if (!rateHelper.rateIsOnLife)
                    {
                        launchTimes++;
                        sp.putInt("launch_time", launchTimes);
                        rateHelper.rateIsOnLife = true;
                    }
                    // Prompts fall on launch counts 12, 22 and 42, then every tenth count after
                    // 42, for example 52 and 62. Counts such as 6, 20 or 47 give false.
                    boolean isTimeToRate = launchTimes != 6
                        && (launchTimes == 12 || launchTimes == 22 || launchTimes == 42
                            || launchTimes > 42 && (launchTimes - 42) % 10 == 0);
                    TmmsLogger.debugTagged("MainUIHelper", "is time to rate? = " + isTimeToRate);
                    TmmsLogger.debugTagged("MainUIHelper", "is First time to use? = " + sp.getBoolean("is_first_use", true));
                    TmmsLogger.debugTagged("MainUIHelper", "sRateHasClickLater = " + MainUiHelper.rateHasClickLater);
                    // Also requires the first-use flag to be cleared, canAskForRating to be true,
                    // and no earlier "later" tap.
                    if (isTimeToRate && !sp.getBoolean("is_first_use", true)
                        && rateHelper.activity.canAskForRating()
                        && !MainUiHelper.rateHasClickLater)
                    {
                        TmmsLogger.debugTagged("MainUIHelper", "-----show rate dialog");
                        // Queued under id 4041 rather than shown directly, so it waits until the
                        // queue lets it through.
                        rateHelper.activity.mQueue.addDialog(new MainEntryRunnable(rateHelper, 4041, 6));
                    }
                }
            }
        }
    }

    public final void scheduleExpiryNotify()
    {
        // Posted 8000 ms after each call; onResume makes this call on every resume that does not
        // return early for EOS or EOL.
        mHandler.postDelayed(new butterknife.internal.AppJobs(8), 8000L);

        // Without a license, the expiry reminder starts over: the index is set to 0 and the time
        // to now.
        if (!LicenseUtils.hasLicense(getApplicationContext()))
        {
            MMKV sp = AppPrefs.preferences;
            sp.putInt("last_expired_notify_index", 0);
            sp.putLong("last_expired_notify_time", System.currentTimeMillis());
        }
        else
        {
            com.google.gson.internal.DeviceAdminHelpers.h(this);
        }
    }

    @Override
    public final Dialog onCreateDialog(int id)
    {
        UiController helper = mMainUiHelper;
        Dialog dialog = null;
        // Ids 1008 and 1022 take the announcement branch below. Every other id goes through the
        // switch, and an id with no case gives a null dialog.
        if (id != 1008 && id != 1022)
        {
            Resources resources = helper.activity.getResources();
            AlertDialogBuilder builder;
            switch (id)
            {
            case 1008:
                builder = new AlertDialogBuilder(helper.activity);
                builder.message = resources.getString(ViewFinder.Companion.isCesspEnabled()
                    ? R.string.license_expired4cessp
                    : R.string.license_expired);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new DialogActionListener2(helper, 1));
                dialog = builder.create();
                break;
            // 1009 is the dialog onResume requests when the job manager reports EOS or EOL.
            case 1009:
                builder = new AlertDialogBuilder(helper.activity);
                builder.setTitle(R.string.dialog_eol_upgrade_needed);
                builder.message = resources.getString(R.string.dialog_eol_upgrade_needed_desc);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new DialogActionListener2(helper, 4));
                dialog = builder.create();
                break;
            case 1010:
                builder = new AlertDialogBuilder(helper.activity);
                builder.setTitle(R.string.network_error);
                builder.message = resources.getString(R.string.create_account_server_unreachable);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new DialogActionListener2(helper, 5));
                dialog = builder.create();
                break;
            case 1015:
            {
                TmmsLogger.errorTagged("MainUIHelper", "showLicenseServerUnreachedDialog from first MainUIHelper");
                View view = helper.activity.getLayoutInflater().inflate(R.layout.ikb_dialog_message, null);
                TextView messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
                SupportDetailLink link = (SupportDetailLink) view.findViewById(R.id.ikb_support_link);
                String supportUrl = AccountUtils.getSupportUrl(helper.activity, "Service", "SV1");
                messageView.setText(R.string.server_unavailable_msg);
                link.setSupportURL(supportUrl);
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) helper.activity.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // Connectivity is checked when the dialog is built. Because Activity.showDialog
                // caches the dialog it first creates for an id, later showings keep the link
                // visibility decided on that first build.
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected())
                {
                    link.setVisibility(View.GONE);
                }
                AlertDialogBuilder serverBuilder = new AlertDialogBuilder(helper.activity);
                serverBuilder.setTitle(R.string.server_unavailable_title);
                serverBuilder.contentView = view;
                serverBuilder.cancelable = true;
                serverBuilder.setPositiveButton(R.string.ok, new DismissDialogClickListener(10));
                dialog = serverBuilder.create();
                break;
            }
            // A rate prompt with three answers: yes, later and not sure.
            case 1017:
                builder = new AlertDialogBuilder(helper.activity);
                builder.setTitle(R.string.recommend_rate_title);
                builder.message = resources.getString(R.string.recommend_rate_content);
                builder.cancelable = true;
                builder.setNegativeButton(R.string.not_sure, new DialogActionListener2(helper, 12));
                builder.setNeutralButton(R.string.dialog_later, new DialogActionListener2(helper, 11));
                builder.setPositiveButton(R.string.yes_sure, new DialogActionListener2(helper, 10));
                dialog = builder.create();
                break;
            // This dialog also reacts to being cancelled, not only to its two buttons.
            case 1018:
                builder = new AlertDialogBuilder(helper.activity);
                builder.setTitle(R.string.send_crash_log_title);
                builder.message = resources.getString(R.string.send_crash_log_msg);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.scanning_back_dialog_yes, new DialogActionListener2(helper, 3));
                builder.setNegativeButton(R.string.scanning_back_dialog_no, new DialogActionListener2(helper, 2));
                builder.onCancelListener = new DialogCancelListener(helper, 0);
                dialog = builder.create();
                break;
            case 1019:
                builder = new AlertDialogBuilder(helper.activity);
                builder.setTitle(R.string.provide_feedback_title);
                builder.message = resources.getString(R.string.provide_feedback_content);
                builder.cancelable = true;
                builder.setNegativeButton(R.string.no_thanks, new DialogActionListener2(helper, 0));
                builder.setPositiveButton(R.string.ok, new DialogActionListener2(helper, 13));
                dialog = builder.create();
                break;
            case 1020:
                builder = new AlertDialogBuilder(helper.activity);
                builder.setTitle(R.string.transfer_license_popup_title);
                builder.setMessage(R.string.transfer_license_popup_content);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.next, new DialogActionListener2(helper, 7));
                builder.setNegativeButton(R.string.cancel_button, new DialogActionListener2(helper, 6));
                builder.onDismissListener = new HelperDismissListener(helper, 0);
                dialog = builder.create();
                break;
            // Unlike 1020, this dialog cannot be cancelled. onActivityResult shows it when sign-in
            // found no available license of either kind.
            case 1021:
                builder = new AlertDialogBuilder(helper.activity);
                builder.setTitle(R.string.available_license_popup_title);
                builder.setMessage(R.string.available_license_popup_content);
                builder.cancelable = false;
                builder.setPositiveButton(R.string.next, new DialogActionListener2(helper, 9));
                builder.setNegativeButton(R.string.cancel_button, new DialogActionListener2(helper, 8));
                builder.onDismissListener = new HelperDismissListener(helper, 1);
                dialog = builder.create();
                break;
            default:
                break;
            }
        }
        else
        {
            // The current announcement is read under the store lock. Without one, no dialog is
            // made for these ids.
            AnnouncementStore store = AnnouncementStore.getInstance();
            Announcement announcement;
            synchronized (store)
            {
                announcement = (Announcement) store.current;
            }
            if (announcement != null)
            {
                TextView contentView = new TextView(helper.context);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                Spanned title;
                // Below API 24 the one-argument Html.fromHtml is used; newer releases go through
                // Api24Compat.fromHtmlLegacy.
                if (Build.VERSION.SDK_INT < 24)
                {
                    contentView.setText(Html.fromHtml(announcement.content));
                    title = Html.fromHtml(announcement.title);
                }
                else
                {
                    contentView.setText(com.google.android.gms.internal.common.Api24Compat.fromHtmlLegacy(announcement.content));
                    title = com.google.android.gms.internal.common.Api24Compat.fromHtmlLegacy(announcement.title);
                }
                AlertDialogBuilder announcementBuilder = new AlertDialogBuilder(helper.context);
                // The title keeps only its text, so markup styling is dropped there. The body
                // keeps its spans, and LinkMovementMethod makes its links clickable.
                announcementBuilder.title = title.toString();
                announcementBuilder.contentView = contentView;
                // The dialog can only be closed with its OK button.
                announcementBuilder.cancelable = false;
                announcementBuilder.setPositiveButton(R.string.ok, new androidx.biometric.NoticeOkListener(helper, 10));
                dialog = announcementBuilder.create();
            }
        }
        // Every dialog this method returns gets the same dismiss listener.
        if (dialog != null)
        {
            dialog.setOnDismissListener(new DialogDismissListener(this, 0));
        }
        return dialog;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        TmmsLogger.debugTagged(TAG, "Main entry onDestroy");

        // Pending popups are dropped and the queue forgets this activity before the rest of the
        // teardown runs.
        mQueue.dialogQueue.clear();
        mQueue.mainEntry = null;
        CoroutineJobs.cancelJob(coroutineJob);

        // Cleared first and then set to null, so getInstance returns null from here on.
        if (null != instanceRef)
        {
            instanceRef.clear();
        }
        instanceRef = null;

        // An exception here skips only the remaining steps of this block. Helper destruction and
        // notify-holder cleanup run in their own block below.
        try
        {
            BroadcastReceiver notifyReceiver = (BroadcastReceiver) mNotifyHolder.receiver;
            if (notifyReceiver != null)
            {
                TmmsUtility.unregisterReceiver((TmmsSuiteComMainEntry) mNotifyHolder.activity, notifyReceiver);
                mNotifyHolder.receiver = null;
            }
            TmmsUtility.unregisterReceiver(this, mTokenReceiver);
            // The holder's context field is unregistered only while it holds a BroadcastReceiver,
            // and it is set to null afterwards.
            if (licenseReceiverHolder != null && licenseReceiverHolder.context instanceof BroadcastReceiver)
            {
                TmmsUtility.unregisterReceiver(this, (BroadcastReceiver) licenseReceiverHolder.context);
                licenseReceiverHolder.context = null;
            }

            TmmsUtility.unregisterReceiver(mMainUiHelper.context, mMainUiHelper.receiver);
            mMainUiHelper.callback = null;
            mMainUiHelper.receiver = null;
            mMainUiHelper.cancelPending();
            // Under the class lock, a first-tip screen that is still open is finished and its
            // static reference dropped, so it does not outlive the main screen.
            synchronized (FirstTipOriginalActivity.class)
            {
                Activity firstTip = FirstTipOriginalActivity.instance;
                if (firstTip != null && !firstTip.isFinishing())
                {
                    FirstTipOriginalActivity.instance.finish();
                }
                FirstTipOriginalActivity.instance = null;
            }

            // GcPurchaseHelper.release and the AppAuth.clearCallbacks call at the end both take
            // this activity's toString as their key.
            GcPurchaseHelper.release(toString());
            CoroutineJobs.cancelJob(coroutineJob);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (null != mMainUiHelper)
            {
                mMainUiHelper.destroy();
            }

            if (null != mNotifyHolder)
            {
                // The notify holder loses its activity link, release is called with its toString,
                // and its job is cancelled.
                mNotifyHolder.activity = null;

                GcPurchaseHelper.release(mNotifyHolder.toString());
                CoroutineJobs.cancelJob((Job) mNotifyHolder.job);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // first_show_feature_card is reset to false on every destroy.
        AppPrefs.preferences.putBoolean("first_show_feature_card", false);

        AppAuth.clearCallbacks(this.toString());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        TmmsLogger.debugTagged(TAG,
                               "onActivityResult( " + requestCode + ", " + resultCode + ", " + data + " )");

        // A result for one of DialogManager.excludedDialogIds means a queued popup activity has
        // closed. The queue is freed and may show its next popup.
        if (DialogManager.excludedDialogIds.contains(requestCode))
        {
            mQueue.dialogShowing = false;
            mQueue.showNextDialog();
        }
        // 2001 is the sign-in popup started by showSignInPopup. Result 103 means a full license
        // was applied, 100 starts the license-transfer choice, and any other result does nothing.
        if (requestCode == 2001)
        {
            if (103 == resultCode)
            {
                TmmsLogger.debugTagged(TAG, "is full license, goToMainUIandShowToast()");

                Toast.makeText(getApplicationContext(), getString(R.string.sso_activity_main_ti_license_toast), Toast.LENGTH_LONG).show();
                TelemetryCollectionManager.activationLogin();
            }
            else if (100 == resultCode)
            {
                TmmsLogger.debugTagged(TAG, "goToTransferLicenseFlow()");
                String availableTmms = mNetworkJobManager.availableTMMSLicense();
                String availableTi = mNetworkJobManager.aviableTiLicense();
                TmmsLogger.debugTagged(
                    TAG, "AvailableTMMSLicense: " + availableTmms + ", AvailableTiLicense: " + availableTi);
                // If both available licenses are empty, dialog 1021 is shown. An empty TMMS
                // license with a TI license present registers with isTiOnly true, while any TMMS
                // license gives isTiOnly false.
                if (TextUtils.isEmpty(availableTmms) && TextUtils.isEmpty(availableTi))
                {
                    showDialog(1021);
                }
                else
                {
                    boolean isTiOnly = TextUtils.isEmpty(availableTmms);
                    TmmsLogger.debugTagged(TAG, "Login: have AvailableTMMSLicense");
                    mNetworkJobManager.startRegisterWithExistLicense(true, false, isTiOnly);
                    Toast.makeText(getApplicationContext(), getString(R.string.subscription_updated), Toast.LENGTH_LONG).show();
                    TelemetryCollectionManager.activationLogin();
                }
            }
        }
        else
        {
            // For every other request code, result 1 sets scan_network_error and starts
            // DeviceScanActivity with the NEW_TASK and SINGLE_TOP flags.
            if (resultCode == 1)
            {
                AppPrefs.preferences.putBoolean("scan_network_error", true);
                Intent intent = new Intent(getApplicationContext(), DeviceScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        TmmsLogger.debugTagged(TAG, "onNewIntent");
        super.onNewIntent(intent);

        // Replacing the intent makes getIntent in onStart, onResume and the deep-link step below
        // see the new extras.
        setIntent(intent);

        // Same order as onCreate, so a new easy-activation code also starts its query.
        restoreEasyActivation();

        this.handleEasyActivationLogin();

        // At most one survey or promo popup is queued per intent, checked in this order: NPS
        // (from_page 118 or due), PMAC (116 or due), then promo. This local fromPage leaves the
        // field untouched.
        int fromPage = intent.getIntExtra("from_page", -1);
        // check Survey and popup, add to queue
        if (SurveyManager.INSTANCE.isCurrentSurveyNps()
            && (fromPage == 118
                || SurveyManager.INSTANCE.shouldShowNpsActivity()))
        {
            mQueue.addDialog(new MainEntryRunnable(this, 4040, 0));
        }
        else if (SurveyManager.INSTANCE.isCurrentSurveyPmac()
                 && (fromPage == 116
                     || SurveyManager.INSTANCE.shouldShowPmacActivity()))
        {
            mQueue.addDialog(new MainEntryRunnable(this, 4040, 1));
        }
        else
        {
            // from_page 119 asks for the promo directly. Otherwise the promo shows automatically
            // only outside CESSP, when auto popups are not disabled, and when the stored
            // auto-popup time is set and has passed. A stored time of 0 never triggers it.
            boolean showPromo = fromPage == 119;
            if (!showPromo)
            {
                MMKV promoPrefs = TryMoreAppsPrefs.prefs;
                showPromo = !ViewFinder.Companion.isCesspEnabled()
                    && !promoPrefs.getBoolean("promote_popup_disable_auto_popup", false)
                    && promoPrefs.getLong("time_for_promote_auto_popup", 0L) > 0L
                    && System.currentTimeMillis() > promoPrefs.getLong("time_for_promote_auto_popup", 0L);
            }
            if (showPromo)
            {
                MMKV promoPrefs = TryMoreAppsPrefs.prefs;
                // Even a requested promo is dropped after three "remind later" taps or when auto
                // popups are disabled.
                if (promoPrefs.getInt("promote_popup_remind_later_count", 0) < 3
                    && !promoPrefs.getBoolean("promote_popup_disable_auto_popup", false))
                {
                    mQueue.addDialog(new MainEntryRunnable(this, 4042, 2));
                }
            }
        }

        // Feature demo function
        String source = intent.getStringExtra("is_source");
        if (!TextUtils.isEmpty(source) && source.equals("from_feature_demo"))
        {
            TmmsLogger.debugTagged("PromotionActivity", "showFeaturedDemo");
            Intent demoIntent = new Intent(this, PromotionActivity.class);
            demoIntent.putExtra("EXTRA_FEATURE_DEMO", true);
            this.startActivity(demoIntent);
        }

        // The setup page opens only for a signed-out user whose intent asks for it, when no
        // package conflict was flagged and no guided card demo is running.
        if (!NetworkJobManager.getInstance(AppGlobals.appContext).isLogin()
            && intent.getBooleanExtra("need_show_setup", false)
            && !mHasPendingPackage && !this.mNeedSetupAccount && !GcPurchaseHelper.guidedCardDemo)
        {
            Intent it = new Intent(this, SetUpAccountPageActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }

        // A new intent makes the queue visible and lets it show its next popup.
        mQueue.visible = true;
        mQueue.showNextDialog();

        try
        {
            // The deep link is read from the intent just set. Any exception is printed and does
            // not stop onNewIntent.
            SssDeepLinkData data = getIntent().getParcelableExtra("key_sss_deep_link");
            if (data != null) handleSssDeepLink(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void handleSssDeepLink(SssDeepLinkData d)
    {
        TmmsLogger.errorTagged("SSS_DEEP_LINK", "receive sss deep link data, start processing...");

        // For a signed-in user, the link's CAID is compared with the current account key, ignoring
        // case, and only a match offers the license transfer; a different or missing CAID is just
        // logged. For a signed-out user, a non-empty access token starts automatic sign-in with
        // the link data passed on.
        boolean isLogin = NetworkJobManager.getInstance(getApplicationContext()).isLogin();
        if (isLogin)
        {
            TmmsLogger.debugTagged("SSS_DEEP_LINK", "user already logged in.");

            String currentCaid = AppAuth.getCurrentAccountKey();
            String targetCaid = d.caid;
            if (!TextUtils.isEmpty(currentCaid) && !TextUtils.isEmpty(targetCaid))
            {
                if (currentCaid.equalsIgnoreCase(targetCaid))
                {
                    TmmsLogger.errorTagged("SSS_DEEP_LINK", "same CAID, start prompt license transfer with sss popup");
                    showLicenseTransferDialog(true);
                }
                else
                {
                    TmmsLogger.errorTagged("SSS_DEEP_LINK", "not same CAID");
                }
            }
            else
            {
                TmmsLogger.errorTagged("SSS_DEEP_LINK", "'current CAID' or 'deep link CAID' is null, can't check user's identity, skip.");
            }
        }
        else
        {
            if (!TextUtils.isEmpty(d.accessToken))
            { // check if has access token
                TmmsLogger.debugTagged("SSS_DEEP_LINK", "user not login, try start auto sign-in.");
                CursorColumns.requestLogin(this, true, new AccessibilityActionHandler(2, this, d));
            }
            else
            {
                TmmsLogger.debugTagged("SSS_DEEP_LINK", "null/empty token.");
            }
        }
    }

    public final void showLicenseTransferDialog(boolean isMainUI)
    {
        AlertDialogBuilder subsAvailableBuilder = new AlertDialogBuilder(this);
        subsAvailableBuilder.setTitle(R.string.available_license_popup_title);
        subsAvailableBuilder.setMessage(R.string.available_license_popup_content);
        // Built and shown at once, not through showDialog or the popup queue, and it cannot be
        // cancelled.
        subsAvailableBuilder.cancelable = false;
        subsAvailableBuilder.setPositiveButton(R.string.next, new TransferLicenseDialogListener(this, isMainUI));
        subsAvailableBuilder.setNegativeButton(R.string.cancel, new DismissDialogClickListener(19));

        Dialog dialog = subsAvailableBuilder.create();

        // The window dims the screen behind the dialog to half.
        Window window = dialog.getWindow();
        if (window != null)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5F);
        }

        dialog.show();
    }

    @Override
    public final void onResume()
    {
        long t0 = System.currentTimeMillis();
        TmmsLogger.debugTagged(TAG, "onResume");
        super.onResume();

        // handling EOS launch
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());

        // The end-of-support popup is offered once. The shown flag is set before the permission
        // check, so a user lacking either accessibility or usage-access permission is marked as
        // shown and never sees it here.
        if (TmmsUtility.isUnsupportedOs() && !preferenceHelper.isAppStopUnsupportedPopShown() && AppPrefs.isTrackUpgrade())
        {
            boolean hasAcsbilityServicePermission = PermissionUtils2.hasAccessibilityPermission(getApplicationContext());
            boolean hasUsageAccessPermission = PermissionUtils2.hasUsageAccessPermission(getApplicationContext());
            preferenceHelper.setAppStopUnsupportedPopShown(true);
            if (hasAcsbilityServicePermission && hasUsageAccessPermission)
            {
                try
                {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setTitle(
                        R.string.app_stop_eos_pop_title);
                    builder.setMessage(
                        R.string.app_stop_eos_pop_content);
                    builder.setPositiveButton(R.string.ok, new DismissDialogClickListener(18));
                    builder.create().show();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Grace / Account hold / Account paused / Payment Fixed
        Intent intent = getIntent();
        // The banner that launched the screen names the popup: from_page 121 is grace period, 122
        // account hold, 124 account paused and 123 payment fixed.
        boolean isGraceFromBanner = (intent != null)
                                    && (intent.getIntExtra("from_page", 0) == 121);
        boolean isAccOnHoldFromBanner = (intent != null)
                                        && (intent.getIntExtra("from_page", 0) == 122);
        boolean isAccPausedFromBanner = (intent != null)
                                        && (intent.getIntExtra("from_page", 0) == 124);
        boolean isPaymentFixedFromBanner = (intent != null)
                                            && (intent.getIntExtra("from_page", 0) == 123);

        MMKV paymentPrefs = PaymentStatusNotifier.prefs;
        // The else-if chain shows at most one payment popup per resume, in the order grace, hold,
        // paused, fixed. Each pending flag is cleared before its dialog is built, so a failed show
        // is not retried.
        boolean isLicenseStatusPopShowing = true;
        if (isGraceFromBanner || paymentPrefs.decodeBool("isGracePeriodPopPending", false))
        {
            // grace period pop
            PaymentStatusNotifier.prefs.encode("isGracePeriodPopPending", false);
            final String fixNow = getString(R.string.fix_now);
            String msgContent = getString(
                R.string.dialog_content_grace_period, fixNow);
            SpannableStringBuilder spannableMsg = new SpannableStringBuilder(msgContent);
            // The span bolds the button label where it appears inside the message.
            spannableMsg.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD), StringUtils2.indexOf(msgContent, fixNow, 0, false, 6),
                StringUtils2.indexOf(msgContent, fixNow, 0, false, 6) + fixNow.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.notify_title_grace_period);
            builder.styledMessage = spannableMsg;
            builder.setPositiveButton(R.string.fix_now, new DialogButtonListener(this, 6));
            builder.setNegativeButton(R.string.dialog_later, new DialogClickActions(26));
            builder.onDismissListener = new PopupDismissHandler(10);
            builder.cancelable = false;
            try
            {
                builder.create().show();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupShow(
                "grace_period", "main_ui");
        }
        else if (isAccOnHoldFromBanner || paymentPrefs.decodeBool("isAccountHoldPopPending", false))
        {
            // account hold pop
            paymentPrefs.encode("isAccountHoldPopPending", false);
            final String fixNow = getString(R.string.fix_now);
            String msgContent = getString(
                R.string.dialog_content_account_hold, fixNow);
            SpannableStringBuilder spannableMsg = new SpannableStringBuilder(msgContent);
            spannableMsg.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD), StringUtils2.indexOf(msgContent, fixNow, 0, false, 6),
                StringUtils2.indexOf(msgContent, fixNow, 0, false, 6) + fixNow.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.notify_title_account_hold);
            builder.styledMessage = spannableMsg;
            builder.setPositiveButton(R.string.fix_now, new DialogButtonListener(this, 4));
            builder.setNegativeButton(R.string.dialog_later, new DialogClickActions(24));
            builder.onDismissListener = new PopupDismissHandler(8);
            builder.cancelable = false;
            try
            {
                builder.create().show();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupShow(
                "grace_period", "main_ui");
        }
        else if (isAccPausedFromBanner || paymentPrefs.decodeBool("isAccountPausedPopPending", false))
        {
            // account paused pop
            paymentPrefs.encode("isAccountPausedPopPending", false);

            // The paused popup bolds the resume label the same way.
            String resumeNow = getString(R.string.resume_now);
            String msgContent = getString(
                R.string.dialog_content_account_paused, resumeNow);
            SpannableStringBuilder spannableMsg = new SpannableStringBuilder(msgContent);
            spannableMsg.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD), StringUtils2.indexOf(msgContent, resumeNow, 0, false, 6),
                StringUtils2.indexOf(msgContent, resumeNow, 0, false, 6) + resumeNow.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.notify_title_account_paused);
            builder.styledMessage = spannableMsg;
            builder.setPositiveButton(R.string.resume_now, new DialogButtonListener(this, 5));
            builder.setNegativeButton(R.string.dialog_later, new DialogClickActions(25));
            builder.onDismissListener = new PopupDismissHandler(9);
            builder.cancelable = false;

            try
            {
                builder.create().show();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupShow(
                "paused", "main_ui");
        }
        else if (!isPaymentFixedFromBanner && paymentPrefs.decodeBool("isPaymentFixedPopPending", false))
        {
            // payment fixed pop
            paymentPrefs.encode("isPaymentFixedPopPending", false);
            // Payment fixed is shown only from its pending flag, and not when the screen was
            // opened from the fixed banner. The payment status is reset before the dialog is
            // shown.
            PaymentStatusHelper.reset();
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(
                R.string.notify_title_payment_fixed);
            builder.setMessage(R.string.notify_content_payment_fixed);
            builder.setPositiveButton(R.string.got_it, new DialogClickActions(23));
            builder.onDismissListener = new PopupDismissHandler(7);
            builder.cancelable = false;

            try
            {
                builder.create().show();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupShow(
                "fixed", "main_ui");
        }
        else
        {
            isLicenseStatusPopShowing = false;
        }

        // Intro Price
        if (!isLicenseStatusPopShowing)
        {
            // The intro-price popup is considered only when no payment popup showed. A from_page
            // 120 launch shows it once per process through the static promoShown; otherwise the
            // showPopupWhenEnterMainUI flag triggers it. Both paths clear that flag and pass a
            // source label and the SKU from TrackerConfig.
            MMKV introPrefs = IntroPricePopChecker.prefs;
            TmmsLogger.errorTagged(TAG, "ShowIntroPrice: "
                + (introPrefs != null ? introPrefs.decodeBool("showPopupWhenEnterMainUI", false) : false));
            Intent launchIntent = getIntent();
            if ((launchIntent != null) && (launchIntent.getIntExtra("from_page", 0) == 120)
                && !IntroPricePopChecker.promoShown)
            {
                IntroPricePopChecker.promoShown = true;
                if (introPrefs != null)
                {
                    introPrefs.encode("showPopupWhenEnterMainUI", false);
                }
                com.google.gson.internal.DeviceAdminHelpers.g(
                    this, "click-notification", TrackerConfig.getIntroPricePopSku());
            }
            else if (introPrefs != null ? introPrefs.decodeBool("showPopupWhenEnterMainUI", false) : false)
            {
                if (introPrefs != null)
                {
                    introPrefs.encode("showPopupWhenEnterMainUI", false);
                }
                com.google.gson.internal.DeviceAdminHelpers.g(
                    this, "mainui-launch", TrackerConfig.getIntroPricePopSku());
            }
        }
        else
        {
            TmmsLogger.errorTagged(TAG, "license paused/hold/fixed status notice show.");
        }

        // The survey item is refreshed on every resume.
        updateSurveyMenuItem(mMenu);

        EventBus eventBus = CoroutineJobs.getEventBus();
        EventBus.postOnIo(eventBus, new MainEvent());

        // Step 3 of the first tip becomes step 4 once the user is logged in.
        if (AppPrefs.getFirstTipStep() == 3 && mNetworkJobManager.isLogin())
        {
            AppPrefs.setFirstTipStep(4);
        }

        // EOS or EOL shows dialog 1009 and returns. That skips the expiry schedule, app-lock,
        // location, queue and update steps below, including ResumeTracker.flush.
        if (mNetworkJobManager.isEOS() || mNetworkJobManager.isEOL())
        {
            showDialog(1009);
            return;
        }

        scheduleExpiryNotify();
        {
            // benchmark test
            final long times = System.currentTimeMillis() - t0;
            TmmsLogger.debugTagged("Performance", "on resume time: " + times + "ms");
        }

        TmmsLogger.debugTagged("Performance", "Finished opening Main UI");

        // App Lock counts as set up when its preferences hold any key at all.
        String keys[] = AppLockPrefs.prefs.allKeys();
        boolean isSetAppLock = !((keys == null) || (keys.length <= 0));
        if (isSetAppLock && AppLockPrefs.isEnabled() && !LicenseUtils.hasLicense(this.getApplicationContext())
            && PermissionUtils2.hasAccessibilityPermission(this) && PermissionUtils2.hasUsageAccessPermission(this))
        {
            // App Lock was set up: make sure its monitor runs again for this session.
            ViewFinder.Companion.enableAppLockMonitor(true);
        }
        AppPrefs.setAppSwitchingFlag(false);

        // Records whether either GPS or network location is turned on.
        LocationManager locationMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        AppPrefs.setLocationProviderAvailable(isGpsEnabled || isNetworkEnabled);

        // Marks the queue as resumed and lets it show the next popup.
        mQueue.resumed = true;
        mQueue.showNextDialog();

        // in-app update
        Intent updateIntent = getIntent();
        String updateReason;
        // A user tap on the update notification, one not from FCM, starts the update flow. The
        // extra is removed so a later resume with the same intent does not count as another tap.
        if (updateIntent.getBooleanExtra("tag_clicked_by_usr", false) && !updateIntent.getBooleanExtra("tag_fcm", false))
        {
            updateIntent.removeExtra("tag_clicked_by_usr");
            InAppUpdateStore.mmkv.encode("is_notification_tapped", true);
            updateReason = "launchUpdateFlow by click, manually";
        }
        else
        {
            MMKV updatePrefs = InAppUpdateStore.mmkv;
            // Automatic checks stop once immediate popups reach 2 or flexible download or install
            // popups reach 3. They also never start before at least one update notification was
            // shown.
            boolean isUnderPopupLimit = updatePrefs.getInt("immediate_popup_count", 0) < 2
                && updatePrefs.getInt("flexible_download_popup_count", 0) < 3
                && updatePrefs.getInt("flexible_install_popup_count", 0) < 3;
            if (!isUnderPopupLimit || updatePrefs.getInt("notification_show_count", 0) == 0)
            {
                ResumeTracker.flush();
                return;
            }
            // After a tapped notification, at least one popup counter must lie between 1 and one
            // below its limit. For example, an immediate count of 1 passes, while all counters at
            // 0 return.
            if (updatePrefs.getBoolean("is_notification_tapped", false))
            {
                boolean hasShownPopup;
                int immediateCount = updatePrefs.getInt("immediate_popup_count", 0);
                if (1 <= immediateCount && immediateCount < 2)
                {
                    hasShownPopup = true;
                }
                else
                {
                    int downloadCount = updatePrefs.getInt("flexible_download_popup_count", 0);
                    if (1 <= downloadCount && downloadCount < 3)
                    {
                        hasShownPopup = true;
                    }
                    else
                    {
                        int installCount = updatePrefs.getInt("flexible_install_popup_count", 0);
                        hasShownPopup = 1 <= installCount && installCount < 3;
                    }
                }
                if (!hasShownPopup)
                {
                    ResumeTracker.flush();
                    return;
                }
            }
            // at most one automatic update popup per day
            if (System.currentTimeMillis() - updatePrefs.getLong("last_popup_timestamp", 0L) <= 86400000L)
            {
                ResumeTracker.flush();
                return;
            }
            updateReason = "launchUpdateFlow by resume, automatically";
        }
        TmmsLogger.debugTagged("TMMSInAppUpdate", updateReason);
        InAppUpdateManager.INSTANCE.checkForUpdate(new UpdateFlowCallback(this, 1));
        // Each exit from the update step calls ResumeTracker.flush.
        ResumeTracker.flush();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so a recreated activity keeps its rate state.
        outState.putBoolean("IS_ON_LIFE", mMainUiHelper.rateIsOnLife);
        outState.putBoolean("HAS_CLICK_LATER", MainUiHelper.rateHasClickLater);
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        TmmsLogger.debugTagged(TAG, "onStop");
        // Pending helper work is cancelled whenever the screen stops, not only on destroy.
        mMainUiHelper.cancelPending();

        // The listener is removed from the shared monitor and this reference dropped; onStart
        // reattaches both.
        if (mConnectionMonitor != null && mOnNetworkConnectivityChange != null)
        {
            if (((List) mConnectionMonitor.listeners).contains(mOnNetworkConnectivityChange))
            {
                ((List) mConnectionMonitor.listeners).remove(mOnNetworkConnectivityChange);
            }
            mConnectionMonitor = null;
        }
    }

    @Override
    public final void onStart()
    {
        TmmsLogger.debugTagged(TAG, "onStart");
        super.onStart();

        // Re-read on every start from the current intent.
        fromPage = getIntent().getIntExtra("from_page", -1);

        // Set to null before the new read, so no check runs on the previous start's list before
        // the worker posts the fresh one.
        mPendingPackageNames = null;
        loadInstalledPackagesForConflictCheck();

        // The monitor instance is created lazily, once per process, and shared.
        if (mConnectionMonitor == null)
        {
            if (NotiScaner.instance == null)
            {
                NotiScaner.instance = new NotiScaner(getApplicationContext());
            }
            mConnectionMonitor = NotiScaner.instance;
        }

        if (mOnNetworkConnectivityChange == null)
        {
            mOnNetworkConnectivityChange = new ConnectivityChangeListener(this);
        }

        // The contains check keeps the listener from being added twice.
        if (!((List) mConnectionMonitor.listeners).contains(mOnNetworkConnectivityChange))
        {
            ((List) mConnectionMonitor.listeners).add(mOnNetworkConnectivityChange);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        mMenu = menu;
        // The survey item is always shown as an action when visible; updateSurveyMenuItem decides
        // its visibility.
        menu.add(Menu.NONE, 15210, Menu.NONE, R.string.survey_menu)
        .setIcon(2131231119)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case 15210:
            // NPS takes priority over PMAC, and the tap is consumed even when no survey is
            // current.
            if (SurveyManager.INSTANCE.isCurrentSurveyNps())
            {
                NPSSurveyActivity.show(this);
            }
            else if (SurveyManager.INSTANCE.isCurrentSurveyPmac())
            {
                PmacSurveyActivity.show(this);
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        if (mIsOptionMenuOpen)
        {
            mIsOptionMenuOpen = false;
        }
        // The survey item is refreshed each time the menu is prepared.
        updateSurveyMenuItem(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void openOptionsMenu()
    {
        mIsOptionMenuOpen = true;
        super.openOptionsMenu();
    }

    public final void startGcPurchase(String sku, String payload)
    {
        TmmsLogger.debugTagged(TAG, "GC productID = " + sku + "  productType= " + payload);
        // Both strings are trimmed before the purchase starts, and the helper receives this
        // activity only through a WeakReference.
        GcPurchaseHelper.startPurchase(new WeakReference<>(this), sku.trim(), payload.trim());
    }

    /**
     * Delay in ms before onCreate's first delayed task, used unless from_page is 115, 4 or 117.
     */
    private static final int LAUNCH_DELAY_INTERVEL = 3 * 1000;

    /**
     * Fixed delay in ms before onCreate's second delayed task, whatever the from_page.
     */
    private static final int TM5115_THREAD_START_INTERVEL = 5 * 1000;

    /** The from_page of the intent that opened the entry (115 sign-in, 4 easy activation, ...). */
    public final int getEntryType()
    {
        return fromPage;
    }

    /** How the pending sign-in was started (2 stored key, 4 easy activation, 5 SSO token). */
    public final int getLoginMode()
    {
        return mLoginSource;
    }

    public final void setLoginMode(int loginMode)
    {
        mLoginSource = loginMode;
    }

    /** The queue of launch-time popups. */
    public final DialogManager getDialogManager()
    {
        return mQueue;
    }

    /**
     * The SSO sign-in that a purchase asked for has finished: the purchase of that product goes
     * on. Without a product nothing was pending.
     */
    public final void handleSsoLogin(String productId, String productType)
    {
        TmmsLogger.debugTagged(TAG, "handleSsoLogin " + productId + " / " + productType);
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productType))
        {
            startGcPurchase(productId, productType);
        }
    }

    public final void refreshMenuOperation()
    {
        mMenuComOperation.refresh();
    }
}
