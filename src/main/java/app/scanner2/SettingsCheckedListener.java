/*
 * Switch handler for the scan settings screen, with one instance per switch chosen by index: 0
 * realtime scan, 1 app privacy scan, 2 PUA cleaner scan, and any other value storage (SD card)
 * scan. Each case stores the new setting, moves the view model's UI state flow to a copy with just
 * that field changed, and logs the change; the first three also record a click event. The storage
 * case may also set launchEvent when storage permission is missing.
 */
package app.scanner2;

import android.widget.CompoundButton;

import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.core2.DeviceUtils;
import app.helpers.AppHelper;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import app.scan3.ScanSettings;
import billing.LicenseUtils;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final ScanSettingsFragment owner;

    public SettingsCheckedListener(ScanSettingsFragment scanSettingsFragment, int i) {
        this.index = i;
        this.owner = scanSettingsFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.index;
        ScanSettingsFragment scanSettingsFragment = this.owner;
        switch (i) {
            case 0:
                // Realtime: the preference is written before saveState, and the UI state gets z in
                // realtimeScanOn through mask 2045 (2047 minus 2).
                int i2 = ScanSettingsFragment.defaultValue;
                com.google.gson.internal.bind.RuntimeHelpers.j(scanSettingsFragment, "this$0");
                ScanSettingsViewModel viewModel = scanSettingsFragment.getViewModel();
                AppHelper appHelper = viewModel.getSettings();
                appHelper.getClass();
                ScanSettings.settingsKv.putBoolean("is_realtime_scan", z);
                viewModel.saveState();
                MutableStateFlow _uiState = viewModel._uiState;
                // Retry loop: reread the current state and compareAndSet a copy of it until no
                // concurrent update slipped in, so changes to other fields are not overwritten;
                // every case uses the same pattern.
                while (true) {
                    Object value = _uiState.getValue();
                    ScanSettingsState scanSettingsState = (ScanSettingsState) value;
                    if (_uiState.compareAndSet(value, ScanSettingsState.copy(scanSettingsState, 0, z, false, 0, false, false, 0, false, 0, 0, false, 2045))) {
                        AppLogger.errorTagged("ScanSettings", "realtime scan status changed to " + (z ? "ON" : "OFF"));
                        // The tracked event name follows the new value: the Off event when z is
                        // false, the On event when it is true.
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackClickEvent(!z ? "EV_RealTimeScan_Off_Click" : "EV_RealTimeScan_On_Click");
                        return;
                    }
                }
            case 1:
                int i3 = ScanSettingsFragment.defaultValue;
                com.google.gson.internal.bind.RuntimeHelpers.j(scanSettingsFragment, "this$0");
                ScanSettingsViewModel viewModel2 = scanSettingsFragment.getViewModel();
                viewModel2.getClass();
                // With an expired license the toggle is dropped: no setting is written and the UI
                // state is left as it is.
                if (LicenseUtils.isExpired(AppGlobals.appContext)) {
                    return;
                }
                AppHelper appHelper2 = viewModel2.getSettings();
                appHelper2.getClass();
                ScanSettings.settingsKv.putBoolean("is_app_privacy_scan", z);
                MutableStateFlow _uiState2 = viewModel2._uiState;
                while (true) {
                    Object value2 = _uiState2.getValue();
                    ScanSettingsState scanSettingsState2 = (ScanSettingsState) value2;
                    // Mask 2031 is 2047 minus 16, so only appPrivacyScanOn takes z.
                    if (_uiState2.compareAndSet(value2, ScanSettingsState.copy(scanSettingsState2, 0, false, false, 0, z, false, 0, false, 0, 0, false, 2031))) {
                        AppLogger.errorTagged("ScanSettings", "app privacy scan status changed to " + (z ? "ON" : "OFF"));
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackClickEvent(!z ? "EV_AppPrivacyScan_Off_Click" : "EV_AppPrivacyScan_On_Click");
                        return;
                    }
                }
            case 2:
                int i4 = ScanSettingsFragment.defaultValue;
                com.google.gson.internal.bind.RuntimeHelpers.j(scanSettingsFragment, "this$0");
                ScanSettingsViewModel viewModel3 = scanSettingsFragment.getViewModel();
                AppHelper appHelper3 = viewModel3.getSettings();
                appHelper3.getClass();
                ScanSettings.settingsKv.putBoolean("is_pua_cleaner_scan", z);
                MutableStateFlow _uiState3 = viewModel3._uiState;
                while (true) {
                    Object value3 = _uiState3.getValue();
                    ScanSettingsState scanSettingsState3 = (ScanSettingsState) value3;
                    // Mask 1023 leaves only bit 1024 clear, so puaCleanerOn alone takes z and
                    // every other field is kept.
                    if (_uiState3.compareAndSet(value3, ScanSettingsState.copy(scanSettingsState3, 0, false, false, 0, false, false, 0, false, 0, 0, z, 1023))) {
                        AppLogger.errorTagged("ScanSettings", "pua cleaner scan status changed to " + (z ? "ON" : "OFF"));
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackClickEvent(!z ? "EV_PuaCleanerScan_Off_Click" : "EV_PuaCleanerScan_On_Click");
                        return;
                    }
                }
            default:
                int i5 = ScanSettingsFragment.defaultValue;
                com.google.gson.internal.bind.RuntimeHelpers.j(scanSettingsFragment, "this$0");
                ScanSettingsViewModel viewModel4 = scanSettingsFragment.getViewModel();
                // Storage: the setting and storageScanOn (mask 2015, which is 2047 minus 32) are
                // both set to z first, so the switch shows on even while the permission step below
                // is pending.
                viewModel4.getSettings().setSdCardScan(z);
                AppLogger.errorTagged("ScanSettings", "storage (SD card) scan status changed to " + (z ? "ON" : "OFF"));
                MutableStateFlow mutableStateFlow = viewModel4._uiState;
                while (true) {
                    Object value4 = mutableStateFlow.getValue();
                    if (mutableStateFlow.compareAndSet(value4, ScanSettingsState.copy((ScanSettingsState) value4, 0, false, false, 0, false, z, 0, false, 0, 0, false, 2015))) {
                        break;
                    }
                }
                // Only turning the switch on without storage access triggers the permission step;
                // turning it off, or on with access, ends after the storageScanOn update.
                if (z && !PermissionUtils2.hasStorageAccess(AppGlobals.appContext)) {
                    AppLogger.errorTagged("ScanSettings", "user want to enable storage (SD card) scan without storage permission, start request.");
                    // launchEvent becomes 3 when AppPrefs.hasStoragePermission() and
                    // DeviceUtils.isAtLeastAndroid11() are both false, and 2 otherwise; mask 1535
                    // (2047 minus 512) changes only launchEvent. Example: when
                    // isAtLeastAndroid11() is true, the 2 branch is taken whatever AppPrefs holds.
                    if (!AppPrefs.hasStoragePermission() && !DeviceUtils.isAtLeastAndroid11()) {
                        while (true) {
                            Object value5 = mutableStateFlow.getValue();
                            if (mutableStateFlow.compareAndSet(value5, ScanSettingsState.copy((ScanSettingsState) value5, 0, false, false, 0, false, false, 0, false, 0, 3, false, 1535))) {
                                return;
                            }
                        }
                    } else {
                        while (true) {
                            Object value6 = mutableStateFlow.getValue();
                            if (mutableStateFlow.compareAndSet(value6, ScanSettingsState.copy((ScanSettingsState) value6, 0, false, false, 0, false, false, 0, false, 0, 2, false, 1535))) {
                                return;
                            }
                        }
                    }
                }
                return;
        }
    }
}
