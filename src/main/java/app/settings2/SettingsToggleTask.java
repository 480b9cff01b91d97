/*
 * Records the state of one system setting through SettingsManager.saveState, chosen by actionType.
 * Types 0 and 2 record bluetooth or Wi-Fi as started only while isEnabled reports it on. Type 1
 * and any unknown type record Wi-Fi stopped, 3 records autosync stopped and 4 records bluetooth
 * stopped.
 */
package app.settings2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.common2.ActionTask;
import app.power.SystemUtils;

public final class SettingsToggleTask extends ActionTask {
    public final int actionType;
    public final Context context;

    @Override
    public final void execute() {
        int i = this.actionType;
        SettingState settingState = SettingState.stopped;
        SettingState settingState2 = SettingState.started;
        switch (i) {
            case 0:
                if (isEnabled()) {
                    SettingsManager.getInstance().saveState("bluetooth", settingState2);
                    break;
                }
                break;
            case 1:
            default:
                // Unknown types share this branch with type 1, so any value outside 0 to 4 records
                // Wi-Fi stopped.
                SettingsManager.getInstance().saveState("wifi", settingState);
                break;
            case 2:
                if (isEnabled()) {
                    SettingsManager.getInstance().saveState("wifi", settingState2);
                    break;
                }
                break;
            case 3:
                SettingsManager.getInstance().saveState("autosync", settingState);
                break;
            case 4:
                SettingsManager.getInstance().saveState("bluetooth", settingState);
                break;
        }
    }

    public final boolean isEnabled() {
        // Type 0 checks bluetooth and every other type checks Wi-Fi; execute uses this only for
        // types 0 and 2.
        switch (this.actionType) {
            case 0:
                return SystemUtils.isBluetoothOn(BluetoothAdapter.getDefaultAdapter());
            case 1:
            default:
                return SystemUtils.isWifiEnabled(this.context);
        }
    }

    public SettingsToggleTask(Context context, int i) {
        this.actionType = i;
        this.context = context;
    }

}
