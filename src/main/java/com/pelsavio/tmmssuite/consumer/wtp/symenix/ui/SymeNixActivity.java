package com.pelsavio.tmmssuite.consumer.wtp.symenix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.tencent.mmkv.MMKV;

import app.evrivo.MultiPageAdapter;
import app.evrivo.TabPageChangeListener;
import app.symenix.FeedbackStats;
import app.symenix.ui.SymeNixFragment;
import notification.ui.NotificationScanFragment;

/**
 * Fraud Buster: two tabs, the SMS check (SymeNixFragment) and the notification scan
 * (NotificationScanFragment). The tab to open comes in the "tab_index" extra (1: notification
 * scan, anything else: SMS). Each tab reports its statistics the first time it is shown.
 */
public class SymeNixActivity extends TrackedActivity {
    public static final int REQUEST_CODE = 5002;
    public static final String EXTRA_TAB_INDEX = "tab_index";
    /** The tab the screen opened on last. */
    public static int initialTab = 0;

    public final SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public Fragment firstTabFragment;
    public Fragment secondTabFragment;
    public boolean firstTabShown;
    public boolean secondTabShown;
    public TabLayout tabLayout;
    public ViewPager pager;

    /** Opens Fraud Buster on [tab] (1: notification scan, otherwise SMS). */
    public static void show(Context context, int tab) {
        Intent intent = new Intent(context, SymeNixActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tab == 1 ? 1 : 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symenix);
        firstTabFragment = new SymeNixFragment();
        secondTabFragment = new NotificationScanFragment();
        tabLayout = findViewById(R.id.symenix_tab);
        pager = findViewById(R.id.symenix_pager);
        pager.setAdapter(new MultiPageAdapter(this, getSupportFragmentManager(),
                getString(R.string.fraud_buster_title), getString(R.string.notification_scan_title)));
        TabPageChangeListener tabListener = new TabPageChangeListener(this, 7);
        pager.addOnPageChangeListener(tabListener);
        tabLayout.setupWithViewPager(pager);
        // The notification-scan tab carries a dot until it is first opened (TabPageChangeListener).
        redDotController.setRedDotVisible(prefs.PreferenceStore.mmkv.getBoolean("should_show_red_dot_for_ns", true));
        FireBaseTracker.getInstance(this).trackSymeNixOpen();
        openTab(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openTab(intent);
    }

    private void openTab(Intent intent) {
        int tab = intent != null && intent.getIntExtra(EXTRA_TAB_INDEX, 0) == 1 ? 1 : 0;
        initialTab = tab;
        if (pager.getCurrentItem() != tab) {
            pager.setCurrentItem(tab, false);
        } else if (tab == 0 && !firstTabShown) {
            // The pager reports no page change for the page it starts on.
            firstTabShown = true;
            reportTabShown(0);
        }
    }

    /** Shows or hides the dot on the notification-scan tab. */
    public final class RedDotController {
        public void setRedDotVisible(boolean visible) {
            TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(1);
            if (tab == null) {
                return;
            }
            if (visible) {
                tab.getOrCreateBadge().setVisible(true);
            } else {
                tab.removeBadge();
            }
        }
    }

    private final RedDotController redDotController = new RedDotController();

    public RedDotController getRedDotController() {
        return redDotController;
    }

    /** Sends the statistics of the SMS check (0) or the notification scan (1). */
    public void reportTabShown(int tab) {
        MMKV stats = FeedbackStats.feedbackStore;
        FireBaseTracker tracker = FireBaseTracker.getInstance(this);
        if (tab == 1) {
            tracker.trackNotiScanStats(stats.getInt("notification_scan_num", 0),
                    stats.getInt("notification_scan_url_num", 0), stats.getInt("notification_scan_risk_num", 0));
        } else {
            tracker.trackSymeNixStats(stats.getInt("fraud_buster_sms_scan_num", 0),
                    stats.getInt("fraud_buster_sms_safe_num", 0), stats.getInt("fraud_buster_sms_scam_num", 0));
        }
    }
}
