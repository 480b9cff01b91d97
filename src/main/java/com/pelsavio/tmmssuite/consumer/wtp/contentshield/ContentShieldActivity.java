package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.coroutine.AppScope;
import app.dorlenor.ui.AppFragment;
import app.dorlenor.ui.ShieldController;
import app.evrivo.MultiPageAdapter;
import app.evrivo.TabPageChangeListener;
import app.icon.AppUtils;
import app.wtp.TabEvent;

/**
 * Web Guard: the shield header that turns web threat protection on and off (ShieldController),
 * over two tabs, the protected apps (AppFragment) and the options (WtpOptionFragment).
 */
public class ContentShieldActivity extends TrackedActivity {
    public static final String TAG = AppScope.logTag(ContentShieldActivity.class);

    /** The pages the pager made, by position. */
    public final SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /** The apps page; the pager's first page is this same fragment. */
    public AppFragment appFragment;
    public Fragment dorleNorFragment;
    /** The shield header. */
    public ShieldController dorleNorHost;
    /** Reused for the header-offset events the scrolling layout posts. */
    public final TabEvent tabEvent = new TabEvent("EV_HEADER_OFFSET");
    public TabLayout tabLayout;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_shield);
        dorleNorHost = new ShieldController(this);
        appFragment = new AppFragment();
        dorleNorFragment = appFragment;
        tabLayout = findViewById(R.id.content_shield_tab);
        pager = findViewById(R.id.content_shield_pager);
        pager.setAdapter(new MultiPageAdapter(this, getSupportFragmentManager(),
                getString(R.string.content_shield_tab_apps), getString(R.string.content_shield_tab_options), 2));
        pager.addOnPageChangeListener(new TabPageChangeListener(this, 6));
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Protection may have been switched elsewhere (notification, settings) while away:
        // redraw the header's resting state.
        dorleNorHost.updateShieldState(false);
    }

    @Override
    public void onDestroy() {
        AppUtils.unregisterLocalReceiver(this, dorleNorHost.vpnStateReceiver);
        super.onDestroy();
    }
}
