/*
 * Shows a full-screen lock overlay from a started service and waits for the user to unlock.
 * onStartCommand builds the window parameters, binds the views of a layout taken from TaskHelper,
 * adds the overlay through WindowManager and opens the home screen. It then starts listening for
 * call state and turns Wi‑Fi on. Results arrive through a local receiver for the super-key request
 * actions, through event-bus collectors started in onCreate, and as Bundle messages in
 * onMessageEvent, which close open dialogs and show a toast or a token dialog. unlockCurrent
 * removes the overlay, stops the service and clears the static flags, and onDestroy cancels the
 * collectors and unregisters the receiver.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import app.expandlist.ClickListenerWrapper;

import androidx.appcompat.app.h0_2;

import app.icon.AppUtils;

import app.antitheft.ui.LockScreenClickListener;
import app.antitheft.ui.ServiceCallback;
import app.antitheft.ui.LockScreenRetryListener;
import app.antitheft.ui.LockScreenTask;
import app.antitheft.ui.NoOpClickListener;
import app.antitheft.ui.SendSuperKeyClickListener;
import app.antitheft.ui.EmergencyCallClickListener2;
import app.antitheft.ui.ServiceUnlockClickListener;
import app.antitheft.ui.ForgetPasswordHintClickListener;
import app.antitheft.ui.DebugLogAlertClickListener;
import app.antitheft.ui.ScreenTouchListener;
import app.antitheft.ui.TaskHelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.concurrent.atomic.AtomicBoolean;

import events.UpdateTask;

import kotlinx.coroutines.CompletableJob;

import app.common2.DeviceEvent;
import app.common2.BackgroundTask;
import app.common2.ActionTask;

import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.core.CoroutineJobs;
import app.core.BackgroundRunner;

import session.AppSession;

import app.boost.CallStateListener;

import events.CounterEvent;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;
import app.core2.DeviceUtils;

import app.prefs.AppPrefs;
import app.sso.AppAuth;
import app.flags.ScanFlags;
import app.shield.NetworkUtils;


public class LockScreenUIService extends Service {

    /**
     * Tag passed to every TmmsLogger2 call in this class.
     */
    public static final String TAG = AppScope.tagFor(LockScreenUIService.class);
    /**
     * Starts at -1 and is reset to 0 at the start of every onStartCommand, whether or not the lock
     * is built.
     */
    public static long startTime = -1;
    public static long savedTime = 0;
    public WindowManager windowManager;
    /**
     * Static handle to the live service so other code can reach it. It is set as the last step of
     * the lock setup in onStartCommand and set back to null as the last step of unlockCurrent.
     */
    public static LockScreenUIService instance = null;
    /**
     * Set to true when the lock setup begins and to false in unlockCurrent. It is an AtomicBoolean
     * so that a change made on one thread is seen on the others.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    public NetworkJobManager jobManager;
    /**
     * Static and true until the first lock setup, which overwrites it with
     * DeviceUtils.hasTelephony. It decides whether the emergency-call icon is shown.
     */
    public static boolean hasEmergencyCall = true;
    public ImageView emergencyCallIcon;
    public EditText passwordInput;
    public TextView forgetPasswordText, accountText;
    public Button unlockButton;
    public TextView hintText;
    public LinearLayout rootLayout;
    public TextView toastMessage;
    public ProgressBar sendingBar;
    public LinearLayout singleButton;
    public LinearLayout doubleButton;
    public LinearLayout cancelButton;
    public LinearLayout okButton;
    public TextView dialogMessage;
    public ImageView dialogDivider;
    public TextView dialogTitle;
    public LinearLayout dialogBody;
    public LinearLayout dialogBackground;
    public LinearLayout toastBody;
    public TextView reportBugText;

    public int currentState = 0;
    /** The phone's call state as CallStateListener last saw it: 1 idle, 2 ringing, 3 off hook. */
    public volatile int serviceState = 1;

    /**
     * Package of the activity that handles the emergency-dial intent, resolved in onCreate. It
     * stays null when nothing resolves or the match has no ActivityInfo.
     */
    public String emergencyDialerPackage = null;
    /**
     * Registered in onStartCommand for the two RetrieveSuperKeyRequest actions and unregistered in
     * onDestroy.
     */
    public final h0_2 resultReceiver = new h0_2(this, 13);
    /**
     * Guards phoneStateListener so that it is registered at most once per lock, and unregistered
     * in unlockCurrent only if it was registered.
     */
    public boolean listeningCallState = false;
    public int mode = 1;

    /**
     * These two layers sit on top of the lock form. Each dialog path below shows the popup layer
     * and hides the input layer, and extractResult hides both.
     */
    public FrameLayout inputDialogLayout;
    public FrameLayout popupDialogLayout;
    public LayoutParams layoutParams;
    public LinearLayout contentView;

    /**
     * Turns the popup layer into a sending dialog: a title, an indeterminate progress bar with no
     * message, and the single-button variant. It reads fields bound in onStartCommand, so calling
     * it before the lock is built throws a NullPointerException.
     */
    public static void showSendingLogDialog(LockScreenUIService lockScreenUIService) {
        lockScreenUIService.popupDialogLayout.setVisibility(View.VISIBLE);
        lockScreenUIService.inputDialogLayout.setVisibility(View.GONE);
        lockScreenUIService.dialogBackground.setVisibility(View.VISIBLE);
        lockScreenUIService.dialogBody.setVisibility(View.VISIBLE);
        lockScreenUIService.toastBody.setVisibility(View.GONE);
        lockScreenUIService.dialogTitle.setVisibility(View.VISIBLE);
        lockScreenUIService.dialogDivider.setVisibility(View.VISIBLE);
        lockScreenUIService.dialogMessage.setVisibility(View.GONE);

        lockScreenUIService.singleButton.setVisibility(View.VISIBLE);
        lockScreenUIService.doubleButton.setVisibility(View.GONE);

        // The title and the button text are set on every call because the same views are reused by
        // the token dialog and by the OK label.
        lockScreenUIService.dialogTitle.setText(lockScreenUIService.getString(R.string.sending_log_title));
        lockScreenUIService.sendingBar.setVisibility(View.VISIBLE);
        ((TextView) lockScreenUIService.singleButton
                .findViewById(R.id.popup_dialog_single_button_text))
                        .setText(R.string.sending_alert_button_message);
        // Replaces any earlier listener on the shared single button. The token dialog installs a
        // different one on this same view.
        lockScreenUIService.singleButton
                .setOnClickListener(new ClickListenerWrapper(new LockScreenClickListener(lockScreenUIService)));
        // The bar is indeterminate because no progress value is ever reported while the log is
        // sent.
        lockScreenUIService.sendingBar.setIndeterminate(true);
    }

    /**
     * Synchronized together with removeLockView so that adding and removing the overlay on this
     * service cannot interleave. If addView fails, the error is only logged, and the home screen
     * is still opened and UpdateTask still posted.
     */
    public final synchronized void addLockViewAndGoHome(WindowManager wm, LinearLayout view,
            WindowManager.LayoutParams layoutParams) {
        try {
            wm.addView(view, layoutParams);
        } catch (final Exception e1) {
            // The exception is swallowed, so "add view ok" below is logged even when the add
            // failed.
            TmmsLogger2.debugTagged(TAG, "it is not normal exception to add view.");
        }
        TmmsLogger2.debugTagged(TAG, "add view ok.");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
        // Without it Android refuses the start.
        startActivity(intent);
        // Posts UpdateTask on the IO dispatcher of the shared event bus once the overlay is in
        // place.
        app.core.EventBus.postOnIo(CoroutineJobs.getEventBus(), new UpdateTask());
    }

    /**
     * Removal errors are logged and swallowed, for example when the view is not attached, so
     * unlockCurrent goes on with its remaining steps.
     */
    public final synchronized void removeLockView(WindowManager wm, LinearLayout view) {
        try {
            wm.removeView(view);

        } catch (final Exception e2) {
            TmmsLogger2.debugTagged(TAG, "it is not normal exception to remove view.");
        }
        TmmsLogger2.debugTagged(TAG, "remove view ok.");
    }

    /**
     * Unlock order: stop signal, remove the overlay, run ActionTask when online, queue
     * BackgroundTask twice (on the bus and on the IO runner), clear running, stop the service,
     * drop the call listener, and clear instance.
     */
    public final void unlockCurrent() {
        TmmsLogger2.debugTagged(TAG, "In unLockCurrent");

        AppUtils.sendLocalBroadcast(this,
                new Intent("tmms.action.SCREAM_STOP"));
        removeLockView(windowManager, rootLayout);

        // ActionTask.execute runs only when NetworkUtils reports a connection. Offline unlocks
        // skip it.
        if (NetworkUtils.isConnected()) {
            ActionTask.execute(true);
        }

        app.core.EventBus.postOnIo(CoroutineJobs.getEventBus(), new BackgroundTask());
        BackgroundRunner.launchIo(AppSession.current(), new BackgroundTask());
        running.set(false);
        Intent serviceIntent = new Intent(this, LockScreenUIService.class);
        // stopService leads to onDestroy, which cancels the event collectors and unregisters
        // resultReceiver.
        stopService(serviceIntent);

        if (listeningCallState) {
            TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // LISTEN_NONE stops every callback to this listener that was registered by the call in
            // onStartCommand.
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            listeningCallState = false;
            TmmsLogger2.debugTagged(TAG, "PhoneStateListener.LISTEN_CALL_STATE unregistered");
        }
        instance = null;
    }

    /**
     * Runs once per service instance, before the first onStartCommand. It resolves the emergency
     * dialer and starts the two event collectors.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Intent emergencyIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
        // MATCH_DEFAULT_ONLY restricts the match to activities that declare CATEGORY_DEFAULT,
        // which is what an implicit start would pick.
        ResolveInfo resolve = getPackageManager().resolveActivity(emergencyIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (resolve != null) {
            ActivityInfo info = resolve.activityInfo;
            if (info != null) {
                emergencyDialerPackage = info.packageName;
            }
        }

        // The job field is initialised by its declaration at the end of the class. That
        // initialiser runs at construction, before onCreate, so the job is non-null here. Both
        // collectors share it, so one cancel stops both.
        CoroutineJobs.getEventBus().launchCollectorOnMain(job, DeviceEvent.class,
                new ServiceCallback(this, 0));

        // The second argument of ServiceCallback differs between the DeviceEvent and CounterEvent
        // collectors.
        CoroutineJobs.getEventBus().launchCollectorOnMain(job, CounterEvent.class,
                new ServiceCallback(this, 1));

    }

    @Override
    public final void onDestroy() {
        try {
            CoroutineJobs.cancelJob(job);
            AppUtils.unregisterReceiver(this, resultReceiver);
            EventBus.getDefault().unregister(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, which is required since every
     * branch changes views. A null bundle, or one without the what key (read as 0), does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Bundle bundle) {
        if (bundle == null)
            return;

        final int what = bundle.getInt("CALLBACK_BUNDLE_WHAT_KEY", 0);

        switch (what) {
        // Four codes share one path. extractResult closes the open dialogs, its value is
        // discarded, and a generic error toast appears. For example, what=36866 hides the input
        // dialog, then shows normal_error for 5 s.
        case 36864:
        case 36866:
        case 36867:
        case 36868:
            extractResult(bundle, "CALLBACK_BUNDLE_RESULT_KEY");
            showToast(getString(R.string.normal_error));
            break;
        // Same flow as above, but the toast uses the network-error text.
        case 36869:
            extractResult(bundle, "CALLBACK_BUNDLE_RESULT_KEY");
            showToast(getString(R.string.network_error));
            break;
        case 36865:
            // The token is read before the views change, because extractResult also hides the
            // popup layer that the next lines make visible again.
            String accessToken = extractResult(bundle, "CALLBACK_BUNDLE_TOKEN_KEY");

            popupDialogLayout.setVisibility(View.VISIBLE);
            inputDialogLayout.setVisibility(View.GONE);
            dialogBackground.setVisibility(View.VISIBLE);
            dialogBody.setVisibility(View.VISIBLE);
            toastBody.setVisibility(View.GONE);
            dialogTitle.setVisibility(View.VISIBLE);
            dialogDivider.setVisibility(View.VISIBLE);
            dialogMessage.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.VISIBLE);
            doubleButton.setVisibility(View.GONE);
            sendingBar.setVisibility(View.GONE);
            dialogTitle.setText(getString(R.string.token_alert_dialog_title));
            // The token is formatted into the message, so it is shown on screen but never logged.
            dialogMessage.setText(getString(R.string.token_alert_msg, accessToken));
            // The retry listener replaces whatever listener the shared single button held before.
            singleButton
                    .setOnClickListener(new ClickListenerWrapper(new LockScreenRetryListener(this)));

            break;
        default:
            break;
        }

    }

    /**
     * The receiver is registered on every start command. Everything else runs only when
     * ScanFlags.startedFlag is false.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        TmmsLogger2.debugTagged(TAG, "onStartCommand");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro");

        AppUtils.registerLocalReceiver(this, resultReceiver, filter);

        startTime = 0;
        // When the flag is set, no overlay is built and running, instance and the views keep their
        // previous values.
        if (ScanFlags.startedFlag.get()) {

            TmmsLogger2.debugTagged(TAG, "onCreate, leave " + "ja");
        } else {
            running.set(true);

            jobManager = NetworkJobManager.getInstance(getBaseContext());
            // && binds tighter than ||, so a password sync starts when Play Services is
            // unavailable, or when both the C2DM and the GCM registrations are needed.
            if (!com.bumptech.glide.PlatformHelpers.isPlayServicesEnabled(getApplicationContext())
                    || jobManager.isNeedToRegisterC2DM()
                            && jobManager.isNeedToRegisterGCM()) {

                jobManager.startSyncPasword(true);
            }

            TmmsLogger2.debugTagged(TAG, "LockScreen UI Service start");

            // A full-screen window shown over the keyguard that lays out across the whole screen,
            // including decor areas, and accepts touches while the screen wakes. TYPE_SYSTEM_ERROR
            // places it above ordinary app windows.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.alpha = 1.0f;
            layoutParams.flags = LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING;
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.format = PixelFormat.OPAQUE;
            layoutParams.token = null;

            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the password field is
            // not covered.
            layoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            // rootLayout is the view added to and removed from WindowManager. contentView is where
            // every child below is looked up.
            rootLayout = (LinearLayout) TaskHelper.getInstance(getApplicationContext()).getLayoutHolder();
            contentView = TaskHelper.getInstance(getApplicationContext()).getLayout();

            // Both dialog layers start hidden at each setup, so only the lock form is visible at
            // first.
            popupDialogLayout = (FrameLayout) contentView.findViewById(R.id.popup_dialog_layout);
            popupDialogLayout.setVisibility(View.GONE);
            inputDialogLayout = (FrameLayout) contentView.findViewById(R.id.input_dialog_layout);
            inputDialogLayout.setVisibility(View.GONE);
            dialogBackground = (LinearLayout) contentView
                    .findViewById(R.id.popup_dialog_background);
            dialogBody = (LinearLayout) contentView.findViewById(R.id.popup_dialog_body);
            toastBody = (LinearLayout) contentView.findViewById(R.id.popup_toast_body);
            dialogTitle = (TextView) contentView.findViewById(R.id.popup_dialog_title);
            dialogDivider = (ImageView) contentView.findViewById(R.id.popup_dialog_divider);
            dialogMessage = (TextView) contentView.findViewById(R.id.popup_dialog_message);

            singleButton = (LinearLayout) contentView
                    .findViewById(R.id.popup_dialog_single_button);
            doubleButton = (LinearLayout) contentView
                    .findViewById(R.id.popup_dialog_double_button);
            cancelButton = (LinearLayout) contentView
                    .findViewById(R.id.popup_dialog_button_cancel);
            okButton = (LinearLayout) contentView
                    .findViewById(R.id.popup_dialog_button_ok);
            toastMessage = (TextView) contentView.findViewById(R.id.popup_toast_message);
            sendingBar = (ProgressBar) contentView.findViewById(R.id.popup_dialog_sending_bar);

            passwordInput = (EditText) contentView
                    .findViewById(R.id.password);

            forgetPasswordText = (TextView) contentView
                    .findViewById(R.id.forget_password);
            // In OIDC mode the password field and the forgotten-password link are hidden. The
            // title hint further down switches to its OIDC text as well.
            if (AppAuth.shouldUseOidc()) {
                passwordInput.setVisibility(View.GONE);
                forgetPasswordText.setVisibility(View.GONE);
            } else {
                passwordInput.setVisibility(View.VISIBLE);
                forgetPasswordText.setVisibility(View.VISIBLE);
            }

            // A click listener makes the background clickable, so taps on the dialog backdrop are
            // consumed instead of reaching the lock form underneath.
            dialogBackground.setOnClickListener(new ClickListenerWrapper(new NoOpClickListener()));
            reportBugText = (TextView) contentView
                    .findViewById(R.id.report_bug);
            // The report-a-problem link appears only when ScanFlags.doneFlag is set.
            if (ScanFlags.doneFlag) {
                reportBugText.setVisibility(View.VISIBLE);
            } else {
                reportBugText.setVisibility(View.GONE);

            }

            TextView sendSuperKey = (TextView) contentView
                    .findViewById(R.id.send_security_key);
            sendSuperKey.setOnClickListener(new ClickListenerWrapper(new SendSuperKeyClickListener(this)));

            hintText = (TextView) contentView.findViewById(R.id.hint);
            unlockButton = (Button) contentView.findViewById(R.id.unlock);
            accountText = (TextView) contentView.findViewById(R.id.account);
            emergencyCallIcon = (ImageView) contentView
                    .findViewById(R.id.lock_emergency_call);
            final String account = NetworkJobManager.getInstance(getApplicationContext()).getAccount();
            // A null or empty account hides the account line. Otherwise only the masked form from
            // AppUtils.maskAccount is shown.
            if (account == null || account.equals("")) {
                accountText.setVisibility(View.GONE);
            } else {
                String maskedAccount = AppUtils.maskAccount(account);
                accountText.setVisibility(View.VISIBLE);
                accountText.setText(maskedAccount);
            }
            emergencyCallIcon.setOnClickListener(new ClickListenerWrapper(new EmergencyCallClickListener2(this)));

            // Without telephony the emergency-call icon is hidden, though its listener stays
            // attached.
            hasEmergencyCall = DeviceUtils.hasTelephony(getApplicationContext());
            if (hasEmergencyCall) {
                emergencyCallIcon.setVisibility(View.VISIBLE);

            } else {
                emergencyCallIcon.setVisibility(View.GONE);
            }

            // Uses the stored lock message when there is one, else the default phone_lock_message.
            String lockMessage = AppPrefs.getMessage();
            if (lockMessage == null) {
                lockMessage = getResources().getString(R.string.phone_lock_message);
            }
            hintText.setText(lockMessage);
            hintText.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Clears any earlier input and drops focus so the form does not open with the keyboard
            // up.
            passwordInput.setText("");
            passwordInput.clearFocus();
            unlockButton.setOnClickListener(new ClickListenerWrapper(new ServiceUnlockClickListener(this)));
            forgetPasswordText.setOnClickListener(new ClickListenerWrapper(
                    new ForgetPasswordHintClickListener(this)));
            reportBugText.setOnClickListener(new ClickListenerWrapper(
                    new DebugLogAlertClickListener(this)));

            // Each area gets a touch listener only if this layout contains it. The second argument
            // tells the three areas apart.
            final RelativeLayout top = (RelativeLayout) contentView.findViewById(R.id.ly_lock_top);
            if (top != null) {
                top.setOnTouchListener(new ScreenTouchListener(this, 0));
            }
            final RelativeLayout bottom = (RelativeLayout) contentView
                    .findViewById(R.id.ly_lock_bottom);
            if (bottom != null) {
                bottom.setOnTouchListener(new ScreenTouchListener(this, 1));
            }
            final RelativeLayout actionBar = (RelativeLayout) contentView
                    .findViewById(R.id.ly_lock_action_bar);
            if (actionBar != null) {
                actionBar.setOnTouchListener(new ScreenTouchListener(this, 2));
            }

            TmmsLogger2.debugTagged(TAG, "windowManager.addView");
            // Added only after every view is bound and wired. The text changes that follow land on
            // views that are already on screen.
            addLockViewAndGoHome(windowManager, rootLayout, layoutParams);

            TextView lock_title_view = (TextView) contentView.findViewById(R.id.lock_title);
            if (lock_title_view != null) {
                lock_title_view.setText(R.string.lock_title);
            }

            TextView title_hint_view = (TextView) contentView.findViewById(R.id.title_hint);
            if (title_hint_view != null) {
                if (AppAuth.shouldUseOidc()) {
                    title_hint_view.setText(R.string.phone_lock_hint_oidc);
                } else {
                    title_hint_view.setText(R.string.phone_lock_hint);
                }
            }
            TextView unlock_view = (Button) contentView.findViewById(R.id.unlock);
            if (unlock_view != null) {
                unlock_view.setText(R.string.unlock);
            }
            TextView security_key_desc_view = (TextView) contentView.findViewById(R.id.security_key_desc);
            if (security_key_desc_view != null) {
                security_key_desc_view.setText(R.string.security_key_desc);
            }
            TextView send_security_key_view = (Button) contentView.findViewById(R.id.send_security_key);
            if (send_security_key_view != null) {
                send_security_key_view.setText(R.string.send_super_key_button);
            }
            TextView report_bug_view = (TextView) contentView.findViewById(R.id.report_bug);
            if (report_bug_view != null) {
                report_bug_view.setText(R.string.report_a_problem);
            }
            // Check Lock Screen Hint Message
            String lockScreenMessage = AppPrefs.getMessage();
            if (lockScreenMessage == null) {
                lockScreenMessage = getResources().getString(R.string.phone_lock_message);
            }
            TextView hint_view = (TextView) contentView.findViewById(R.id.hint);
            if (hint_view != null) {
                hint_view.setText(lockScreenMessage);
            }
            TextView ok = (TextView) contentView.findViewById(R.id.popup_dialog_single_button_text);
            if (ok != null) {
                ok.setText(R.string.ok);
            }
            TextView cancel = (TextView) contentView.findViewById(R.id.popup_dialog_button_cancel_text);
            if (cancel != null) {
                cancel.setText(R.string.cancel);
            }
            TextView okBtn = (TextView) contentView.findViewById(R.id.popup_dialog_button_ok_text);
            if (okBtn != null) {
                okBtn.setText(R.string.ok);
            }

            // Registers the call-state listener once. unlockCurrent reverses this and resets the
            // flag.
            if (!listeningCallState) {
                TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                listeningCallState = true;
                TmmsLogger2.debugTagged(TAG, "PhoneStateListener.LISTEN_CALL_STATE registered");
            }

            WifiManager wManager = (WifiManager) getSystemService(WIFI_SERVICE);
            // Wi‑Fi is switched on only when it is currently off.
            if (!wManager.isWifiEnabled()) {
                wManager.setWifiEnabled(true);
            }
            // Published last, so other code sees instance only once the overlay and listeners are
            // set up.
            instance = this;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Hides the whole popup layer, which covers both the dialog form and the toast form.
     */
    public final void hidePopupDialog() {
        popupDialogLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the password field's window token. Flag 0 hides the keyboard whether it was opened
     * explicitly or implicitly.
     */
    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    /**
     * Closes any visible dialog layer, then returns bundle.get(key). It returns "" for a null
     * bundle and null when the key is absent. A non-String value throws ClassCastException. Only
     * the fact that a value arrived is logged.
     */
    public final String extractResult(Bundle bundle, String key) {
        if (inputDialogLayout.getVisibility() == View.VISIBLE) {
            inputDialogLayout.setVisibility(View.GONE);
        }

        if (popupDialogLayout.getVisibility() == View.VISIBLE) {
            hidePopupDialog();
        }

        String superKey = "";
        if (bundle != null) {
            superKey = (String) bundle.get(key);
            if (superKey != null && !superKey.equals("")) {
                // The value may be a key or token, so it is not written to the log
                TmmsLogger2.debugTagged(TAG, "get result is received");
            }
        }

        return superKey;
    }

    /**
     * Reuses the popup layer in toast form: backdrop and dialog body hidden, message shown,
     * progress bar hidden. It must run on a thread with a Looper, because new Handler() binds to
     * the calling thread.
     */
    public final void showToast(final String message) {
        popupDialogLayout.setVisibility(View.VISIBLE);
        dialogBackground.setVisibility(View.GONE);
        dialogBody.setVisibility(View.GONE);
        toastBody.setVisibility(View.VISIBLE);
        toastMessage.setText(message);
        sendingBar.setVisibility(View.GONE);
        // Each call posts its own LockScreenTask after 5000 ms, and earlier posts are not
        // cancelled. For example, toasts shown at 0 s and 3 s get tasks at 5 s and 8 s, so the
        // first one runs 2 s into the second toast.
        new Handler().postDelayed(
                new LockScreenTask(this, 0), 5 * 1000);
    }

    /**
     * Returning null means clients cannot bind. The service is used only through start commands.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created with the service instance. It holds both event collectors and is cancelled in
     * onDestroy.
     */
    public final CompletableJob job = CoroutineJobs.createJob();

    /**
     * Registered in onStartCommand and unregistered in unlockCurrent, both guarded by
     * listeningCallState.
     */
    public final CallStateListener phoneStateListener = new CallStateListener(this, 2);
}
