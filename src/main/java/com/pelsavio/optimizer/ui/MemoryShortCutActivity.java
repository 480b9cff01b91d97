/*
 * A translucent overlay opened from a home-screen shortcut that frees memory and animates from the
 * shortcut's position. onCreate exits early if the license has expired. Otherwise it uses static
 * timestamps to decide whether to play the outer-ring and pointer animations, finds the eight app
 * slots, and attaches a pre-draw listener that places the animation at the intent's source bounds.
 * onStart starts a ProcessKiller each time the activity starts, with memory measuring off and
 * results sent to resultListener, and logs an analytics event.
 */
package com.pelsavio.optimizer.ui;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import messaging.AppMessageHandler;

import billing.LicenseUtils;

import app.icon.AppUtils;

import app.evrivo.AnimationEndListener;

import app.core2.TmmsLogger2;
import app.core2.AppUtils2;

import app.boost.ProcessKiller;
import app.boost.ViewPositionListener;

import app.lifecycle.MemoryUtils;

public class MemoryShortCutActivity extends BaseActivity {
    /**
     * The ids are in the order 1, 3, 5, 7 then 2, 4, 6, 8. Index i pairs appLayoutIds[i] with
     * appIconIds[i], and the eight entries match the eight-slot arrays below.
     */
    public final int[] appLayoutIds = {R.id.ly_app_1, R.id.ly_app_3, R.id.ly_app_5, R.id.ly_app_7,
            R.id.ly_app_2, R.id.ly_app_4, R.id.ly_app_6, R.id.ly_app_8,};
    public final int[] appIconIds = {R.id.img_app_1, R.id.img_app_3, R.id.img_app_5, R.id.img_app_7,
            R.id.img_app_2, R.id.img_app_4, R.id.img_app_6, R.id.img_app_8,};
    public final ImageView[] appIcons = new ImageView[8];
    public final View[] appViews = new View[8];
    public final AppMessageHandler resultListener = new AppMessageHandler(this);
    /**
     * Static, so these timestamps last across instances for the life of the process and can
     * throttle repeat launches.
     */
    public static long lastAnimationTime;
    public static long lastPulseTime;
    public RelativeLayout animationLayout = null;
    public PackageManager packageManager;
    public View bodyView;
    public View outerView;
    public View outerBgView;
    public View pointerView;
    public View innerView;
    public View appsLayout;
    public int currentAppIndex = 0;
    public long startTime = 0;
    public boolean showOuterRing = false;
    public boolean showPointer = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        // Finishing and returning before setContentView skips all view setup. An activity finished
        // inside onCreate is destroyed without onStart, so no kill thread starts.
        if (LicenseUtils.isLicenseExpired(this)) {
            Toast.makeText(this, R.string.license_expired, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TmmsLogger2.debugTagged("MemoryShortCutActivity", "onCreate");
        setContentView(R.layout.optimizer_shortcut_layout);

        AppUtils.configureWindow(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The translucent flags are ORed in so flags already set by configureWindow are kept.
        lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        getWindow().setAttributes(lp);

        long now = System.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms. For example, a relaunch 10 minutes after the last ring
        // leaves showOuterRing false.
        if ((now - lastAnimationTime) >= 30 * 60 * 1000
                ) {
            showOuterRing = true;
            lastAnimationTime = now;
        }
        // The difference is at least 0 unless the clock has moved back past lastPulseTime, so in
        // practice the pointer is shown on each creation.
        if ((now - lastPulseTime) >= 0) {
            showPointer = true;
            lastPulseTime = now;
        }

        packageManager = AppUtils2.getPackageManager();

        bodyView = findViewById(R.id.ly_body);
        bodyView.setBackgroundColor(getResources().getColor(R.color.trans_optimizer_shortcut_black));

        animationLayout = (RelativeLayout) findViewById(R.id.ll_animation);
        outerView = findViewById(R.id.img_outer);
        innerView = findViewById(R.id.img_inner);
        outerBgView = findViewById(R.id.img_outer_bg);
        pointerView = findViewById(R.id.img_pointer);
        appsLayout = findViewById(R.id.ly_apps);
        for (int i = 0; i < appIconIds.length; i++) {
            appIcons[i] = (ImageView) findViewById(appIconIds[i]);
            appViews[i] = findViewById(appLayoutIds[i]);
        }

        appsLayout.setVisibility(View.INVISIBLE);

        // Both views are hidden only when neither flag was set this time.
        if (!showPointer && !showOuterRing) {
            innerView.setVisibility(View.GONE);
            outerView.setVisibility(View.GONE);
        }

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.optimizer_scale_rotate_alpha);
        animation.setAnimationListener(new AnimationEndListener(this, 3));

        // getSourceBounds returns null when the launcher gave no bounds. The rect is passed on
        // unchanged to the pre-draw listener.
        final Rect srcRect = getIntent().getSourceBounds();
        animationLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewPositionListener(0, this, srcRect, animation));

        // startTime holds the available-memory reading, not a clock time.
        startTime = MemoryUtils.getAvailableMemory(getApplicationContext());
    }

    @Override
    public final void onStart() {
        super.onStart();
        TmmsLogger2.debugTagged("MemoryShortCutActivity", "onStart");
        // onStart runs on every return to the foreground, so each start creates and starts a new
        // kill thread.
        final ProcessKiller killThread = new ProcessKiller(this, null, false, null, resultListener);
        // measureMemory must be set before start() so the thread sees the value when it runs.
        killThread.measureMemory = false;
        killThread.start();

        FireBaseTracker.getInstance(this).trackSystemTunerShortCutOpt();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TmmsLogger2.debugTagged("MemoryShortCutActivity", "onDestroy");
    }

}
