/*
 * One FragmentPagerAdapter serving three pagers, with adapterType choosing where pages come from.
 * Types 0 and 1 read a prebuilt fragments list from the LostDeviceProtectionActivity or
 * ThreatSettingsFragment held in source. Type 2 builds three SignInFragment pages on demand and
 * records them in a SparseArray. getItem, getCount and getPageTitle all switch on the same type,
 * so source must always match it.
 */
package app.antitheft.ui;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import app.scanner2.ThreatSettingsFragment;
import app.clicks.SignInFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final int adapterType;
    /**
     * Typed as Object and cast in each branch, so a source that does not match adapterType throws
     * ClassCastException on first use.
     */
    public final Object source;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        // Behaviour 1 lets only the current page reach the resumed state. The other constructor
        // passes 0, where off-screen pages are driven through user-visible hints instead.
        super(fragmentManager, 1);
        this.adapterType = 2;
        // type 2 keeps the created pages in a SparseArray by position
        this.source = new SparseArray<>();
    }

    public TabPagerAdapter(Object source, FragmentManager fragmentManager, int adapterType) {
        super(fragmentManager, 0);
        this.adapterType = adapterType;
        this.source = source;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final Fragment getItem(int i) {
        int i2 = this.adapterType;
        Object obj = this.source;
        switch (i2) {
            case 0:
                return (Fragment) ((LostDeviceProtectionActivity) obj).fragments.get(i);
            case 1:
                return (Fragment) ((ThreatSettingsFragment) obj).fragments.get(i);
            default:
                // FragmentPagerAdapter calls getItem only when its FragmentManager holds no
                // fragment for the position. The SparseArray therefore keeps the instance most
                // recently created for each index.
                Fragment signInFragment = new SignInFragment();
                Bundle bundle = new Bundle();
                // position_index carries the page index, 0 to 2, in the fragment's arguments.
                bundle.putInt("position_index", i);
                signInFragment.setArguments(bundle);
                ((SparseArray) obj).put(i, signInFragment);
                return signInFragment;
        }
    }

    @Override
    public final int getCount() {
        int i = this.adapterType;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((LostDeviceProtectionActivity) obj).fragments.size();
            case 1:
                return ((ThreatSettingsFragment) obj).fragments.size();
            default:
                // Type 2 always has 3 pages, whatever the SparseArray holds.
                return 3;
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        int i2;
        int i3 = this.adapterType;
        Object obj = this.source;
        String str = "Error";
        switch (i3) {
            case 0:
                // Titles alternate by position modulo 2: even positions get locate_device and odd
                // ones snoop_camera_title, so position 3 gives 1 and the camera title. Only a
                // negative position would reach the Error return.
                int i5 = i % 2;
                if (i5 != 0) {
                    if (i5 != 1) {
                        return str;
                    }
                    return ((LostDeviceProtectionActivity) obj).getString(R.string.snoop_camera_title);
                }
                return ((LostDeviceProtectionActivity) obj).getString(R.string.locate_device);
            case 1:
                // Modulo 3 maps positions to anti_mal, updatelog and log, so position 4 gives 1
                // and updatelog. The title is read through getActivity, so the fragment must be
                // attached.
                int i6 = i % 3;
                if (i6 != 0) {
                    if (i6 == 1) {
                        i2 = R.string.updatelog;
                    } else if (i6 != 2) {
                        return str;
                    } else {
                        i2 = R.string.log;
                    }
                } else {
                    i2 = R.string.anti_mal;
                }
                return ((ThreatSettingsFragment) obj).getActivity().getString(i2);
            default:
                // Type 2 pages have no title.
                return null;
        }
    }
}
