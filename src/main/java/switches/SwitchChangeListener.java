package switches;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.dorlenor.ui.AppFragment;
import app.parentalcontrol.ParentalControlPrefs;
import app.scan.ViewCallback;
import app.shield.VpnUtil;

/**
 * The VPN switch of the Safe Surfing app list's VPN header: turning it on starts the VPN for the
 * apps checked in the list, turning it off stops it. Only changes made by the user act.
 */
public final class SwitchChangeListener implements ViewCallback {
    public final AppFragment fragment;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public SwitchChangeListener(AppFragment fragment, RecyclerView.ViewHolder holder, int kind) {
        this.fragment = fragment;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onViewEvent(View view, boolean checked, boolean byUser) {
        if (!byUser || fragment.getActivity() == null) {
            return;
        }
        if (checked) {
            ArrayList packages = fragment.getEnabledPackages();
            VpnUtil.startVpn(fragment.getActivity(), new ArrayList<String>(packages), false);
        } else {
            VpnUtil.stopVpn(fragment.getActivity());
        }
        ParentalControlPrefs.prefs.encode("vpn_status", checked);
    }
}
