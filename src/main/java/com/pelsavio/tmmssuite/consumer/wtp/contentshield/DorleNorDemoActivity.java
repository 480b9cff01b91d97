package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.dorlenor.ui.DorleNorDemoClickListener2;
import app.dorlenor.ui.FeatureDemoTip;
import app.expandlist.ClickListenerWrapper;
import billing.LicenseUtils;

/**
 * The Web Guard demo: its link opens a sample dangerous page in Chrome, where Web Guard shows its
 * block page; a small bar over Chrome then leads back here (FeatureDemoTip, shown by
 * TaskRunner 7). Once the licence has expired the link is disabled and a panel offers to renew.
 */
public class DorleNorDemoActivity extends TrackedActivity {
    public static final String TAG = AppScope.logTag(DorleNorDemoActivity.class);
    /** The package of the browser that Web Guard protects in the demo. */
    public static final String DEMO_BROWSER = "com.android.chrome";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FeatureDemoTip featureDemoTip = new FeatureDemoTip();
    private TextView demoLink;
    private View expiredPanel;

    /** Opens the demo (from any context). */
    public static void launch(Context context) {
        Intent intent = new Intent(context, DorleNorDemoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context) {
        launch(context);
    }

    /**
     * Web Guard protects its supported browsers only: opens the store page of the demo's
     * browser so that it can be installed or updated.
     */
    public static void goPreInstallBrowserCenter(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DEMO_BROWSER));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + DEMO_BROWSER));
            if (!(context instanceof Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                TmmsLogger2.debugTagged(TAG, "no store or browser: " + e2.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_demo);
        demoLink = findViewById(R.id.tv_feature_demo_link);
        expiredPanel = findViewById(R.id.ll_license_expired);
        demoLink.setText(R.string.feature_demo_title);
        demoLink.setOnClickListener(new ClickListenerWrapper(new DorleNorDemoClickListener2(this, 0)));
        Button activate = findViewById(R.id.btn_activate_now);
        activate.setOnClickListener(new ClickListenerWrapper(new DorleNorDemoClickListener2(this, 1)));
        // Home / recent-apps while the bar is over the browser removes the bar.
        featureDemoTip.listener.register(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from Chrome: the bar over it is no longer needed.
        FeatureDemoTip.hide();
        boolean expired = LicenseUtils.isLicenseExpired(this);
        expiredPanel.setVisibility(expired ? View.VISIBLE : View.GONE);
        demoLink.setClickable(!expired);
        demoLink.setTextColor(getResources().getColor(expired ? R.color.light_gray_1 : R.color.scan_percent_blue));
        TextView licenseDesc = findViewById(R.id.tv_feature_demo_license_desc);
        licenseDesc.setText(R.string.feature_demo_trial_license_expired);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        featureDemoTip.listener.unregister(getApplicationContext());
        super.onDestroy();
    }
}
