/*
 * Handles check-box toggles for two different lists, choosing the behaviour by the mode given at
 * construction. Mode 0 writes the checked state into the emergency contact at the holder's
 * position and posts a selection event. Any other mode treats the target as an app list fragment
 * and stores the app's flag in MMKV under its package name, or under a "vpn_" prefixed key for VPN
 * entries. Enabling an ordinary app may also enable the default browser. Enabling a VPN app may
 * start the VPN when exactly one package is enabled.
 */
package app.protection.scam;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.icon.AppUtils;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import app.shield.VpnUtil;
import app.dorlenor.ui.AppFragment;
import app.dorlenor.ui.AppListItem;
import l4.AppInfo;
import callblock.EmergencyContact;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.wtp.accessibility.SpecialIMManager;

import eventbus.EventBus;

import java.util.ArrayList;

import recycler.AppViewHolder;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 means target is a ContactAdapter and holder a ContactViewHolder; any other value means an
     * AppFragment and an AppViewHolder, and a mismatched pair fails with ClassCastException when
     * the box is toggled.
     */
    public final int mode;
    public final Object target;
    public final RecyclerView.ViewHolder holder;

    public CheckChangeListener(Object target, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                ContactAdapter contactAdapter = (ContactAdapter) target;
                ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
                // The position is read when the box is toggled, not when the row was bound, so a
                // contact moved by sorting after binding is still the one updated.
                EmergencyContact emergencyContact = (EmergencyContact) contactAdapter.items.get(contactViewHolder.getBindingAdapterPosition());
                emergencyContact.selected = isChecked;
                EventBus.getDefault().post(new scam.ContactSelectedEvent());
                break;
            default:
                AppFragment appFragment = (AppFragment) target;
                AppViewHolder appViewHolder = (AppViewHolder) holder;
                // This branch uses the layout position, unlike the contact branch; a list item
                // with a null appInfo makes the toggle do nothing at all.
                AppInfo appInfo = ((AppListItem) appFragment.items.get(appViewHolder.getLayoutPosition())).appInfo;
                if (appInfo != null) {
                    if (appInfo.isVpn) {
                        MMKV mmkv = ParentalControlPrefs.prefs;
                        // The "vpn_" prefix keeps a VPN app's flag apart from the plain
                        // package-name key used for ordinary apps.
                        mmkv.encode("vpn_" + appInfo.packageName, isChecked);
                        // The VPN start is tried only when enabling, the tip flag in AppPrefs is
                        // unset and neither VPN check reports one running; unchecking never stops
                        // the VPN here.
                        if (isChecked && !AppPrefs.preferences.getBoolean("vpn_turn_off_tip_shown", false) && !VpnUtil.isVpnConnected() && !VpnUtil.isVpnActive()) {
                            switchVpnStatus(appFragment, isChecked);
                        }
                    } else {
                        ParentalControlPrefs.prefs.encode(appInfo.packageName, isChecked);
                        if (isChecked) {
                            // Only enabling runs the browser check; unchecking an app leaves any
                            // browser flag set earlier untouched.
                            browserIcab(appFragment, appInfo);
                        }
                    }
                    if (isChecked) {
                        // Tracking runs after the flag is written, for each enable of either kind;
                        // every call from this listener passes false as the last argument.
                        FireBaseTracker.getInstance(appFragment.context).trackSafeSurfingAppAdd(appInfo.isVpn, (String) appInfo.label, appInfo.packageName, false);
                    }
                }
                break;
        }
    }

    /**
     * The default browser is enabled only when three sets agree: the toggled app is in
     * SPECIAL_IM_SET, the browser is in BROWSER_APP_SET and the fragment's packageList holds it;
     * the whole list is then redrawn so the browser's switch shows the new flag.
     */
    private void browserIcab(AppFragment appFragment, AppInfo appInfo) {
        String defaultBrowser = getDefaultBrowser(appFragment.context);
        if (defaultBrowser != null && !defaultBrowser.isEmpty()) {
            try {
                if (SpecialIMManager.SPECIAL_IM_SET.contains(appInfo.packageName) && SpecialIMManager.BROWSER_APP_SET.contains(defaultBrowser) && appFragment.packageList.contains(defaultBrowser)) {
                    ParentalControlPrefs.prefs.encode(defaultBrowser, true);
                    appFragment.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the context, package manager or resolved activity is missing, or when any
     * exception is thrown, so callers check for null and for an empty string.
     */
    private String getDefaultBrowser(Context context) {
        try {
            String pkg = null;

            // A bare http URI with MATCH_DEFAULT_ONLY asks which activity the system would open
            // for a web link.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));

            PackageManager pm = (context != null) ? context.getPackageManager() : null;

            ResolveInfo resolveInfo =
                    (pm != null)
                            ? pm.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
                            : null;

            if (resolveInfo != null && resolveInfo.activityInfo != null)
                pkg = resolveInfo.activityInfo.packageName;
            return pkg;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Acts only when getEnabledPackages returns exactly one package; with none or with two or more
     * packages nothing is started and vpn_status is not written.
     */
    private void switchVpnStatus(AppFragment appFragment, boolean isChecked) {
        appFragment.getActivity();
        int viewType = AppUtils.viewType;
        ArrayList<String> enabledPackages = appFragment.getEnabledPackages();
        if (enabledPackages.size() == 1) {
            VpnUtil.startVpn(appFragment.getActivity(), enabledPackages, false);
            // isChecked is always true here, because onCheckedChanged calls this method only when
            // enabling.
            ParentalControlPrefs.prefs.encode("vpn_status", isChecked);
        }
    }
}
