/*
 * Handles choices in two dialogs of ThreatScannerMain: option 0 sets the SD card scan option, and
 * any other option sets the auto-update interval. Each path writes through
 * ScanSettings.settingsKv, dismisses the dialog, then pushes the change into the matching child of
 * the ThreatSettingsFragment found by R.id.threat_setting_fragment. Child 0 is the scan settings
 * fragment and child 1 is the update fragment.
 */
package app.scanner2;

import android.content.DialogInterface;

import androidx.lifecycle.SharedHelpers;

import app.scan3.ScanSettings;
import app.scanner3.UpdateFragment;
import text.StringFormatter;

import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingOptionClickListener implements DialogInterface.OnClickListener {
    public final int option;
    public final ThreatScannerMain activity;

    public SettingOptionClickListener(ThreatScannerMain activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int value = 0;

        ThreatScannerMain activity = this.activity;

        switch (option) {
            case 0:
                // Row 0 maps to option value 1 and row 1 maps to 2. Any other row writes nothing,
                // yet the view model is still refreshed below.
                if (which == 0) {
                    value = 1;
                    ScanSettings.settingsKv.o(StringFormatter.toOptionValue(value), "sd_card_scan_option");
                } else if (which == 1) {
                    value = 2;
                    ScanSettings.settingsKv.o(StringFormatter.toOptionValue(value), "sd_card_scan_option");
                }

                dialog.dismiss();
                int fragmentId0 = R.id.threat_setting_fragment;
                ThreatSettingsFragment settingsFragment =
                        (ThreatSettingsFragment) activity.getSupportFragmentManager().findFragmentById(fragmentId0);
                if (settingsFragment != null) {
                    ScanSettingsFragment scanFragment = (ScanSettingsFragment) settingsFragment.fragments.get(0);
                    if (scanFragment != null) {
                        ScanSettingsViewModel viewModel = scanFragment.getViewModel();
                        MutableStateFlow uiState;
                        Object current;
                        ScanSettingsState state;
                        // retry until the state holds the new SD card scan option
                        do {
                            // Each pass rereads the current state and builds the copy from it, so
                            // a change made by another writer between the read and compareAndSet
                            // is kept rather than lost. The new SD card value is read back from
                            // ScanSettings.getSdCardScanOption().
                            uiState = viewModel.getUiState();
                            current = uiState.getValue();
                            state = (ScanSettingsState) current;
                        } while (!uiState.compareAndSet(current,
                                ScanSettingsState.copy(state, 0, false, false, 0, false, false,
                                        ScanSettings.getSdCardScanOption(), false, 0, 0, false, 1983)));
                    }
                }
                break;
            default:
                // Rows 0, 1 and 2 choose 1, 7 or 30 days; any other row leaves value at 0.
                if (which == 0)
                    value = 1;
                else if (which == 1)
                    value = 7;
                else if (which == 2)
                    value = 30;
                // Converts days to milliseconds. For 7 days, 7 * 86,400 = 604,800 is computed in
                // int arithmetic, then times 1000L gives 604,800,000 ms. For 30 days the result is
                // 2,592,000,000 ms, which fits only because the last factor is a long.
                long intervalCount = value * 24 * 60 * 60 * 1000L;
                // Only a value of 0 can fall under 10,000 ms here, so an unmatched row throws
                // before anything is stored or the dialog is dismissed.
                if (intervalCount < 10000L) {
                    String message = "autoUpdateInterval's value cannot less than 10,000, trying to set " + intervalCount;
                    throw new IllegalArgumentException(message);
                }
                ScanSettings.settingsKv.p(intervalCount, "auto_update_interval");

                dialog.dismiss();
                int fragmentId1 = R.id.threat_setting_fragment;
                UpdateFragment updateFragment = (UpdateFragment) ((ThreatSettingsFragment) activity
                        .getSupportFragmentManager().findFragmentById(fragmentId1)).fragments.get(1);
                if (updateFragment != null)
                    updateFragment.updateScheduleInterval();
                // Called last, after the interval has been stored and the update fragment has
                // refreshed its schedule.
                SharedHelpers.saveAutoUpdateStartTime();
                break;
        }
    }
}
