/*
 * Shows a full-screen lock screen and keeps it until the user unlocks it, through a password or an
 * OIDC prompt depending on AppAuth. onCreate builds every view, attaches click and touch
 * listeners, and registers a local broadcast receiver, a call-state listener and two event-bus
 * collectors tied to one job; onDestroy releases those same objects. onMessageEvent turns callback
 * bundles into toasts or a token dialog, using a single shared popup layout that showSendingLog
 * also reconfigures. unlockCurrent stops the alarm, starts background work, waits on the shared
 * static LOCK and then finishes the activity.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import app.antitheft.ui.DebugLogPromptClickListener;
import app.antitheft.ui.EmergencyCallClickListener;
import app.antitheft.ui.ForgotPasswordClickListener;
import app.antitheft.ui.LockScreenActivityCallback;
import lockscreen.TokenDialogClickListener;
import app.antitheft.ui.LockScreenCloseClickListener;
import app.antitheft.ui.LockScreenShowKeyListener;
import app.antitheft.ui.LockScreenTouchListener;
import app.antitheft.ui.NoOpClickListener;
import app.antitheft.ui.UnlockClickListener;
import app.boost.CallStateListener;
import common.BroadcastUtils;
import bus.EventDispatcher;
import app.icon.AppUtils;
import app.common2.ActionTask;
import app.common2.BackgroundTask;
import app.common2.DeviceEvent;
import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger;
import app.coroutine.AppScope;
import app.flags.ScanFlags;
import app.prefs.AppPrefs;
import app.shield.NetworkUtils;
import app.sso.AppAuth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.h0_2;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.CompletableJob;

import org.greenrobot.eventbus.ThreadMode;


import session.AppSession;

import app.expandlist.ClickListenerWrapper;

import events.CounterEvent;

public class LockScreenActivity extends TrackedActivity {
    public static final String TAG = AppScope.tagOf(LockScreenUIService.class);
    /**
     * Static, so it is shared by every instance and by any code that can see this class. In this
     * file only unlockCurrent touches it, taking and releasing it at once.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();
    public EditText passwordInput;
    public Button unlockButton;
    public TextView accountView;
    public TextView hintView;
    public TextView forgetPasswordView;
    public ImageView emergencyCallView;
    public TextView reportBugView;
    public TextView titleHintView;

    /**
     * Stays null unless onCreate finds an activity that handles the emergency dial intent.
     */
    public String emergencyDialerPackage = null;
    public int counter = 0;

    public NetworkJobManager networkJobManager;
    public static long timestamp = 0;
    /**
     * Starts at -1 and is set to 0 by every onCreate; it is static, so the value outlives the
     * activity.
     */
    public static long lastSyncTime = -1;
    /**
     * Static and overwritten in each onCreate from the telephony check, so the most recently
     * created instance decides its value.
     */
    public static boolean emergencyCallEnabled = true;

    /**
     * The popup fields below are views inside one overlay whose root is dialogLayout. The token
     * dialog and the sending-log dialog reuse them, so each of those modes sets every child's
     * visibility itself.
     */
    public LinearLayout dialogBackground;
    public LinearLayout dialogBody;
    public LinearLayout toastBody;
    public TextView dialogTitle;
    public ImageView dialogDivider;
    public TextView dialogMessage;
    public LinearLayout singleButtonLayout;
    public LinearLayout doubleButtonLayout;
    public LinearLayout cancelButtonLayout;
    public LinearLayout okButtonLayout;
    public ProgressBar sendingProgressBar;
    public FrameLayout dialogLayout;
    /**
     * Parent job for both event collectors started in onCreate. Cancelling it in onDestroy stops
     * both at once.
     */
    public final CompletableJob completableJob = CoroutineJobs.createJob();
    {
    }

    /**
     * Registered in onCreate for the two RetrieveSuperKeyRequest result actions and unregistered
     * in onDestroy. The same instance must be passed to both calls.
     */
    public final h0_2 resultReceiver = new h0_2(this, 12);

    public int phoneState = 1;
    /**
     * onDestroy passes this same instance with LISTEN_NONE to stop call-state callbacks, so it
     * must not be replaced after registration.
     */
    public final CallStateListener phoneStateListener = new CallStateListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // finish() only schedules the close, so the rest of onCreate below still runs and
        // registers its listeners.
        if (ScanFlags.startedFlag.get()) {
            finish();
        }
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.lockscreen);
        getSupportActionBar().hide();
        networkJobManager = NetworkJobManager.getInstance(this);

        dialogLayout = (FrameLayout) findViewById(R.id.popup_dialog_layout);
        // The popup overlay starts hidden; onMessageEvent and showSendingLog make it visible.
        dialogLayout.setVisibility(View.GONE);
        dialogBackground = (LinearLayout) findViewById(R.id.popup_dialog_background);
        dialogBody = (LinearLayout) findViewById(R.id.popup_dialog_body);
        toastBody = (LinearLayout) findViewById(R.id.popup_toast_body);
        dialogTitle = (TextView) findViewById(R.id.popup_dialog_title);
        dialogDivider = (ImageView) findViewById(R.id.popup_dialog_divider);
        dialogMessage = (TextView) findViewById(R.id.popup_dialog_message);
        singleButtonLayout = (LinearLayout) findViewById(R.id.popup_dialog_single_button);
        doubleButtonLayout = (LinearLayout) findViewById(R.id.popup_dialog_double_button);
        cancelButtonLayout = (LinearLayout) findViewById(R.id.popup_dialog_button_cancel);
        okButtonLayout = (LinearLayout) findViewById(R.id.popup_dialog_button_ok);
        sendingProgressBar = (ProgressBar) findViewById(R.id.popup_dialog_sending_bar);

        passwordInput = (EditText) findViewById(R.id.password);

        forgetPasswordView = (TextView) findViewById(R.id.forget_password);

        titleHintView = (TextView) findViewById(R.id.title_hint);

        findViewById(R.id.security_key_input_edittext).setVisibility(View.GONE);
        findViewById(R.id.input_dialog_layout).setVisibility(View.GONE);

        // In OIDC mode the password field and the forgot-password link are hidden. Otherwise the
        // field is emptied and loses focus, so the keyboard is not opened for it on entry.
        if (AppAuth.shouldUseOidc()) {
            passwordInput.setVisibility(View.GONE);
            forgetPasswordView.setVisibility(View.GONE);
            titleHintView.setText(R.string.phone_lock_hint_oidc);
        } else {
            passwordInput.setVisibility(View.VISIBLE);
            forgetPasswordView.setVisibility(View.VISIBLE);
            passwordInput.setText("");
            passwordInput.clearFocus();
            titleHintView.setText(R.string.phone_lock_hint);
        }
        // Setting a click listener makes the background clickable, so taps on it are consumed by
        // the overlay rather than reaching the lock screen beneath.
        dialogBackground.setOnClickListener(new ClickListenerWrapper(new NoOpClickListener()));

        reportBugView = (TextView) findViewById(R.id.report_bug);
        // The report-bug link appears only when ScanFlags.doneFlag is set.
        if (ScanFlags.doneFlag) {
            reportBugView.setVisibility(View.VISIBLE);
        } else {
            reportBugView.setVisibility(View.GONE);
        }
        TextView sendSecurityKeyView = (TextView) findViewById(R.id.send_security_key);
        sendSecurityKeyView.setOnClickListener(new ClickListenerWrapper(new LockScreenShowKeyListener(this)));

        hintView = (TextView) findViewById(R.id.hint);
        unlockButton = (Button) findViewById(R.id.unlock);
        accountView = (TextView) findViewById(R.id.account);
        emergencyCallView = (ImageView) findViewById(R.id.lock_emergency_call);

        String primaryAccount = NetworkJobManager.getInstance(getApplicationContext()).getAccount();
        // A null or empty account hides the account line; otherwise the line shows the formatted
        // account.
        if (primaryAccount == null || primaryAccount.equals("")) {
            this.accountView.setVisibility(View.GONE);
        } else {
            String domain = AppUtils.formatAccount(primaryAccount);

            this.accountView.setVisibility(View.VISIBLE);
            this.accountView.setText(domain);
        }

        emergencyCallView.setOnClickListener(new ClickListenerWrapper(new EmergencyCallClickListener(this)));

        // With no telephony support the emergency-call icon is hidden, and the static flag records
        // the result.
        emergencyCallEnabled = DeviceUtils.hasTelephony(getApplicationContext());
        if (emergencyCallEnabled) {
            emergencyCallView.setVisibility(View.VISIBLE);
        } else {
            emergencyCallView.setVisibility(View.GONE);
        }

        String message = AppPrefs.getMessage();
        // A message saved in preferences takes priority; the built-in lock message is used only
        // when none is stored.
        if (message == null) {
            message = getResources().getString(R.string.phone_lock_message);
        }

        hintView.setText(message);
        // Scrolling movement lets a long message scroll inside the hint view instead of being cut
        // off.
        hintView.setMovementMethod(ScrollingMovementMethod.getInstance());
        unlockButton.setOnClickListener(new ClickListenerWrapper(new UnlockClickListener(this)));
        forgetPasswordView.setOnClickListener(new ClickListenerWrapper(new ForgotPasswordClickListener(this)));
        reportBugView.setOnClickListener(new ClickListenerWrapper(new DebugLogPromptClickListener(this)));

        // Each area gets a touch listener with its own index (0 top, 1 bottom, 2 action bar). The
        // null checks let a layout leave out any of these areas.
        View topLayout = (RelativeLayout) findViewById(R.id.ly_lock_top);
        if (topLayout != null) {
            topLayout.setOnTouchListener(new LockScreenTouchListener(this, 0));
        }

        View bottomLayout = (RelativeLayout) findViewById(R.id.ly_lock_bottom);
        if (bottomLayout != null) {
            bottomLayout.setOnTouchListener(new LockScreenTouchListener(this, 1));
        }

        View actionBarLayout = (RelativeLayout) findViewById(R.id.ly_lock_action_bar);
        if (actionBarLayout != null) {
            actionBarLayout.setOnTouchListener(new LockScreenTouchListener(this, 2));
        }

        // The filter covers both the success and the error action of the key retrieval request, so
        // resultReceiver hears either outcome.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro");

        BroadcastUtils.registerLocalReceiver(LockScreenActivity.this, resultReceiver, intentFilter);

        lastSyncTime = 0;
        // && binds tighter than ||, so a sync starts when Play Services are off, or when both C2DM
        // and GCM still need registering. Example: services on, C2DM needed, GCM not needed gives
        // false, and no sync starts.
        if (!com.bumptech.glide.PlatformHelpers.isPlayServicesEnabled(getApplicationContext()) || this.networkJobManager.isNeedToRegisterC2DM() && this.networkJobManager.isNeedToRegisterGCM()) {
            this.networkJobManager.startSyncPasword(true);
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // If the listen call throws a SecurityException, the trace is printed and the screen still
        // opens, only without call-state updates.
        try {
            ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
        PackageManager pm = this.getPackageManager();
        // MATCH_DEFAULT_ONLY limits resolution to activities in the default category; when nothing
        // matches, emergencyDialerPackage stays null.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                emergencyDialerPackage = activityInfo.packageName;
            }
        }

        EventBus eventBusIo = CoroutineJobs.getEventBus();
        LockScreenActivityCallback deviceEventCallback = new LockScreenActivityCallback(this, 0);
        CompletableJob job = completableJob;
        // Both collectors run on the main thread under the same job. DeviceEvent goes to callback
        // mode 0 and CounterEvent to mode 1.
        eventBusIo.launchCollectorOnMain(job, DeviceEvent.class, deviceEventCallback);
        CoroutineJobs.getEventBus().launchCollectorOnMain(job, CounterEvent.class, new LockScreenActivityCallback(this, 1));
    }

    @Override
    public final void onDestroy() {
        // If a step in this block throws, the steps after it inside the block are skipped. The
        // call-state listener is still removed and super.onDestroy still runs.
        try {
            CompletableJob job = completableJob;
            CoroutineJobs.cancelJob(job);

            AppUtils.unregisterLocalReceiver(this, resultReceiver);
            // Unregistering from EventDispatcher stops onMessageEvent from receiving further
            // bundles after destruction.
            EventDispatcher.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can change views directly. Codes 36864 and 36866 to
     * 36868 show the generic error toast, 36865 opens the token dialog, and 36869 shows the
     * network error toast. A missing key reads as 0, and 0 or any other code is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Bundle bundle) {

        String result = "";
        if (bundle == null) {
            return;
        }
        int cb_code = bundle.getInt("CALLBACK_BUNDLE_WHAT_KEY", 0);
        switch (cb_code) {
            case 36864:
            case 36866:
            case 36867:
            case 36868:
                // handleResult first closes any open popup, so the toast is not shown over a stale
                // dialog.
                result = handleResult(bundle, "CALLBACK_BUNDLE_RESULT_KEY");
                showToast(getString(R.string.normal_error));
                break;
            case 36865:
                result = handleResult(bundle, "CALLBACK_BUNDLE_TOKEN_KEY");
                // Every child's visibility is set explicitly because showSendingLog may have left
                // the message hidden and the progress bar shown.
                dialogLayout.setVisibility(View.VISIBLE);
                dialogBackground.setVisibility(View.VISIBLE);
                dialogBody.setVisibility(View.VISIBLE);
                toastBody.setVisibility(View.GONE);
                dialogTitle.setVisibility(View.VISIBLE);
                dialogDivider.setVisibility(View.VISIBLE);
                dialogMessage.setVisibility(View.VISIBLE);
                singleButtonLayout.setVisibility(View.VISIBLE);
                doubleButtonLayout.setVisibility(View.GONE);
                sendingProgressBar.setVisibility(View.GONE);
                dialogTitle.setText(getString(R.string.token_alert_dialog_title));
                // The token read from the bundle is passed as the format argument of the message
                // string.
                dialogMessage.setText(getString(R.string.token_alert_msg, result));
                singleButtonLayout.setOnClickListener(new ClickListenerWrapper(new TokenDialogClickListener(this)));
                break;
            case 36869:
                result = handleResult(bundle, "CALLBACK_BUNDLE_RESULT_KEY");
                showToast(getString(R.string.network_error));
                break;
        }
    }

    /**
     * Only the root is hidden; child visibilities stay as they were until the next mode sets them
     * again.
     */
    public final void hideDialog() {
        dialogLayout.setVisibility(View.GONE);
    }

    public final void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is dismissed using the password field's window token.
        manager.hideSoftInputFromWindow(passwordInput.getWindowToken(),0);
    }

    /**
     * Returns "" for a null bundle, and returns null when the key is absent. A value that is not a
     * String makes the cast throw ClassCastException. Only non-empty values are logged.
     */
    public final String handleResult(Bundle bundle, String key) {
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            hideDialog();
        }
        String result = "";
        if (bundle != null) {
            result = (String) bundle.get(key);
            if (result != null && !result.equals("")) {
                String message = "get result is: " + result;
                TmmsLogger.debug(TAG, message);
            }
        }
        return result;
    }

    public final void showToast(String message) {
        Toast.makeText(LockScreenActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static helper that switches the shared popup into sending mode: message hidden,
     * indeterminate progress bar shown, and the single button relabelled and wired to
     * LockScreenCloseClickListener.
     */
    public static void showSendingLog(LockScreenActivity activity) {
        activity.dialogLayout.setVisibility(View.VISIBLE);
        activity.dialogBackground.setVisibility(View.VISIBLE);
        activity.dialogBody.setVisibility(View.VISIBLE);
        activity.toastBody.setVisibility(View.GONE);
        activity.dialogTitle.setVisibility(View.VISIBLE);
        activity.dialogDivider.setVisibility(View.VISIBLE);
        activity.dialogMessage.setVisibility(View.GONE);
        activity.singleButtonLayout.setVisibility(View.VISIBLE);
        activity.doubleButtonLayout.setVisibility(View.GONE);
        activity.dialogTitle.setText(activity.getString(R.string.sending_log_title));
        activity.sendingProgressBar.setVisibility(View.VISIBLE);
        TextView singleBtnText = (TextView) activity.singleButtonLayout.findViewById(R.id.popup_dialog_single_button_text);
        singleBtnText.setText(R.string.sending_alert_button_message);
        activity.singleButtonLayout.setOnClickListener(new ClickListenerWrapper(new LockScreenCloseClickListener(activity)));
        activity.sendingProgressBar.setIndeterminate(true);
    }

    /**
     * Static helper for the unlock path, taking the activity to close as its argument.
     */
    public static void unlockCurrent(LockScreenActivity activity) {
        TmmsLogger.debug(TAG, "In unLockCurrent");
        Intent LockFailIntent = new Intent("tmms.action.SCREAM_STOP");
        int apiLevel = AppUtils.apiLevel;
        // The local SCREAM_STOP broadcast is sent first, before any background work starts.
        BroadcastUtils.sendLocalBroadcast(activity, LockFailIntent);
        if (NetworkUtils.isEnabled()) {
            ActionTask.setActive(true);
        }
        // One BackgroundTask is posted on the IO event bus and a separate one is launched in the
        // current session's IO scope, so two tasks start.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), (Object) new BackgroundTask());
        BackgroundRunner.launchIo(AppSession.current(), (Object) new BackgroundTask());

        // Waits until any current holder of the lock has released it
        LOCK.lock();
        LOCK.unlock();
        activity.finish();
    }
}
