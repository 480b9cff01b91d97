/*
 * First-use tips overlay for the app manager, opened from AppManagerActivity.onResume. It
 * publishes itself in the static instance so AppManagerActivity can finish it, and it reads that
 * activity's static anchor fields to place the highlight hole in its background view. With an
 * anchor, the hole's x comes from anchorLocation and a layout listener is added. Without one, it
 * picks an overflow-icon layout depending on whether the device has a permanent menu key. Back
 * clears the first-use flag, so AppManagerActivity stops opening it.
 */
package com.pelsavio.appmanager.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.apkmanager.GlobalLayoutListener;
import app.apkmanager.TipsCloseListener;

import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.consumer.tutorial.TutorialBackgroundView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;

import app.prefs.AppPrefs;

import app.icon.AppUtils;

public class AppManagerTipsActivity extends BaseActivity {

    public static final String TAG = AppScope.tagFor(AppManagerTipsActivity.class);
    /**
     * The live tips screen, or null; set in onCreate and cleared on Back and in onDestroy.
     */
    public static AppManagerTipsActivity instance = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.prepareWindow( this );
        AppUtils.prepareActivity( this );
        instance = this;
        setContentView(R.layout.app_manager_tips);

        final Context context = getApplicationContext();

        TutorialBackgroundView vBackground = (TutorialBackgroundView) findViewById(R.id.v_background);

        if(AppManagerActivity.anchorFound>0)
        {
            vBackground.setHoleX(AppManagerActivity.anchorLocation[0]);
            try {
                final View decorView = getWindow().getDecorView();
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                // Registered only while the observer is alive; a failure is logged, and the tips
                // page is still shown.
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener( this, viewTreeObserver, decorView, 1));
                }
            } catch (Exception e) {
                TmmsLogger2.errorTagged(TAG, "Failed to create ViewTreeObserver");
                e.printStackTrace();
            }
        } else {
            ImageView ivBarOverflowLeft = (ImageView) findViewById(R.id.iv_bar_overflow_left);
            ImageView ivBarOverflow = (ImageView) findViewById(R.id.iv_bar_overflow);
            TextView tvMenuMarginToRight = (TextView) findViewById(R.id.tv_menu_assist_margin);
            // With a hardware menu key, the right-hand overflow image shows and the hole margin is
            // 1; otherwise the left-hand image and the margin text view show and the margin is 60.
            if(ViewConfiguration.get(context).hasPermanentMenuKey()) {
                TmmsLogger2.debugTagged(TAG, String.format("The device(%s, %s) sdk(%d) has PermanentMenuKey ", Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT));
                // Device has a menu key
                ivBarOverflowLeft.setVisibility(View.INVISIBLE);
                ivBarOverflow.setVisibility(View.VISIBLE);
                tvMenuMarginToRight.setVisibility(View.GONE);
                vBackground.setHoleMarginToMenu(1);
            } else {
                ivBarOverflowLeft.setVisibility(View.VISIBLE);
                ivBarOverflow.setVisibility(View.INVISIBLE);
                tvMenuMarginToRight.setVisibility(View.VISIBLE);
                vBackground.setHoleMarginToMenu(60);
            }
        }

        Button btnDone = (Button) findViewById(R.id.btn_tips_done);
        btnDone.setOnClickListener(new ClickListenerWrapper(new TipsCloseListener(this)));
    }

    @Override
    public final void onBackPressed() {
        TmmsLogger2.debugTagged( TAG, "Close the first time tips page..." );
        // Clearing the flag stops AppManagerActivity.onCreate from attaching its layout listener
        // and stops onResume from reopening this screen.
        AppPrefs.prefs.putBoolean("is_app_man_first_use", false);
        finish();
        instance = null;
    }

    @Override
    public final void onDestroy() {
        // Cleared here as well, so the static reference does not keep a destroyed activity when
        // the screen closes without Back.
        instance = null;
        super.onDestroy();
    }
}
