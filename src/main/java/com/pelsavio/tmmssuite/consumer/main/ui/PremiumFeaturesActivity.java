/*
 * Builds a swipeable screen of premium feature pages, one per feature that passes per-feature
 * checks, with a row of indicator dots, a buy or renew button and a remind-later link. onCreate
 * builds the title list first, because its final size sets how many page views and dots are
 * created, and its order is the page order. The starting page comes from an intent extra matched
 * against those titles, and onResume moves the pager to that index. Two helpers turn a past
 * timestamp into a pluralized elapsed-time phrase from string resources.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.expandlist.ClickListenerWrapper;
import app.evrivo.TabPageChangeListener;
import billing.LicenseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PremiumFeaturesActivity extends TrackedActivity {

    public ViewPager pager = null;
    public TabPageChangeListener pagerListener = null;
    public Button buyButton = null; //  purchase button
    public NetworkJobManager jobManager = null;
    /**
     * Index into featureTitles, and so also into itemViews and indicatorViews, which are built in
     * the same order and to the same size.
     */
    public int currentIndex = 0;
    /**
     * One inflated page view per remaining title, in title order; filled in onCreate before the
     * pager adapter is attached.
     */
    public ArrayList itemViews = null;
    public HashMap extras = null;
    public ArrayList featureTitles = null; //  all of titles of premium features
    public ArrayList indicatorViews = null; //  all of the views of indicator
    public String fromPage = "none";
    public boolean fromCloudMsg = false;

    public static final MMKV premiumPrefs = MMKV.mmkvWithID("premium_sharedprefs_summary");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium_features);
        setTitle(R.string.premium_features);

        AppUtils.initActivity(this);
        jobManager = NetworkJobManager.getInstance(this);

        // These fields start as null and are only created here, so later steps in onCreate can add
        // to them without further checks.
        if(itemViews == null) {
            itemViews = new ArrayList();
        }

        if(extras == null) {
            extras = new HashMap();
        }

        if(featureTitles == null) {
            featureTitles = new ArrayList();
        }
        // The order of these adds is the page order; the checks below remove titles by string
        // value, so each string must match its added entry exactly.
        featureTitles.add(getString(R.string.premium_security_scanner));
        featureTitles.add(getString(R.string.content_shield));
        featureTitles.add(getString(R.string.wifi_checker));
        featureTitles.add(getString(R.string.parental_controls));
        featureTitles.add(getString(R.string.optimizer_title));
        featureTitles.add(getString(R.string.app_manager));
        featureTitles.add(getString(R.string.antitheft_title));
        featureTitles.add(getString(R.string.mainui_evrivo_feature));
        featureTitles.add(getString(R.string.fraud_buster_title));
        // A title is dropped when D returns false or B returns true for its number; the same
        // pattern repeats for each feature below.
        if(!RuntimeHelpers.D(PremiumFeaturesActivity.this, 1) || RuntimeHelpers.B(PremiumFeaturesActivity.this, 1)) {
            featureTitles.remove(getString(R.string.premium_security_scanner));
        }
        if(!RuntimeHelpers.D(PremiumFeaturesActivity.this, 2) || RuntimeHelpers.B(PremiumFeaturesActivity.this, 2)) {
            featureTitles.remove(getString(R.string.wifi_checker));
        }
        if(!RuntimeHelpers.D(PremiumFeaturesActivity.this, 9) || RuntimeHelpers.B(PremiumFeaturesActivity.this, 9)) {
            featureTitles.remove(getString(R.string.content_shield));
        }
        // Anti-theft is computed as a flag rather than removed at once because a second,
        // license-based condition can still turn it off.
        boolean isAntiTheftFeatEnabled = RuntimeHelpers.D(PremiumFeaturesActivity.this, 3) && !RuntimeHelpers.B(PremiumFeaturesActivity.this, 3);
        if(isAntiTheftFeatEnabled) {
            // anti-theft is hidden for non-business licenses on restricted devices
            boolean isAntiTheftRestricted = jobManager.getLicenseStatus().bizType.length() == 0
                    && AppUtils.isRestrictedDevice(PremiumFeaturesActivity.this);
            if(isAntiTheftRestricted) {
                isAntiTheftFeatEnabled = false;
            }
        }
        if(!isAntiTheftFeatEnabled) {
            featureTitles.remove(getString(R.string.antitheft_title));
        }
        if(!RuntimeHelpers.D(PremiumFeaturesActivity.this, 4) || RuntimeHelpers.B(PremiumFeaturesActivity.this, 4)) {
            featureTitles.remove(getString(R.string.feature_fpsa));
        }
        if(!RuntimeHelpers.D(PremiumFeaturesActivity.this, 5) || RuntimeHelpers.B(PremiumFeaturesActivity.this, 5)) {
            featureTitles.remove(getString(R.string.optimizer_title));
        }
        if(!RuntimeHelpers.D(PremiumFeaturesActivity.this, 8) || RuntimeHelpers.B(PremiumFeaturesActivity.this, 8)) {
            featureTitles.remove(getString(R.string.app_manager));
        }
        if(!RuntimeHelpers.D(PremiumFeaturesActivity.this, 11) || RuntimeHelpers.B(PremiumFeaturesActivity.this, 11)) {
            featureTitles.remove(getString(R.string.fraud_buster_title));
        }

        // With no intent_extra_from, or a title that is not in the filtered list (for example one
        // removed above), the pager starts on the first page.
        int indexOfTabView = 0;
        String fromTab = getIntent().getStringExtra("intent_extra_from");
        if(!TextUtils.isEmpty(fromTab)) {
            // Two incoming names are mapped to the titles actually used in the list, so that
            // indexOf can find them.
            if(fromTab.equals(getString(R.string.premium_virus_scanner))) {
                fromTab = getString(R.string.premium_security_scanner);
            }
            if(fromTab.equals(getString(R.string.hibernate))) {
                fromTab = getString(R.string.optimizer_title);
            }

            indexOfTabView = featureTitles.indexOf(fromTab);
            if(indexOfTabView < 0) {
                indexOfTabView = 0;
            }
        }
        currentIndex = indexOfTabView;

        // Pages are inflated only after all removals so that their count matches the final title
        // list.
        int size = featureTitles.size();
        for(int i = 0; i < size; i++){
            View itemView = LayoutInflater.from(this).inflate(R.layout.permium_features_items, null);
            itemViews.add(itemView);
        }

        if(pagerListener == null)
            pagerListener = new TabPageChangeListener(this, 0x4);

        Intent intent = getIntent();
        if(intent != null){
            // A missing "from" extra also resets fromCloudMsg to false, even if is_from_cloud_msg
            // was sent as true.
            fromPage = intent.getStringExtra("from");
            fromCloudMsg = intent.getBooleanExtra("is_from_cloud_msg", false);
            if(fromPage == null){
                fromPage = "none";
                fromCloudMsg = false;
            }
            String tmp = "PremiumFeaturesActivity, from page: " + fromPage + ", is cloud msg = " + fromCloudMsg;
            TmmsLogger2.errorTagged("TrackPurchaseFrom", tmp);
        }

        pager = (ViewPager)findViewById(R.id.viewPager_features);
        pager.addOnPageChangeListener(pagerListener);
        pager.setAdapter(new FeaturesPagerAdapter(this));

        buyButton = (Button) findViewById(R.id.btn_buy_activate);
        buyButton.setOnClickListener(new ClickListenerWrapper(new BuyActivateListener(this)));

        // The button reads "renew" only when the user is logged in and LicenseUtils reports the
        // license as renewable; otherwise it reads "buy".
        boolean luckyDay = jobManager.isLogin() && LicenseUtils.isRenewable(jobManager);
        if(luckyDay){
            buyButton.setText(R.string.renew_activite);
        } else {
            buyButton.setText(R.string.buy_activite);
        }

        ((TextView)findViewById(R.id.textView_remind_later)).setOnClickListener(new ClickListenerWrapper(new RemindLaterListener(this)));

        if(indicatorViews == null){
            indicatorViews = new ArrayList();
        }

        int dotSize = AppUtils.dpToPx(this, 5f);
        // One LayoutParams object is shared by every dot: each dot is a dotSize square with a left
        // margin of the same size, giving even spacing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
        int dotCounts = featureTitles.size();
        params.leftMargin = dotSize;
        LinearLayout rootLayout = (LinearLayout)findViewById(R.id.layout_item_indicator);
        for(int i = 0; i < dotCounts; i++){
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.img_dot);
            rootLayout.addView(imageView, params);
            indicatorViews.add(imageView);
        }
        // Only the dot for the starting page gets the selected image; all others keep the plain
        // dot.
        ImageView currentImage = (ImageView)indicatorViews.get(currentIndex);
        currentImage.setImageResource(R.drawable.img_dot_choose);
    }

    @Override
    public final void onDestroy(){
        // The listener is detached before super.onDestroy so the pager holds no reference to it
        // after the activity is gone.
        if(pager != null && pagerListener != null){
            pager.removeOnPageChangeListener(pagerListener);
        }
        super.onDestroy();
    }

    public final String formatPluralString(Object formatArgs[], int onPlural, int twoPlural, int plural) {
        // A count of exactly 1 picks the first resource and any other count, zero included, picks
        // the second; the chosen string is then used as a format pattern for formatArgs.
        return String.format(plural == 1 ? getString(onPlural) : getString(twoPlural), formatArgs);
    }

    @Override
    public final void onResume() {
        // The pager is moved to currentIndex on every resume, not just the first, so it shows
        // whatever index is stored there at that moment.
        pager.setCurrentItem(currentIndex);
        super.onResume();
    }

    public final String formatElapsedTime(long timeStamp) {
        // A negative timestamp yields null. A timestamp later than now gives a negative diff, so
        // every unit is zero or less and the result falls through to "1 minute".
        if(timeStamp < 0)
            return null;

        Date timeNow = new Date();
        long curTime = timeNow.getTime();
        long diff = curTime - timeStamp;
        // A month here is a fixed 30 days of milliseconds, and each smaller unit is taken from the
        // remainder of the larger one. Example: diff = 90,000,000 ms gives month 0, day 1 and hour
        // 1, so the result uses the singular day string.
        int month = (int) (diff / 2592000000L);
        int day = (int)(diff % 2592000000L / 86400000L);
        int hour = (int)(diff % 86400000L / 3600000L);
        int minute = (int)(diff % 3600000L	/ 60000L);

        // Only the largest nonzero unit is reported. Anything under one minute is rounded up to
        // one minute instead of showing zero.
        if(month > 0)
            return formatPluralString(new Object[]{month}, R.string.month_singular, R.string.month_plural, month);
        if(day > 0)
            return formatPluralString(new Object[]{day}, R.string.day_singular, R.string.day_plural, day);
        if(hour > 0)
            return formatPluralString(new Object[]{hour}, R.string.hour_singular, R.string.hour_plural, hour);
        if(minute > 0)
            return formatPluralString(new Object[]{minute}, R.string.minute_singular, R.string.minute_plural, minute);
        else
            return formatPluralString(new Object[]{1}, R.string.minute_singular, R.string.minute_plural, 1);
    }
}
