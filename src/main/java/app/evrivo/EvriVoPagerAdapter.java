/*
 * Supplies the three pages of the EvriVo screen's pager and their titles. It records every
 * fragment it creates or receives in the activity's pageCache, keyed by position, so the activity
 * can reach each page. getItem builds fresh fragments. instantiateItem stores whatever instance
 * the superclass returns, so the cache ends up holding the fragment actually attached.
 */
package app.evrivo;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core2.TmmsLogger2;
import com.pelsavio.billingsecurity.ui.EvriVoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Three-tab EvriVo pager: launcher, settings and history.
 */
public final class EvriVoPagerAdapter extends androidx.fragment.app.CurrentPageResumingPagerAdapter {
    public final EvriVoActivity activity;

    public EvriVoPagerAdapter(EvriVoActivity evriVoActivity, androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = evriVoActivity;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final CharSequence getPageTitle(int i2) {
        // Positions are reduced modulo 3, so with a count of 3 only 0 to 2 occur. The default
        // branch is reached only for a negative position, since Java gives -1 % 3 == -1.
        switch (i2 % 3) {
            case 0:
                return this.activity.getString(R.string.evrivo_activity_frag_launcher);
            case 1:
                return this.activity.getString(R.string.evrivo_activity_frag_settings);
            case 2:
                return this.activity.getString(R.string.evrivo_activity_frag_history);
            default:
                return "Error";
        }
    }

    @Override
    public final Fragment getItem(int i2) {
        TmmsLogger2.debugTagged(EvriVoActivity.TAG, "MyPageAdapter, getItem: " + i2);
        // This stays null only for a negative position, and that null is then cached and returned.
        Fragment evriVoSettingsFragment = null;
        switch (i2 % 3) {
            case 0:
                evriVoSettingsFragment = new LauncherFragment();
                break;
            case 1: {
                // The settings and history pages both get EXTRA_IS_SHORTCUT set to false; the
                // launcher page gets no arguments.
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_IS_SHORTCUT", false);
                evriVoSettingsFragment = new EvriVoSettingsFragment();
                evriVoSettingsFragment.setArguments(bundle);
                break;
            }
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_IS_SHORTCUT", false);
                evriVoSettingsFragment = new EvriVoHistoryFragment();
                evriVoSettingsFragment.setArguments(bundle);
                break;
            }
        }
        // put replaces any earlier entry at the same position, so the cache keeps one fragment per
        // page.
        this.activity.pageCache.put(i2, evriVoSettingsFragment);
        return evriVoSettingsFragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i2) {
        TmmsLogger2.debugTagged(EvriVoActivity.TAG, "MyPageAdapter, instantiateItem: " + i2);
        // A second write, because the superclass may return a fragment other than the one getItem
        // just cached.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i2);
        this.activity.pageCache.put(i2, fragment);
        return fragment;
    }
}
