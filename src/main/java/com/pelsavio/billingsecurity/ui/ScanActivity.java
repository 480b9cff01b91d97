/*
 * Shows a full-screen scan splash driven by intent actions: a start action fades in the splash and
 * a finalize action animates the body away, each with its own animation listener. The same
 * handling runs from onCreate and onNewIntent, so an instance that is already open reacts to later
 * actions. While visible it sets the scan manager's started flag, and it finishes itself on stop.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.evrivo.ScanActivityAnimationListener;
import app.scanner.BillingScanManager;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseFragmentActivity;

public class ScanActivity extends BaseFragmentActivity
{
    /**
     * Set to 0 in the static initializer at the bottom of the class.
     */
    public static final int DEFAULT_STATE;
    public View spinnerView;
    public View splashView;
    public View bodyView;

    public ScanActivity() {
    }

    /**
     * Null intents and empty actions are only logged, and an unknown action is silently ignored.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                Animation animation;
                if (action.equals("com.pelsavio.tmmssuite.action.SCAN_START")) {
                    animation = AnimationUtils.loadAnimation(this, R.anim.scan_blocker_splash);
                    // Listener mode 0 pairs with the splash animation and mode 1 with the dismiss
                    // animation.
                    animation.setAnimationListener(new ScanActivityAnimationListener(this, 0));
                    splashView.setVisibility(View.VISIBLE);
                    splashView.startAnimation(animation);
                } else if (action.equals("com.pelsavio.tmmssuite.action.SCAN_FINALIZE")) {
                    animation = AnimationUtils.loadAnimation(this, R.anim.scan_blocker_dismiss);
                    animation.setAnimationListener(new ScanActivityAnimationListener(this, 1));
                    bodyView.startAnimation(animation);
                }
            } else {
                TmmsLogger2.errorMessage("[ERROR] intent action null");
            }
        } else {
            TmmsLogger2.errorMessage("[ERROR] intent null");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, because features can't be requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billingsecurity_scanning);
        AppUtils.setupWindow(this);
        spinnerView = findViewById(R.id.iv_spinner);
        splashView = findViewById(R.id.iv_splash);
        bodyView = findViewById(R.id.ll_body);
        // Views are looked up before the launching intent is handled, because handleIntent
        // animates them.
        handleIntent(getIntent());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents go through the same handler, so a finalize action reaches an instance that
        // is already shown.
        handleIntent(intent);
    }

    @Override
    public final void onStart() {
        // The flag is raised before super.onStart and cleared in onStop, so it is true only while
        // the screen is started.
        BillingScanManager.Companion.setStarted(true);
        super.onStart();
    }

    @Override
    public final void onStop() {
        BillingScanManager.Companion.setStarted(false);
        super.onStop();
        // Finishes once the screen is no longer visible, so the splash never stays in the back
        // stack.
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash can't be dismissed by hand; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            boolean handled = super.onKeyDown(keyCode, event);
            return handled;
        }
    }

    static {
        DEFAULT_STATE = 0;
    }
}
