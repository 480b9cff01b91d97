/*
 * Power-saving task that turns off Bluetooth and Wi-Fi and stops background apps according to the
 * ModeItem options, and records beforehand which of them it will change. saveStates and execute
 * apply the same conditions, each checked afresh because the device state can change between the
 * two calls. settings must be assigned before either runs, since both read it without a null
 * check.
 */
package app.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.Timer;

import battery.BatteryModelImp;
import app.boost.ProcessKiller;
import app.phoneonly.PhoneOnlyPlan;
import app.power.BaseTask;
import app.power.SystemUtils;
import app.power.WifiCloser;
import app.settings2.SettingState;
import app.settings2.SettingsManager;
import com.google.gson.internal.bind.RuntimeHelpers;

public final class PowerSaveTask extends BaseTask {

    public Timer timer;

    public ModeItem settings;
    public int counter = 0;

    public PowerSaveTask(Context context, PhoneOnlyPlan powersavemodel) {
        super(context, powersavemodel, 0);
    }

    @Override
    public final void saveStates() {
        Context context = this.context;
        SystemUtils.refreshConnectivity(context);
        // Bluetooth counts only when ITEM_TURN_OFF_BLUETOOTH is set (default true), the adapter is
        // on and no Bluetooth audio is in use.
        boolean isBluetoothOn = settings.getBoolean("ITEM_TURN_OFF_BLUETOOTH", true) && SystemUtils.isBluetoothOn(BluetoothAdapter.getDefaultAdapter()) && !SystemUtils.isBluetoothAudioOn(context);
        SettingState settingState = SettingState.started;
        if (isBluetoothOn) {
            SettingsManager.getInstance().saveState("bluetooth", settingState);
        }
        // Wi-Fi counts only when the ModeItem asks for it, Wi-Fi is enabled and WifiCloser is
        // enabled.
        boolean isWifiOn = settings.isTurnOffWifi() && SystemUtils.isWifiEnabled(context) && WifiCloser.getInstance().enabled;
        if (isWifiOn) {
            SettingsManager.getInstance().saveState("wifi", settingState);
        }
        // The kill_app state is saved as executed whenever ITEM_STOP_APP is set, which it is by
        // default.
        if (!settings.getBoolean("ITEM_STOP_APP", true)) return;
        SettingsManager.getInstance().saveState("kill_app", SettingState.executed);
        return;
    }

    @Override
    public final int getDelay() {
        return 500;
    }

    @Override
    public final void execute() {
        // Changes are made only when RuntimeHelpers.B(context, 5) holds; otherwise the task only
        // asks BatteryModelImp for the battery state.
        if (RuntimeHelpers.B(this.context, 5)) {
            Context context = this.context;
            SystemUtils.refreshConnectivity(context);
            boolean isBluetoothOn = settings.getBoolean("ITEM_TURN_OFF_BLUETOOTH", true) && SystemUtils.isBluetoothOn(BluetoothAdapter.getDefaultAdapter()) && !SystemUtils.isBluetoothAudioOn(context);
            if (isBluetoothOn) {
                SystemUtils.disableBluetooth();
            }

            boolean isWifiOn = settings.isTurnOffWifi() && SystemUtils.isWifiEnabled(context) && WifiCloser.getInstance().enabled;
            if (isWifiOn) {
                // The closer mode is set before Wi-Fi is disabled.
                WifiCloser.getInstance().setCloserMode(6);
                SystemUtils.disableWifi(this.context);
            }

            if (!settings.getBoolean("ITEM_STOP_APP", true))
                return;

            new ProcessKiller(this.context, null, false, null, null).killBackgroundApps();
            return;
        }

        BatteryModelImp.getInstance(this.context).getBatteryState();
        return;
    }
}
