/*
 * Sets a row's checkbox to the opposite of the app's stored protection state, which is read per
 * package.
 */
package app.dorlenor.ui;

import android.view.View;
import android.widget.Checkable;

import app.parentalcontrol.ParentalControlPrefs;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import l4.AppInfo;
import recycler.AppViewHolder;

public final class ToggleCheckListener implements View.OnClickListener {

    public final AppListItem item;
    public final AppViewHolder holder;

    @Override
    public void onClick(View view) {
        AppInfo appInfo = item.appInfo;
        // VPN apps are read with isVpnEnabledFor and others with isFlagOn. Nothing is written to
        // prefs here; only the checkbox view changes. appInfo must be non-null.
        boolean z = !(appInfo.isVpn ? ParentalControlPrefs.isVpnEnabledFor(appInfo.packageName) : ParentalControlPrefs.isFlagOn(appInfo.packageName));
        ((Checkable) holder.getView(R.MenuIds.checkbox_selected)).setChecked(z);
    }

    public ToggleCheckListener(AppListItem item, AppViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

}
