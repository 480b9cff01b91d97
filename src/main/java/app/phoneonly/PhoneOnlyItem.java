/*
 * Restores one setting when phone-only mode is turned off; mode2 chooses which. Mode 0 records the
 * stop-app task's level, 1 handles auto sync, 2 Bluetooth, and any other value Wi-Fi. execute
 * switches the setting back on only if it is still off, then clears the matching PHONE_ONLY_ORIGIN
 * flag and sets progress to -1. isActive reports whether the setting is now on, which
 * PhoneOnlyManager polls after each task, and restore saves a stopped state for it.
 */
package app.phoneonly;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.power.BaseTask;
import app.power.SystemUtils;
import app.settings.MmkvPrefs;
import app.settings2.SettingState;
import app.settings2.SettingsManager;
import battery.BatteryModelImp;

public final class PhoneOnlyItem extends BaseTask {
    public final int mode2;

    @Override
    public final void execute() {
        switch (this.mode2) {
            case 0:
                if (this.context != null) {
                    BatteryModelImp batteryModel = BatteryModelImp.getInstance(this.context);
                    if (batteryModel != null) {
                        PhoneOnlyManager manager = batteryModel.batteryCore;
                        if (manager != null) {
                            PhoneOnlyState phoneOnlyState = manager.state;
                            if (phoneOnlyState != null && phoneOnlyState.stopItem != null) {
                                // progress becomes the negated level of the stop-app task, for
                                // example a level of 3 gives -3. A null anywhere in the chain
                                // leaves progress unchanged.
                                this.progress = -phoneOnlyState.stopItem.getLevel();
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
            case 1:
                if (!SystemUtils.isAutoSyncEnabled()) {
                    SystemUtils.enableAutoSync();
                    ((PhoneOnlyResult) this.target).store.getClass();
                    // Clearing the origin flag means a later disable will not queue this restore
                    // again.
                    MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_AUTOSYNC", false);
                    this.progress = -1.0f;
                    return;
                }
                return;
            case 2:
                if (SystemUtils.isBluetoothOff()) {
                    SystemUtils.enableBluetooth();
                    ((PhoneOnlyResult) this.target).store.getClass();
                    MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_BLUETOOTH", false);
                    this.progress = -1.0f;
                    return;
                }
                return;
            default:
                if (SystemUtils.isWifiDisabled(this.context)) {
                    SystemUtils.enableWifi(this.context);
                    ((PhoneOnlyResult) this.target).store.getClass();
                    MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_WIFI", false);
                    this.progress = -1.0f;
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean isActive() {
        switch (this.mode2) {
            case 0:
                // The stop-app item has no setting to wait for, so the manager's polling loop ends
                // at once.
                return true;
            case 1:
                return SystemUtils.isAutoSyncEnabled();
            case 2:
                String simpleName = SystemUtils.vendorTag;
                return SystemUtils.isBluetoothOn(BluetoothAdapter.getDefaultAdapter());
            default:
                return SystemUtils.isWifiEnabled(this.context);
        }
    }

    @Override
    public final void restore() {
        // Each radio mode records the stopped state under the key autosync, bluetooth or wifi;
        // mode 0 records nothing.
        SettingState settingState = SettingState.stopped;
        switch (this.mode2) {
            case 0:
                return;
            case 1:
                SettingsManager.getInstance().saveState("autosync", settingState);
                return;
            case 2:
                SettingsManager.getInstance().saveState("bluetooth", settingState);
                return;
            default:
                SettingsManager.getInstance().saveState("wifi", settingState);
                return;
        }
    }

    public PhoneOnlyItem(Context context, PhoneOnlyResult result, int mode) {
        super(context, result, 1);
        this.mode2 = mode;
    }
}
