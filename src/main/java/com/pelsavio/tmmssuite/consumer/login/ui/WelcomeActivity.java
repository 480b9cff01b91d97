/*
 * Shows the licence acceptance screen, with links to the legal documents and two consent
 * checkboxes, and runs the flow that follows acceptance. onCreate wires the views, registers a
 * broadcast receiver for the results of the credential, auth-key and licence requests, and starts
 * event-bus collectors for account query results and auth events under activityJob. onDestroy
 * tears these down again. After acceptance the flow goes to the combo permissions screen, the main
 * entry screen or the intro screen. State gathered from activity results (grantedPermissions,
 * fromOnboardPermission, needEnableNotiScan) is forwarded as extras on the main entry intent.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import app.icon.AppUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;

import app.onboarding.Edition;

import app.ui.listeners.AuthResultCallback;
import app.ui.listeners.SettingsCheckedChangeListener;
import app.ui.listeners.WelcomeCallbackFunction;
import app.ui.listeners.WelcomeLinkClickListener;

import com.tencent.mmkv.MMKV;
import com.pelsavio.optimizer.service.OptimizerService;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.PlayReferrerListener;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.web.RemoteConfigManager2;

import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Date;

import app.sso.AppAuth;
import app.sso.AccountQueryResult;
import app.sso.AuthEvent;
import app.sso.SsoProviderHelper;

import kotlinx.coroutines.CompletableJob;

import app.core.CoroutineJobs;

import icon.UiUtils;

import notification.NotificationHelper;

import app.expandlist.ClickListenerWrapper;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import app.zenderen.ZendeRen;

public class WelcomeActivity extends TrackedActivity implements View.OnClickListener {
    public Button acceptButton;
    public TextView licenseAgreementView;
    public TextView privacyNoticeView;
    public TextView informationHandlingView;
    public TextView dcnView;
    public ImageView welcomeImage;

    public ProgressDialog progressDialog;
    public PreferenceHelper preferenceHelper;
    public NetworkJobManager networkJobManager;

    /**
     * Starts true and is cleared only in processReferrerAccessToken, once a sign-in with a
     * referrer token has been started.
     */
    public boolean waitingForReferrerToken = true;
    public String pendingAccessToken;

    /**
     * Parent job of the two event-bus collectors launched in onCreate; cancelling it in onDestroy
     * stops both.
     */
    public final CompletableJob activityJob = CoroutineJobs.createJob();
    /**
     * Any callbacks or messages still pending on this handler are removed in onDestroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read together with the UTM source in startMainOrPermissions and launchIntroOrFinish to
     * choose the screen that follows.
     */
    public boolean didAutoSignIn = false;
    public boolean welcomeShown = false;
    public boolean hasPendingPermissionResult = false;
    /**
     * Replaced by the "granted_permissions" list from the 611 result, and forwarded as
     * "key_granted_p" only when it is not empty.
     */
    public final ArrayList grantedPermissions = new ArrayList();
    public boolean fromOnboardPermission = false;
    public boolean needEnableNotiScan = false;

    public RelativeLayout notificationRelevantLayout;
    public CheckBox helpImproveCheck;
    public CheckBox notificationRelevantCheck;

    /**
     * Registered with the intent filter built in onCreate and unregistered in onDestroy, so it
     * only receives while the activity exists.
     */
    public final h0_2 permissionResultReceiver = new h0_2(this, 22);

    static {
        DEFAULT_FLAGS = 0;
    }

    public static final int DEFAULT_FLAGS;
    /**
     * Set by signIn and not reset anywhere in this class.
     */
    public boolean signInStarted = false;
    public String pendingSignInToken;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_new);

        TmmsLogger2.debugMessage("WelcomeActivity onCreate");

        // Holds the success and error actions of the credential query, access-token, auth-key,
        // licence and device-trial requests that permissionResultReceiver handles.
        IntentFilter intentFilter =  new IntentFilter();
        intentFilter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromWelcomeActivity.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
        intentFilter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro");
        intentFilter.addAction("com.pelsavio.GetAuthKeyByAccessTokenRequest.succ");
        intentFilter.addAction("com.pelsavio.GetAuthKeyByAccessTokenRequest.erro");
        intentFilter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.erro");

        intentFilter.addAction("com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro");
        intentFilter.addAction("com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ");
        AppUtils.registerReceiver(this, permissionResultReceiver, intentFilter);

        acceptButton = findViewById(R.id.btn_welcome_accept);
        licenseAgreementView = findViewById(R.id.welcome_license_agreement);
        privacyNoticeView = findViewById(R.id.welcome_privacy_notice);
        informationHandlingView = findViewById(R.id.welcome_information_handling);
        dcnView = findViewById(R.id.welcome_dcn);
        helpImproveCheck = findViewById(R.id.check_help_improve);
        notificationRelevantCheck = findViewById(R.id.check_notification_relevant);
        notificationRelevantLayout = findViewById(R.id.layout_notification_relevant);
        welcomeImage = findViewById(R.id.welcome_image);
        // The image's top margin is 2% of the screen height, so a 1920 px screen gives (int)38.4 =
        // 38 px. A height under 50 px truncates to 0, and then the margin falls back to 20 dp.
        ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams)welcomeImage.getLayoutParams();
        int screenHeight = UiUtils.getScreenHeight(this);
        int margin = (int)(screenHeight * 0.02f);
        if (margin <= 0) {
            margin = UiUtils.dpToPx(this, 20.0f);
        }
        marginLp.topMargin = margin;
        welcomeImage.setLayoutParams(marginLp);
        // The information-handling link is shown and underlined, while the dcn link and the
        // notification-relevant row start hidden. dcnView still gets its underline, text and
        // listener, so only its visibility decides whether it appears.
        informationHandlingView.setVisibility(View.VISIBLE);
        informationHandlingView.setPaintFlags(informationHandlingView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dcnView.setVisibility(View.GONE);
        notificationRelevantLayout.setVisibility(View.GONE);
        // The wrapper passes the activity itself, so taps on the accept button reach onClick.
        acceptButton.setOnClickListener(new ClickListenerWrapper(this));
        dcnView.setPaintFlags(dcnView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        dcnView.setText(getString(R.string.welcome_dcn,getString(com.pelsavio.trendvpn.R.string.app_name)));
        // Both checkboxes start from stored values, with notification_relevant_user defaulting to
        // false. Each gets its own SettingsCheckedChangeListener, told apart by the argument 0 or
        // 1.
        helpImproveCheck.setChecked(AppPrefs.isHelpImproveTmms());
        helpImproveCheck.setOnCheckedChangeListener(new SettingsCheckedChangeListener(0));
        notificationRelevantCheck.setChecked(AppPrefs.mmkv.getBoolean("notification_relevant_user", false));
        notificationRelevantCheck.setOnCheckedChangeListener(new SettingsCheckedChangeListener(1));

        // The four links share one listener class, told apart by the indices 0 to 3.
        licenseAgreementView.setOnClickListener(new ClickListenerWrapper(new WelcomeLinkClickListener(this, 0)));
        privacyNoticeView.setOnClickListener(new ClickListenerWrapper(new WelcomeLinkClickListener(this, 1)));
        informationHandlingView.setOnClickListener(new ClickListenerWrapper(new WelcomeLinkClickListener(this, 2)));
        dcnView.setOnClickListener(new ClickListenerWrapper(new WelcomeLinkClickListener(this, 3)));

        preferenceHelper= PreferenceHelper.getInstance(this);
        networkJobManager = NetworkJobManager.getInstance(this.getApplicationContext());
        // Both collectors are launched with Dispatchers.Default under activityJob.
        // AccountQueryResult and AuthEvent go to WelcomeCallbackFunction instances with modes 1
        // and 2.
        CoroutineJobs.getEventBus().launchCollector(activityJob, kotlinx.coroutines.Dispatchers.getDefault(), AccountQueryResult.class, new WelcomeCallbackFunction(this, 1));
        CoroutineJobs.getEventBus().launchCollector(activityJob, kotlinx.coroutines.Dispatchers.getDefault(), AuthEvent.class, new WelcomeCallbackFunction(this, 2));

        // Written on every creation of this screen, not only the first.
        AppPrefs.mmkv.putBoolean("tmms_new_user", true);
        TelemetryCollectionManager.eulaPageView();

        ZendeRen.requestNotificationPermission(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is cleared before the referrer check, so install tracking is attempted at most
        // once while the stored flag stays false. It runs only when the referrer storage holds a
        // non-empty event_id.
        if (AppPrefs.mmkv.getBoolean("is_first_welcome", true)) {
            AppPrefs.mmkv.putBoolean("is_first_welcome", false);
            if (!PlayReferrerListener.getReferrerStorage().getString("event_id", "").isEmpty()) {
                NetworkJobManager.getInstance(this).startTrackingInstall();
            }
        }

        TmmsLogger2.debugMessage("WelcomeActivity onResume");

        // If the licence is already recorded as accepted, this screen closes as soon as it
        // resumes.
        if(preferenceHelper.getEulaAccepted()) {
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Any visible progress dialog is cancelled when the screen leaves the foreground. Errors
        // are printed, not rethrown.
        try {
            if(progressDialog != null) {
                progressDialog.cancel();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        TmmsLogger2.debugMessage("WelcomeActivity onDestroy");

        // Callbacks are cleared under this.toString(), the same key that
        // processReferrerAccessToken uses when requesting the token.
        AppAuth.clearCallbacks(this.toString());
        // The dialog is dismissed and the field nulled, so later code never touches a dialog from
        // a destroyed window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        CoroutineJobs.cancelJob(activityJob);
        UiUtils.unregisterReceiver(this, permissionResultReceiver);
    }

    /**
     * Returns true when there is nothing to do, because the user is already logged in or no
     * referrer token is stored. Returns false after it has shown a loading dialog and started a
     * token request whose outcome goes to AuthResultCallback.
     */
    public final boolean processReferrerAccessToken() {
        TmmsLogger2.debugTagged("TMMS_WELCOME", "process access token from install referrer.");

        boolean isLogin = false;
        if (NetworkJobManager.getInstance(AppGlobals.appContext).isLogin()) {
            isLogin = true;
        }

        String accessToken = PreferenceHelper.getInstance(AppGlobals.appContext).getAccessTokenByReferrer();
        if (!isLogin && !TextUtils.isEmpty(accessToken)) {
            waitingForReferrerToken = false;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.wv_loading));
            progressDialog.show();

            final String referrerAccessToken = accessToken;
            // The callback receives the activity, the referrer token and mode 0. The result
            // arrives asynchronously, so the dialog stays up until something else dismisses it.
            AppAuth.requestAccessToken(this.toString(), referrerAccessToken, new AuthResultCallback(this, referrerAccessToken, 0));

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_welcome_accept) {
            try {
                // Cancelling the previous dialog before creating a new one keeps repeated taps
                // from stacking dialogs.
                if(progressDialog != null) {
                    progressDialog.cancel();
                }
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.wv_loading));
                progressDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FireBaseTracker.getInstance(this).trackGDPRAccept();
            TelemetryCollectionManager.acceptEula();

            Context appCtx = this.getApplicationContext();
            appCtx.startService(new Intent(appCtx, OptimizerService.class));
            // The accepted flag and first_log_on_time are written only on the first acceptance.
            // With -1 as the "unset" marker, an existing first-log-on time is never overwritten.
            if(!preferenceHelper.getEulaAccepted()) {
                preferenceHelper.setEulaAccepted(true);
                if(AppPrefs.mmkv.getLong("first_log_on_time", -1L) == -1L) {
                    AppPrefs.mmkv.p(Long.valueOf(new Date().getTime()), "first_log_on_time");
                }
            }
            FireBaseTracker.getInstance(this).trackEulaAccept();
            // When help-improve is on, this branch only writes a debug log line.
            if(AppPrefs.isHelpImproveTmms()) {
                this.getApplicationContext();
                TmmsLogger2.debugMessage("mpa start, license popup OK");
            }
            // Remote config is fetched with a 5 s timeout. The callback continues the
            // flow once the fetch completes.
            RemoteConfigManager2.fetchWithTimeout(5L, (new WelcomeCallbackFunction(this, 0)));
        }
    }

    /**
     * Sets the accepted flag unconditionally, unlike onClick, then starts a background thread
     * running AppJobs(7).
     */
    public final void acceptEulaAndNotify() {
        preferenceHelper.setEulaAccepted(true);
        new Thread(new butterknife.internal.AppJobs(7)).start();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The screen chosen here depends on whether sign-in was automatic, the UTM source and whether
     * the combo permissions screen has been shown.
     */
    public final void startMainOrPermissions() {
        TmmsLogger2.debugTagged("TMMS-Auto-Sign-In", "utm: " + AppPrefs.getUtmSource());
        TmmsLogger2.debugTagged("TMMS-Auto-Sign-In", "didAutoSignIn: " + didAutoSignIn);
        MMKV permissionsKv = com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsKV.kv;
        TmmsLogger2.debugTagged("TMMS-Auto-Sign-In", "AllowPermissionsKV.isComboPermissionsShown(): " + permissionsKv.d("is_combo_permissions_shown", false));

        // Combo permissions open only when all three hold: the sign-in was automatic, the UTM
        // source is "partner_onboard" or "cht", and is_combo_permissions_shown is false. For
        // example, didAutoSignIn true, source "cht" and flag false leads to combo permissions. Any
        // other combination goes to the main entry.
        if ((didAutoSignIn && AppPrefs.getUtmSource().equals("partner_onboard") && !permissionsKv.d("is_combo_permissions_shown", false)) ||
                (didAutoSignIn && AppPrefs.getUtmSource().equals("cht") && !permissionsKv.d("is_combo_permissions_shown", false))) {
            com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsKV.resetState();
            startComboPermissions();
        } else {
            Intent in = new Intent(this, TmmsSuiteComMainEntry.class);
            // The cess token is preferred and the jp token is the fallback. If either is
            // non-empty, from_page is set to 117.
            String cessToken = SsoProviderHelper.getCessToken(this);
            String jpToken = cessToken.isEmpty() ? SsoProviderHelper.getJpToken(this) : cessToken;
            if (!jpToken.isEmpty()) {
                in.putExtra("from_page", 117);
            }
            if(fromOnboardPermission) {
                in.putExtra("key_from_onboard_permission", true);
            }
            if (this.needEnableNotiScan) {
                in.putExtra("key_need_enable_noti_scan", true);
            }
            if (!this.grantedPermissions.isEmpty()) {
                in.putExtra("key_granted_p", this.grantedPermissions);
            }
            // The activity finishes after starting the main entry, so the welcome screen does not
            // stay on the back stack.
            startActivity(in);
            finish();
        }
    }

    /**
     * With delayLonger the work is posted to the main looper after 1000 ms, carrying
     * alreadyAuthenticated along. Otherwise launchIntroOrFinish runs immediately.
     */
    public final void launchIntroDelayed(boolean alreadyAuthenticated, boolean delayLonger) {
        if (delayLonger) {
            new Handler(Looper.getMainLooper()).postDelayed(new com.google.android.exoplayer2.audio.FlagTasks(3, this, alreadyAuthenticated), 1000L);
        } else {
            launchIntroOrFinish(alreadyAuthenticated);
        }
    }

    public final void launchIntroOrFinish(boolean alreadyAuthenticated) {
        Edition introMode = ABTest.welcomeIntroMode();
        TmmsLogger2.debugTagged("sss_logging", "launch intro? " + introMode.label);

        // The intro is skipped when the UTM source is "partner_onboard" or "cht", when
        // welcomeShown is set, or when the A/B mode is neither FULL nor LITE.
        if (AppPrefs.getUtmSource().equals("partner_onboard") ||
                AppPrefs.getUtmSource().equals("cht") ||
                welcomeShown ||
                (introMode != Edition.FULL && introMode != Edition.LITE)) {
            acceptEulaAndNotify();
            // Auto-signed-in users from those two sources keep this activity open after
            // acceptance. Everyone else on this branch finishes here.
            if (didAutoSignIn && (AppPrefs.getUtmSource().equals("cht") || AppPrefs.getUtmSource().equals("partner_onboard"))) {
                return;
            }
            finish();
        } else {
            // The result comes back to onActivityResult under request code 611.
            WelcomeIntroActivity.launchForResult(this, 611, "welcome_auto_sign_in", false);
        }
    }

    /**
     * Opened with request code 103, with back and skip turned off. Only result codes 10 and 20
     * continue the flow in onActivityResult.
     */
    public final void startComboPermissions() {
        Intent intent = new Intent(this, ComboPermissionsActivity.class);
        intent.putExtra("k_from", "f_store_mob");
        intent.putExtra("k_show_back", false);
        intent.putExtra("k_oot_skip", false);
        startActivityForResult(intent, 103);
        FireBaseTracker.getInstance(getApplicationContext()).trackComboPermissionShown("f_store_mob");
    }

    public final void signIn(String signInPayload, String redirectUrl) {
        signInStarted = true;
        // The full sign-in request is used when either the payload or the redirect URL is
        // non-empty. The basic sign-in is used only when both are empty. Both use request code
        // 125.
        if (!TextUtils.isEmpty(signInPayload) || !TextUtils.isEmpty(redirectUrl)) {
            NotificationHelper.startSignInRequest(this, 125, null, 0, null, "sign_in", signInPayload, redirectUrl);
        } else {
            NotificationHelper.startBasicSignIn(125, this);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and search keys are swallowed on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is read before the request-code switch, so every returning result can set it,
        // including ones that later return early. It is only ever set to true here, never cleared.
        if (data != null && data.getBooleanExtra("key_need_enable_noti_scan", false)) {
            this.needEnableNotiScan = true;
        }
        ArrayList<String> grantedList;
        switch (requestCode) {
            case 103:
                // Any result code other than 10 or 20 leaves the screen as it is.
                if (!(resultCode == 10 || resultCode == 20)) {
                    return;
                }
                this.fromOnboardPermission = true;
                startMainOrPermissions();
                return;
            case 611:
                // For 611 a missing result intent or list counts as no granted permissions. The
                // list is cleared first, so repeated results replace the earlier ones instead of
                // adding to them.
                grantedList = data != null ? data.getStringArrayListExtra("granted_permissions") : null;
                this.grantedPermissions.clear();
                if (grantedList != null) {
                    this.grantedPermissions.addAll(grantedList);
                }
                // After the intro returns, the licence is accepted whether or not any permissions
                // were granted.
                acceptEulaAndNotify();
                return;
            default:
                return;
        }
    }

}
