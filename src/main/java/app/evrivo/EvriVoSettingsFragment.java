/*
 * Settings screen for the risk check: a check box for checking risks, rows that open the
 * approved-app and trusted Wi-Fi lists, and a row that adds a shortcut. onResume restores the
 * stored check state and asks EvriVoDataLayer to preload the approved list, which answers through
 * onListReady. It then enables or greys out the controls based on usage-stats access, overlay
 * permission, accessibility and, from API 26, fine location. Updates from onListReady are posted
 * through handler, whose pending posts are dropped in onDestroyView.
 */
package app.evrivo;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

import app.constants2.ListCallback;
import app.constants2.EvriVoDataLayer;
import app.constants2.PreloadTask;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import app.expandlist.ClickListenerWrapper;
import wifitrust.WifiTrustRemover;

public class EvriVoSettingsFragment extends Fragment implements ListCallback {
    public static final int DEFAULT_MODE;
    public RelativeLayout riskCheckLayout;
    public LinearLayout approvedListLayout;
    public LinearLayout approvedWifiLayout;
    public TextView statusText;
    public TextView approvedNumText;
    public TextView approvedWifiNumText;
    public CheckBox riskCheckBox;
    public LinearLayout addShortcutLayout;
    public LinearLayout rootLayout;
    /**
     * Set from the EXTRA_IS_SHORTCUT argument in onCreate, which runs before onCreateView, so a
     * true value hides the add-shortcut row.
     */
    public boolean isShortcut = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; onListReady posts its update
     * through it.
     */
    public final Handler handler = new Handler();

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onListReady(final ArrayList list) {
        // Posting through handler moves the update onto handler's thread whatever thread calls
        // onListReady; ValueJobs kind 25 receives this fragment and the list.
        handler.post(new androidx.appcompat.widget.ValueJobs(25, this, list));

        // The listener is cleared after one delivery, so each onResume, which sets it again, gets
        // a single answer.
        EvriVoDataLayer.getInstance().approvedListener = null;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getActivity();
        WifiTrustRemover trustRemover = new WifiTrustRemover();
        // The trusted Wi-Fi count follows the list.
        trustRemover.state.observe(this, list -> {
            // The text field is checked for null before use, and a null list is shown as 0.
            if (approvedWifiNumText != null) {
                approvedWifiNumText.setText(String.valueOf(list == null ? 0 : list.size()));
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.frag_evrivo_settings, viewGroup, false);
        rootLayout = inflate.findViewById(R.MenuIds.ll_evrivo_settings_root);
        riskCheckLayout = inflate.findViewById(R.MenuIds.rl_check_risk_without_evrivo);
        statusText = inflate.findViewById(R.MenuIds.tv_status);
        riskCheckBox = inflate.findViewById(R.MenuIds.cb_check_security_risks);
        approvedListLayout = inflate.findViewById(R.MenuIds.ll_approved_list);
        approvedNumText = inflate.findViewById(R.MenuIds.tv_approved_num);
        approvedWifiLayout = inflate.findViewById(R.MenuIds.ll_approved_wifi_list);
        approvedWifiNumText = inflate.findViewById(R.MenuIds.tv_approved_wifi_num);
        addShortcutLayout = inflate.findViewById(R.MenuIds.ll_add_shortcut);
        addShortcutLayout.setVisibility(this.isShortcut ? 8 : 0);
        // A tap on the row flips its check box (whose listener stores the choice).
        riskCheckLayout.setOnClickListener(new ClickListenerWrapper(v -> riskCheckBox.toggle()));
        riskCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        approvedListLayout.setOnClickListener(new ClickListenerWrapper(new OpenApprovedListListener(this)));
        approvedWifiLayout.setOnClickListener(new ClickListenerWrapper(new OpenTrustedWifiListener(this)));
        addShortcutLayout.setOnClickListener(new ClickListenerWrapper(new CreateShortcutListener(this)));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The stored flag defaults to true, so with nothing saved yet the box is ticked and the
        // status reads enabled.
        if (AppPrefs.sharedPrefs.getBoolean("check_risks_without_evrivo", true)) {
            riskCheckBox.setChecked(true);
            statusText.setText(getString(R.string.enabled));
        } else {
            riskCheckBox.setChecked(false);
            statusText.setText(getString(R.string.disabled));
        }
        EvriVoDataLayer pgDataLayer = EvriVoDataLayer.getInstance();
        // The listener is set before the preload task is submitted, so it is in place however soon
        // the task answers.
        pgDataLayer.approvedListener = this;
        pgDataLayer.submitTask(new PreloadTask(pgDataLayer, 4));
        // Checks run in order and the first missing grant wins: usage stats, then overlay, then
        // accessibility, then location. Each failure masks the root and disables the same four
        // controls, leaving approvedWifiLayout as it was.
        if (!PermissionUtils2.hasUsageStatsAccess(getActivity())) {
            // View.setForeground exists only from API 23, so below that only the controls are
            // disabled and no mask is drawn.
            if (Build.VERSION.SDK_INT >= 23) {
                rootLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
            }
            riskCheckLayout.setEnabled(false);
            riskCheckBox.setEnabled(false);
            approvedListLayout.setEnabled(false);
            addShortcutLayout.setEnabled(false);
            return;
        }
        if (!PermissionUtils2.canDrawOverlays(getActivity())) {
            if (Build.VERSION.SDK_INT >= 23) {
                rootLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
            }
            riskCheckLayout.setEnabled(false);
            riskCheckBox.setEnabled(false);
            approvedListLayout.setEnabled(false);
            addShortcutLayout.setEnabled(false);
            return;
        }
        if (!PermissionUtils2.isAccessibilityEnabled()) {
            if (Build.VERSION.SDK_INT >= 23) {
                rootLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
            }
            riskCheckLayout.setEnabled(false);
            riskCheckBox.setEnabled(false);
            approvedListLayout.setEnabled(false);
            addShortcutLayout.setEnabled(false);
            return;
        }
        // Fine location is required only from API 26; below that, the screen is enabled once the
        // first three grants are present, and the mask is removed.
        if (Build.VERSION.SDK_INT < 26 || PermissionUtils2.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            if (Build.VERSION.SDK_INT >= 23) {
                rootLayout.setForeground(null);
            }
            riskCheckLayout.setEnabled(true);
            riskCheckBox.setEnabled(true);
            approvedListLayout.setEnabled(true);
            addShortcutLayout.setEnabled(true);
            return;
        }
        // Reached only on API 26 and up when fine location is not granted.
        if (Build.VERSION.SDK_INT >= 23) {
            rootLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
        }
        riskCheckLayout.setEnabled(false);
        riskCheckBox.setEnabled(false);
        approvedListLayout.setEnabled(false);
        addShortcutLayout.setEnabled(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.isShortcut = arguments.getBoolean("EXTRA_IS_SHORTCUT");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops any onListReady update still queued, so it does not run after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
