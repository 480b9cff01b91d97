package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.viewpager.widget.ViewPager;

import app.evrivo.MultiPageAdapter;

import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

/**
 * Parental controls: two tabs, the website filter (page 0) and app lock (page 1). Opening with
 * the extra "tab_index" 1 shows app lock first.
 */
public class ParentalControlsActivity extends TrackedMenuActivity {

    public static final String TAG = "ParentalControlsActivity";

    /** The pages made so far, by index (the pager's adapter fills it). */
    public final SparseArray fragmentCache = new SparseArray();
    public ViewPager viewPager;
    public TabPageIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_controls_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.parental_controls);
        }
        viewPager = findViewById(R.id.parental_controls_pager);
        indicator = findViewById(R.id.parental_controls_indicator);
        MultiPageAdapter adapter = new MultiPageAdapter(this, getSupportFragmentManager(),
                getString(R.string.tmms_setting_website_filter), getString(R.string.tmms_setting_app_lock), 1);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        int tab = getIntent().getIntExtra("tab_index", 0);
        if (tab == 1) {
            indicator.setCurrentItem(1);
        }
    }

    /** Opens the sign-in; the website filter needs an account. */
    public void login() {
        app.startup.NotificationHelper.startLoginActivity(this, 0, 0);
    }
}
