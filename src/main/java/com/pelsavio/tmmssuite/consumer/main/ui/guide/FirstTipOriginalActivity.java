/*
 * Shows the first-use tips screen over the app's main entry. If that main activity is missing or
 * finishing, the screen closes at once. A static instance points to the live screen, is set in
 * onCreate and is cleared when it closes. The back key marks the app as no longer on first use,
 * while the done button is handled by FirstTipCloseListener.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.icon.AppUtils;
import app.core2.TmmsLogger2;
import app.common.FirstTipCloseListener;
import app.prefs.AppPrefs;
import app.coroutine.AppScope;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.tutorial.TutorialBackgroundView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.expandlist.ClickListenerWrapper;

public class FirstTipOriginalActivity extends BaseActivity {
    public static final String TAG = AppScope.tagOf(FirstTipOriginalActivity.class);
    /**
     * Set only when onCreate gets past the parent check. It is cleared in both onBackPressed and
     * onDestroy, so it is null whenever the screen is not showing.
     */
    public static FirstTipOriginalActivity instance = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TmmsLogger2.debugTagged(TAG, "Open the first time tips page...");
        AppUtils.setupActivity(this);
        Activity parent = TmmsSuiteComMainEntry.getInstance();
        // The tips depend on the main entry being alive. Without it, the activity closes before
        // any layout is set.
        if (parent == null || parent.isFinishing()) {
            finish();
            return;
        }
        instance = this;
        setContentView(R.layout.first_time_tips_original);
        getApplicationContext();
        View tvMenuAssist = findViewById(R.id.tv_menu_assist);
        View tvMenuAssistNoOverflow = findViewById(R.id.tv_menu_assist_no_overflow);
        View overflow = findViewById(R.id.iv_bar_overflow);
        // 8 is View.GONE. All three assist views and the overflow icon are hidden on this screen.
        tvMenuAssist.setVisibility(8);
        overflow.setVisibility(8);
        tvMenuAssistNoOverflow.setVisibility(8);
        ((TutorialBackgroundView) findViewById(R.id.v_background)).setHoleType(-1);
        ((Button) findViewById(R.id.btn_tips_done)).setOnClickListener(
                new ClickListenerWrapper(new FirstTipCloseListener(this)));
    }

    @Override
    public final void onBackPressed() {
        TmmsLogger2.debugTagged(TAG, "Close the first time tips page...");
        // Leaving with the back key still counts as having seen the tips, so the first-use flag is
        // cleared before finishing.
        AppPrefs.markNotFirstUse();
        finish();
        instance = null;
    }

    @Override
    public final void onDestroy() {
        // Cleared before super.onDestroy. This also covers exits that do not go through
        // onBackPressed.
        instance = null;
        super.onDestroy();
    }
}
