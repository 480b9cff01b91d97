/*
 * Displays a demo link that, when tapped, is wrapped into a block-page URL and opened in Chrome,
 * and adapts the screen to the license state. onCreate inflates the layout, binds views with
 * ButterKnife and registers the FeatureDemoBackView receiver, which onDestroy unregisters. The
 * same backView shows its popup one second after the browser starts, but only when the app may
 * draw overlays. onResume checks expiry on every return: an expired license greys out and disables
 * the link and shows the expired panel, whose button routes to key entry, purchase or extension
 * screens.
 */
package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesPurchaseActivity;
import app.wtp.BlockPageUrlBuilder;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackerUtil;
import com.pelsavio.tmmssuite.util.DeviceUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;
import rule.BlockRule;

public class FeatureDemoActivity extends TrackedActivity {
    private static final String TAG = LogTagUtil.getTag(FeatureDemoActivity.class);
    @BindView(R.id.tv_feature_demo_link)
    TextView mFeatureDemoLink;

    @BindView(R.id.img_open_url)
    ImageView mOpenUrl;

    @BindView(R.id.ll_license_expired)
    LinearLayout mExpiredLayout;

    @BindView(R.id.btn_activate_now)
    Button btnActivateNow;

    @BindView(R.id.tv_feature_demo_license_desc)
    TextView tvActivateDesc;

    /**
     * Set in onCreate only when the launching intent carries is_source equal to from_feature_demo;
     * it stays false for any other or missing value.
     */
    private boolean fromFeatureDemo = false;
    /**
     * Created with the activity, so one instance is registered in onCreate, asked to show the
     * popup, and unregistered in onDestroy.
     */
    private FeatureDemoBackView backView = new FeatureDemoBackView();
    /**
     * Used only to post the delayed popup after the browser launch.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_demo);
        getSupportActionBar().b(true);
        getSupportActionBar().a(R.string.feature_demo_title);
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty covers both null
        // and the empty string, so equals is never called on null.
        String isSource = getIntent().getStringExtra("is_source");
        if (!TextUtils.isEmpty(isSource) && isSource.equals("from_feature_demo")) {
            fromFeatureDemo = true;
        }
        // Opening this screen clears the feature-demo badge flag in HealthCheckPrefs.
        HealthCheckPrefs.setShowFeatureDemoBadge(false);
        // Binding must come before the next line, which reads mFeatureDemoLink; until bind runs
        // the view fields are null.
        ButterKnife.bind(this);
        // Shows the plain demo URL; the block-page wrapping happens only when the link is tapped.
        mFeatureDemoLink.setText(getDemoUrl());
        // Paired with the unregister in onDestroy; both calls pass this activity.
        backView.registerReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // backView is assigned at construction and is not reassigned in this class, so the check
        // normally passes.
        if (backView != null)
            backView.unregisterReceiver(this);
    }

    private String getDemoUrl() {
        return "https://feature-demo.example/wtp_demo/";
    }

    // Wraps the demo URL into a block-page link
    private String buildDemoLink() {
        // These rule fields are handed to BlockPageUrlBuilder together with the demo URL; the
        // category and risk numbers are passed through unchanged.
        BlockRule params = new BlockRule();
        params.blockedType = BlockRule.BlockedType_WRS;
        params.category = 49;
        params.risk = 1;
        String demoLink = BlockPageUrlBuilder.buildBlockPageUrl(this, getDemoUrl(), params);
        // The full wrapped link is logged at debug level so the built URL can be inspected.
        Logger.debug(TAG, "feature demo block link:" + demoLink);
        return demoLink;
    }

    @OnClick(R.id.tv_feature_demo_link)
    public void onOpenUrl() {
        try {
            // The intent is pinned to the Chrome package, so if no matching activity exists
            // startActivity throws ActivityNotFoundException and the catch below handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage("com.android.chrome");
            intent.setData(Uri.parse(buildDemoLink()));
            startActivity(intent);
            // Reached only after startActivity succeeded; without overlay permission no popup is
            // scheduled.
            if (DeviceUtils.canDrawOverlays(this)) {
                // The popup is posted 1000 ms later so it appears after the browser has come up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backView.showPopupWindow(FeatureDemoActivity.this);
                    }
                }, 1000);
            }
        } catch (ActivityNotFoundException exception) {
            // The failure is only logged: the user sees no message and no popup is scheduled.
            Logger.debug(TAG, exception.getMessage());
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so a license that expires while the app is in the
        // background is reflected when the user comes back.
        super.onResume();
        if (LicenseManager.isExpired(this)) {
            mExpiredLayout.setVisibility(View.VISIBLE);
            mFeatureDemoLink.setTextColor(getResources().getColor
                    (R.color.light_gray_1));
            mOpenUrl.setImageDrawable(getResources().getDrawable(R.drawable.img_open_url_disabled));
            // Stops taps from reaching onOpenUrl while the license is expired.
            mFeatureDemoLink.setClickable(false);
            NetworkJobManager instance = NetworkJobManager.getInstance(this);
            // The renew wording needs both a logged-in account and a full license; a logged-out
            // user or a trial license gets the buy wording.
            if (instance.isLogin() && LicenseManager.isFullLicense(instance)) {
                tvActivateDesc.setText(R.string.feature_demo_full_license_expired);
                btnActivateNow.setText(R.string.renew_activite);
            } else {
                tvActivateDesc.setText(R.string.feature_demo_trial_license_expired);
                btnActivateNow.setText(R.string.buy_activite);
            }
        } else {
            mExpiredLayout.setVisibility(View.GONE);
            mFeatureDemoLink.setTextColor(getResources().getColor
                    (R.color.scan_percent_blue));
            mOpenUrl.setImageDrawable(getResources().getDrawable(R.drawable.img_open_url));
        }
    }

    @OnClick(R.id.btn_activate_now)
    public void onActivateLicense() {
        Intent intent;
        // The checks run in order: activation-key mode wins over purchase availability, and
        // ExtendProtection is the fallback when neither applies.
        if (com.pelsavio.tmmssuite.consumer.ConsumerUtils.isActivationKeyMode()) {
            intent = new Intent(this, InputAKActivity.class);
        } else if (TrackerUtil.isPurchaseAvailable(this)) {
            intent = new Intent(this, PremiumFeaturesPurchaseActivity.class);
        } else {
            intent = new Intent(this, ExtendProtection.class);
        }
        // Whichever screen is chosen receives the same boolean extra marking the launch as coming
        // from premium features.
        intent.putExtra("intent_extra_from_premium_features", true);
        startActivity(intent);
    }

}
