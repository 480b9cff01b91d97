/*
 * One pager adapter shared by four host screens and picked by mode: EvriVoResultActivity with
 * three tabs, and ParentalControlsActivity, ContentShieldActivity and SymeNixActivity with two
 * each. getItem returns new fragments or fragments the host already holds, and records each in
 * that host's fragment cache by position. In mode 1 it records only non-null results.
 * instantiateItem re-records the instance the superclass returns in modes 0, 2 and 3. Titles come
 * from the two fields set at construction, whose types depend on the mode.
 */
package app.evrivo;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core2.TmmsLogger2;
import app.lock.AppLockFragment;
import app.lock.WebsiteFilterFragment;
import app.dorlenor.ui.WtpOptionFragment;
import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.io.Serializable;

public final class MultiPageAdapter extends androidx.fragment.app.CurrentPageResumingPagerAdapter {
    // 0: EvriVo result, 1: parental controls, 2: content shield, 3: fraud buster
    public final int mode;
    /**
     * Cast to the mode's concrete activity class in getItem and instantiateItem; a mismatched
     * activity throws ClassCastException there.
     */
    public final TrackedActivity activity;
    // second tab title; the tab icons in mode 0
    public final Serializable secondTitle;
    // first tab title; the context in mode 0
    public final Object firstTitle;

    public MultiPageAdapter(EvriVoResultActivity activity, androidx.fragment.app.FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.mode = 0;
        this.activity = activity;
        // Mode 0 stores an int array and a Context in the title fields. getPageTitle returns null
        // in this mode and never casts them, since a String cast would fail.
        this.secondTitle = new int[]{2131231507, 2131231506, 2131231505};
        this.firstTitle = context;
    }

    public MultiPageAdapter(SymeNixActivity activity, androidx.fragment.app.FragmentManager fragmentManager, String firstTitle, String secondTitle) {
        super(fragmentManager);
        // This constructor is only for SymeNixActivity and fixes the mode at 3.
        this.mode = 3;
        this.activity = activity;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
    }

    /**
     * The caller picks the mode. The activity must match that mode's cast: 1 needs
     * ParentalControlsActivity, 2 needs ContentShieldActivity, 3 or any unknown mode needs
     * SymeNixActivity.
     */
    public MultiPageAdapter(TrackedActivity activity, androidx.fragment.app.FragmentManager fragmentManager, String firstTitle, String secondTitle, int mode) {
        super(fragmentManager);
        this.mode = mode;
        this.activity = activity;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
    }

    @Override
    public final Fragment getItem(int i2) {
        Fragment fragment = null;
        switch (this.mode) {
            case 0: {
                TmmsLogger2.debugTagged(EvriVoResultActivity.TAG, "MyPageAdapter, getItem: " + i2);
                // Position modulo 3 picks wifi, device or app-scan results; the result is cached
                // even if it is null.
                switch (i2 % 3) {
                    case 0:
                        fragment = new WifiSecurityFragment();
                        break;
                    case 1:
                        fragment = new DeviceResultFragment();
                        break;
                    case 2:
                        fragment = new AppScanResultFragment();
                        break;
                }
                ((EvriVoResultActivity) this.activity).tabViewCache.put(i2, fragment);
                return fragment;
            }
            case 1:
                // Mode 1 uses no modulo: only positions 0 and 1 yield fragments, and any other
                // position returns null without touching the cache.
                if (i2 == 0) {
                    fragment = new WebsiteFilterFragment();
                } else if (i2 == 1) {
                    fragment = new AppLockFragment();
                }
                if (fragment != null) {
                    ((ParentalControlsActivity) this.activity).fragmentCache.put(i2, fragment);
                }
                return fragment;
            case 2: {
                TmmsLogger2.debugTagged(ContentShieldActivity.TAG, "MyPageAdapter, getItem: " + i2);
                // Mode 2 wraps the position modulo 2. Page 0 reuses the activity's existing
                // dorleNorFragment instead of creating a new one.
                int index = i2 % 2;
                if (index == 0) {
                    fragment = ((ContentShieldActivity) this.activity).dorleNorFragment;
                } else if (index == 1) {
                    fragment = new WtpOptionFragment();
                }
                ((ContentShieldActivity) this.activity).fragmentCache.put(i2, fragment);
                return fragment;
            }
            default: {
                // Mode 3 and any unknown mode: position 1 gets the second tab fragment, and every
                // other position, for example 5, gets the first.
                SymeNixActivity symeNixActivity = (SymeNixActivity) this.activity;
                if (i2 == 1) {
                    fragment = symeNixActivity.secondTabFragment;
                } else {
                    fragment = symeNixActivity.firstTabFragment;
                }
                symeNixActivity.fragmentCache.put(i2, fragment);
                return fragment;
            }
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i2) {
        switch (this.mode) {
            case 0: {
                TmmsLogger2.debugTagged(EvriVoResultActivity.TAG, "MyPageAdapter, instantiateItem: " + i2);
                Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i2);
                ((EvriVoResultActivity) this.activity).tabViewCache.put(i2, fragment);
                return fragment;
            }
            case 2: {
                TmmsLogger2.debugTagged(ContentShieldActivity.TAG, "MyPageAdapter, instantiateItem: " + i2);
                Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i2);
                ((ContentShieldActivity) this.activity).fragmentCache.put(i2, fragment);
                return fragment;
            }
            case 3: {
                Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i2);
                ((SymeNixActivity) this.activity).fragmentCache.put(i2, fragment);
                return fragment;
            }
            // Mode 1 lands here, so its cache holds only what getItem stored.
            default:
                return super.instantiateItem(viewGroup, i2);
        }
    }

    @Override
    public final int getCount() {
        // Three pages in mode 0 and two in every other mode.
        switch (this.mode) {
            case 0:
                return 3;
            default:
                return 2;
        }
    }

    @Override
    public final CharSequence getPageTitle(int i2) {
        switch (this.mode) {
            case 0:
                // Mode 0 supplies no text titles.
                return null;
            case 1:
            case 2: {
                // Modes 1 and 2 wrap modulo 2, so position 2 maps to the first title. Only a
                // negative position, for example -1 % 2 == -1, yields "Error".
                int index = i2 % 2;
                if (index == 0) {
                    return (String) this.firstTitle;
                }
                if (index == 1) {
                    return (String) this.secondTitle;
                }
                return "Error";
            }
            default:
                // Modes 3 and above compare exact positions, so anything but 0 or 1 yields
                // "Error".
                if (i2 == 0) {
                    return (String) this.firstTitle;
                }
                if (i2 == 1) {
                    return (String) this.secondTitle;
                }
                return "Error";
        }
    }
}
