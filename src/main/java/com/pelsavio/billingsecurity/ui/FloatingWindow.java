/*
 * Full-width scanning view that inflates its layout into itself, centres its children vertically
 * and takes focus so it can receive key events. It keeps the WindowManager and three child views
 * (spinner, splash and body) for callers. A single static Handler is shared by every instance. Key
 * events are not consumed, and clicks do nothing.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class FloatingWindow extends LinearLayout implements View.OnKeyListener, View.OnClickListener {
    /**
     * The handler is static, so setHandler replaces it for every instance.
     */
    public static Handler handler;
    public final WindowManager windowManager;
    public final Context context;
    public final View spinnerView;
    public final View splashView;
    public final View bodyView;

    public FloatingWindow(Context context) {
        super(context);

        this.context = context;

        // The inflated layout is attached as this view's children, which lets findViewById below
        // find the three views.
        inflate(context, R.layout.activity_billingsecurity_scanning, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Focus in touch mode is needed for the key listener to receive key events.
        setFocusableInTouchMode(true);
        setFocusable(true);
        setOnKeyListener(this);

        spinnerView = findViewById(R.id.iv_spinner);
        splashView = findViewById(R.id.iv_splash);
        bodyView = findViewById(R.id.ll_body);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed, so it passes on to normal handling.
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public static void setHandler(Handler handler) {
        FloatingWindow.handler = handler;
    }

    @Override
    public void onClick(View view) {
    }
}
