/*
 * Stores one boolean setting, chosen by index, in ScanSettings.settingsKv whenever one of
 * UpdateFragment's check boxes changes, then updates the matching description through the
 * fragment's binding. UpdateFragment makes one instance for each check box, with indexes 0, 1 and
 * 2, and attaches it only after setting that box's initial state.
 */
package app.scanner3;

import android.widget.CompoundButton;

import app.scan3.ScanSettings;
import app.ui.bindings.ThreatUpdateBinding;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class UpdateSettingListener implements CompoundButton.OnCheckedChangeListener {
    // 0: auto update, 1: auto scan after a valid update, any other value: update over Wi-Fi only
    public final int index;
    /**
     * Its binding must be non-null when a change event arrives, because every branch writes
     * through it.
     */
    public final UpdateFragment fragment;

    public UpdateSettingListener(UpdateFragment f, int index) {
        this.index = index;
        this.fragment = f;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i;
        boolean z = true;
        UpdateFragment updateFragment = this.fragment;
        boolean z2 = true;
        switch (this.index) {
            case 0:
                i = UpdateFragment.requestCode;
                // The same "is_auto_update" key is read back, with default true, when the fragment
                // builds its view.
                ScanSettings.settingsKv.putBoolean("is_auto_update", isChecked);
                // Also shows or hides the schedule row and its divider to match the new state.
                updateFragment.updateAutoUpdateDesc(isChecked);
                ThreatUpdateBinding threatUpdateBinding = updateFragment.binding;
                // Hides the Wi-Fi-only row again each time auto update is toggled.
                threatUpdateBinding.llWifiOnly.setVisibility(8);
                return;
            case 1:
                i = UpdateFragment.requestCode;
                ScanSettings.settingsKv.putBoolean("is_auto_scan_by_valid_update", isChecked);

                ThreatUpdateBinding threatUpdateBinding2 = updateFragment.binding;
                if (!isChecked) {
                    z = false;
                }

                // The local i is reused to hold a string resource id.
                i = z ? R.string.autoscan_text : R.string.disabled;
                threatUpdateBinding2.tvAutoscanTextDes.setText(i);

                return;
            default:
                i = UpdateFragment.requestCode;
                ScanSettings.settingsKv.putBoolean("is_auto_update_needs_wifi", isChecked);

                ThreatUpdateBinding threatUpdateBinding3 = updateFragment.binding;
                if (!isChecked) {
                    z2 = false;
                }

                i = z2 ? R.string.only_wifi_desc : R.string.disabled;
                threatUpdateBinding3.tvOnlyWifiDesc.setText(i);

                return;
        }
    }
}
