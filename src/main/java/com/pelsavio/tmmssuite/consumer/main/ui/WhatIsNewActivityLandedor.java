/*
 * Builds a "what's new" text by formatting a string resource with an account value, shows it as
 * HTML with tappable links, narrows the window to 90% of the screen width and tracks the show
 * event. A tap on the OK button finishes the activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.common2.AccountUtils;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

/**
 * The LandeDor version of the "what's new" dialog, whose text is HTML with a link.
 */
public class WhatIsNewActivityLandedor extends BaseActivity {

    /**
     * Set only in onCreate, so it is null before then.
     */
    public TextView contentView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The feature request must come before setContentView, which the platform enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        TmmsLogger2.debugTagged("WhatIsNewActivity", "onCreate");
        setContentView(R.layout.activity_what_is_new_landedor);
        contentView = (TextView)findViewById(R.id.whats_new_content);
        TextView okButton = (TextView)findViewById(R.id.btn_ok);
        String whatNews = getString(R.string.landedor_whats_new_content);
        // The format string takes the LandeDor value read from the account settings.
        whatNews = String.format(whatNews, AccountUtils.getValue(this, "Full", "LandeDor"));
        // fromHtml turns the formatted markup into styled text, and the following line lets its
        // links respond to taps.
        contentView.setText(Html.fromHtml(whatNews));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The same 90% rule as in WhatIsNewActivity: a 720-pixel-wide screen gives a 648-pixel
        // window.
        int width = (int) (dm.widthPixels * 0.9);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width;
        window.setAttributes(wl);
        FireBaseTracker.getInstance(AppGlobals.appContext).trackWhatsNewLandedorDialogShow();
    }

    public void onClick(View v) {
        // Only btn_ok is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            default:
                break;
        }
    }
}
