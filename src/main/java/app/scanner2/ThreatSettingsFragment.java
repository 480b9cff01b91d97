/*
 * Hosts the antimalware tabs. On activity creation it builds the child fragments for scan
 * settings, update and history once, attaches a TabPagerAdapter to the activity's ViewPager, links
 * the tab indicator, restores the selected tab and adds the divider listeners. The selected tab is
 * saved under tab_index in onSaveInstanceState and read back on the next onActivityCreated.
 */
package app.scanner2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.antitheft.ui.TabPagerAdapter;
import app.coroutine.AppScope;
import app.core2.AppLogger;
import app.scanner3.UpdateFragment;

import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

public class ThreatSettingsFragment extends Fragment {

    public static final String TAG = AppScope.tagOf(ThreatSettingsFragment.class);
    public TabPageIndicator indicator = null;
    public ViewPager pager = null;
    public ArrayList fragments = null;
    public int currentTab = 0;

    public final void onActivityCreated(Bundle bundle) {
        AppLogger.debugTagged(TAG, "onActivityCreated");
        super.onActivityCreated(bundle);
        // Reset to 0 on each call, then replaced by the saved index only when the bundle has
        // tab_index, with -1 marking it absent; e.g. a saved 2 reopens pager item 2.
        this.currentTab = 0;
        if (bundle != null && bundle.getInt("tab_index", -1) != -1) {
            this.currentTab = bundle.getInt("tab_index");
            AppLogger.debugTagged(TAG, "currentItem = " + this.currentTab);
        }
        // Built only when null; with setRetainInstance(true) the same instance, and so the same
        // three child fragments, are reused after the host activity is recreated.
        if (this.fragments == null) {
            ArrayList arrayList = new ArrayList();
            this.fragments = arrayList;
            arrayList.add(new ScanSettingsFragment());
            this.fragments.add(new UpdateFragment());
            this.fragments.add(new HistoryFragment());
        }
        this.pager = (ViewPager) getActivity().findViewById(R.id.antimalware_vPager);
        this.pager.setAdapter(new TabPagerAdapter(this, getFragmentManager(), 1));
        TabPageIndicator tabPageIndicator = (TabPageIndicator) getActivity().findViewById(R.id.antimalware_indicator);
        this.indicator = tabPageIndicator;
        tabPageIndicator.setViewPager(this.pager);
        AppLogger.debugTagged(TAG, "setCurrentItem = " + this.currentTab);
        this.pager.setCurrentItem(this.currentTab);
        this.pager.addOnPageChangeListener(new TabPageChangeListener(this, 0));
        this.indicator.setOnPageChangeListener(new TabPageChangeListener(this, 1));
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLogger.debugTagged(TAG, "onCreateView");
        return layoutInflater.inflate(R.layout.threat_setting_fragment, viewGroup, false);
    }

    public final void onDestroy() {
        super.onDestroy();
        AppLogger.debugTagged(TAG, "call onDestroy");
    }

    public final void onDetach() {
        super.onDetach();
        AppLogger.debugTagged(TAG, "call onDetach");
    }

    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        String str = TAG;
        // Reads pager, so this relies on onActivityCreated having set it.
        String str2 = "mPager.getCurrentItem() = " + this.pager.getCurrentItem();
        AppLogger.debugTagged(str, str2);
        bundle.putInt("tab_index", this.pager.getCurrentItem());
    }

    public final void onCreate(Bundle bundle) {
        AppLogger.debugTagged(TAG, "onCreate");
        super.onCreate(bundle);
        // Retaining keeps fragments and the other fields across configuration changes;
        // onActivityCreated still runs again and rebuilds the adapter and listeners.
        setRetainInstance(true);
    }
}
