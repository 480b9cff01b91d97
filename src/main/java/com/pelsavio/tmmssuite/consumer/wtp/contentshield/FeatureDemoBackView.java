/*
 * Keeps one bottom overlay per process and removes it again. showPopupWindow inflates the button
 * layout, wraps it in a FeatureDemoBackLayout and adds it through the window manager. The static
 * fields shown, windowManager and backLayout hold that overlay, so the static hide() can remove it
 * from any caller. It is removed by the button, by a completed back-key press, or by a home-key or
 * recent-apps broadcast once registerReceiver has run. Receiver registration belongs to an
 * instance and must be paired with unregisterReceiver on the same context.
 */
package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.dorlenor.ui.FeatureDemoTip;

import app.expandlist.ClickListenerWrapper;

import com.pelsavio.android.base.log.Logger;

/**
 * Shows a bottom overlay window with a back button that returns to DorleNorDemoActivity while the
 * demo runs in another app.
 */
public class FeatureDemoBackView {

    private static final String TAG = "FeatureDemoBackView";

    /**
     * Set at the start of showPopupWindow and cleared by hide(); while true, further show calls
     * return without adding a second window.
     */
    private static boolean shown;
    private static WindowManager windowManager;

    /**
     * The view actually added to the window manager; hide() removes this wrapper, which holds
     * popupView as its child.
     */
    private static FeatureDemoBackLayout backLayout;
    private static View popupView;
    private Context context = null;
    /**
     * Lets unregisterReceiver skip the context call when this instance has not registered, or has
     * already unregistered.
     */
    private boolean registered = false;

    public void registerReceiver(Context context_) {
        IntentFilter rcvf = new IntentFilter();
        rcvf.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        rcvf.addAction(Intent.ACTION_SCREEN_OFF);
        context_.registerReceiver(systemDialogReceiver, rcvf);
        registered = true;
    }

    /**
     * Builds a full-width, content-high strip anchored to the bottom of the screen, with a
     * translucent pixel format.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.gravity = Gravity.BOTTOM;

        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // From API 19 on, the window type is chosen in order: application overlay when AppUtils
        // allows it, otherwise TYPE_PHONE above N and TYPE_TOAST up to N; for example SDK 24
        // without overlay gets TYPE_TOAST, since 24 is not greater than N. Below 19,
        // TYPE_SYSTEM_ALERT set above stays.
        if (sdkVersion >= 19) {
            //FLAG_NOT_TOUCH_MODAL
            wmParams.flags = 32;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (app.icon.AppUtils.useApplicationOverlay()) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                if (sdkVersion > Build.VERSION_CODES.N) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }
        }

        return wmParams;
    }

    /*
    Popup view
     */
    public static class FeatureDemoBackLayout extends LinearLayout {
        private FeatureDemoTip owner;

        public FeatureDemoBackLayout(FeatureDemoTip owner) {
            // Uses the owner's activity, so the tip's activity must be set before this layout is
            // built.
            super(owner.activity);
            this.owner = owner;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Only the first down event starts tracking, so auto-repeat events from a held key
                // do not restart it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    state.startTracking(event, this);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    state.handleUpEvent(event);

                    // The dispatcher state marks the up event as tracked only when its down was
                    // tracked, so a release without a matching press here, or a canceled press,
                    // does nothing.
                    if (event.isTracking() && !event.isCanceled()) {
                        hide();
                        FeatureDemoTip.hide();
                        Intent intent = new Intent(owner.activity, DorleNorDemoActivity.class);
                        // CLEAR_TOP finishes activities above an existing DorleNorDemoActivity in
                        // the task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        owner.activity.startActivity(intent);
                    }
                }
            }
            // Always passes the event on, so the base class still handles the back key after the
            // overlay reacts.
            return super.dispatchKeyEvent(event);
        }
    }

    public void showPopupWindow(final Activity activity) {
        // A second call while shown keeps the existing overlay and its activity, and does not
        // update context.
        if (shown) {
            Logger.info(TAG, "return bcause already shown");
            return;
        } else {
            shown = true;
            Logger.info(TAG, "showPopupWindow");
        }
        context = activity;
        // The window manager comes from the application context, so the overlay's window is not
        // tied to the passed activity's window.
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        popupView = layoutInflater.inflate(R.layout.feature_demo_back_view, null);

        Button back = (Button) popupView.findViewById(R.id.btn_back);
        back.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                Intent intent = new Intent(activity.getApplicationContext(), DorleNorDemoActivity.class);
                // Starting from the application context rather than an activity requires NEW_TASK;
                // BROUGHT_TO_FRONT is added with it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.getApplicationContext().startActivity(intent);
            }
        }));

        WindowManager.LayoutParams windowParams = createLayoutParams();
        FeatureDemoTip tip = new FeatureDemoTip();
        tip.activity = activity;
        backLayout = new FeatureDemoBackLayout(tip);
        backLayout.addView(popupView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        windowManager.addView(backLayout, windowParams);

        Logger.info(TAG, "add view");
    }

    public void unregisterReceiver(Context context_) {
        // Errors from unregistering a receiver the context does not hold are caught and printed
        // rather than thrown.
        if (systemDialogReceiver != null && registered) {
            registered = false;
            try {
                context_.unregisterReceiver(systemDialogReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context_, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Logger.debug(TAG, "system dialog:" + reason);
                // Only the home-key and recent-apps reasons hide the overlay; a missing reason or
                // any other reason leaves it shown.
                if (reason != null && (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)
                        || reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS))) {
                    FeatureDemoBackView.hide();
                }
            }
        }
    };

    public static void hide() {
        Logger.info(TAG, "hide " + shown);
        // Returns early when nothing was shown or no layout was built, so calling hide repeatedly
        // is harmless.
        if (!shown || backLayout == null)
            return;
        try {
            Logger.info(TAG, "hidePopupWindow");
            windowManager.removeView(backLayout);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Cleared even when removeView threw, so a later showPopupWindow can add a fresh overlay.
        shown = false;
    }
}
