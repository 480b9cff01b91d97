/*
 * Reacts to checkbox and switch changes, where kind selects both the setting and the type that
 * target must have. Kinds 0 to 2 cast target to ThreatUpdateFragment, pass the new state under a
 * boolean key to ScanSettings.settingsKv, and update that fragment's description text. Any other
 * kind casts target to ScanTestSession and gates SD card scanning in its config on storage access.
 * A target that does not match its kind fails with ClassCastException.
 */
package app.scanner2;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.core2.DeviceUtils;
import app.helpers.AppHelper;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import app.scan3.ScanSettings;
import scan.ui.ScanTestSession;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.debug.scantest.ScanTestActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SettingToggleListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object target = this.target;
        Object obj;
        int textId0;

        switch (kind) {
            case 0:

                ThreatUpdateFragment threatUpdateFragment = (ThreatUpdateFragment) target;
                ScanSettings.settingsKv.r("is_auto_update", isChecked);

                // Turning auto-update on shows the schedule row and its divider; turning it off
                // hides both plus the Wi-Fi-only row. Enabling never touches wifiOnlyLayout here,
                // so after an off-then-on cycle this code leaves it hidden.
                if (isChecked) {
                    threatUpdateFragment.updateDescText.setText(R.string.update_desc_text);
                    final int viewId0 = View.VISIBLE;
                    threatUpdateFragment.scheduleUpdateLayout.setVisibility(viewId0);
                    threatUpdateFragment.scheduleDivider.setVisibility(viewId0);
                    break;
                }

                final int textId = R.string.disabled;
                threatUpdateFragment.updateDescText.setText(textId);
                final int viewId = View.GONE;
                threatUpdateFragment.scheduleUpdateLayout.setVisibility(viewId);
                threatUpdateFragment.scheduleDivider.setVisibility(viewId);
                threatUpdateFragment.wifiOnlyLayout.setVisibility(viewId);

                break;
            // Kinds 1 and 2 follow the same pattern as kind 0 but change no visibility.
            case 1:
                obj = target;

                ScanSettings.settingsKv.r("is_auto_scan_by_valid_update", isChecked);

                if (isChecked) {
                    textId0 = R.string.autoscan_text;
                    ((ThreatUpdateFragment) obj).autoScanDescText.setText(textId0);
                } else {
                    textId0 = R.string.disabled;
                    ((ThreatUpdateFragment) obj).autoScanDescText.setText(textId0);
                }
                break;
            case 2:
                obj = target;

                ScanSettings.settingsKv.r("is_auto_update_needs_wifi", isChecked);

                if (isChecked) {
                    textId0 = R.string.only_wifi_desc;
                    ((ThreatUpdateFragment) obj).wifiOnlyDescText.setText(textId0);
                } else {
                    textId0 = R.string.disabled;
                    ((ThreatUpdateFragment) obj).wifiOnlyDescText.setText(textId0);
                }

                break;
            default:
                ScanTestSession session = (ScanTestSession) target;
                ScanTestSession.Config config = session.config;
                if (isChecked) {
                    ScanTestActivity activity = session.activity;
                    // Without storage access, the box is forced back off before any request, so SD
                    // scanning is enabled only on a later check made after access exists. If this
                    // listener sits on that same box, the forced uncheck re-enters here with false
                    // and disables SD scanning in config.
                    if (!PermissionUtils2.hasStorageAccess(activity)) {
                        ((CheckBox) session.binding.sdCardToggle).setChecked(false);
                        String perm = "android.permission.WRITE_EXTERNAL_STORAGE";
                        // When the stored permission flag is missing and the device runs below
                        // Android 11, the runtime permission dialog is requested with code 100.
                        // Otherwise AllowPermissionsActivity is opened, tagged with the source
                        // from_memory_card.
                        if (!AppPrefs.hasStoragePermission() && !DeviceUtils.isAtLeastAndroid11()) {
                            PermissionUtils2.requestPermissions(activity, new String[]{perm}, 100);
                        } else {
                            Intent intent = new Intent(activity, AllowPermissionsActivity.class);
                            intent.putExtra("is_source", "from_memory_card");
                            activity.startActivity(intent);
                        }
                    }
                    else
                        config.setSdCardScanEnabled(true);
                }
                else
                    config.setSdCardScanEnabled(false);
                break;
        }
    }
}
