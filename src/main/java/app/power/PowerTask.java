/*
 * Switches off one setting chosen by taskType: 0 master auto-sync, 1 Bluetooth, 2 mobile data, 3
 * Wi-Fi, and any other value kills background apps. isConditionMet reports whether the setting is
 * still on, and isActive whether it is already off. saveInitialState records under a per-setting
 * key that the task started, and onApply acts when the condition holds and flags the matching
 * entry in the target's stats. saveInitialState must run before onApply, because once a setting is
 * off the condition is false and nothing would be recorded.
 */
package app.power;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;

import app.boost.ProcessKiller;
import app.core2.AppLogger;
import app.phoneonly.PhoneOnlyPlan;
import app.settings2.SettingState;
import app.settings2.SettingsManager;

public final class PowerTask extends BaseTask {

    public final int taskType;

    @Override
    public final int getMode() {
        switch (this.taskType) {
            case 0:
                return 500;
            case 1:
                return 800;
            case 2:
                return 1000;
            case 3:
                return 800;
            default:
                return 1000;
        }
    }

    @Override
    public final boolean isActive() {
        // True means nothing is left to do. For taskType 1 that is only when the adapter reports
        // STATE_OFF; a missing adapter yields false.
        switch (this.taskType) {
            case 0:
                return !SystemUtils.isAutoSyncEnabled();
            case 1:
                return SystemUtils.isBluetoothOff();
            case 2:
                SystemUtils.refreshConnectivity(this.context);
                return true;
            case 3:
                return SystemUtils.isWifiDisabled(this.context);
            default:
                return true;
        }
    }

    /**
     * Opposite sense to isActive: true while the setting is still on and worth switching off, so
     * it gates both saveInitialState and onApply. For taskType 3, only fully enabled Wi-Fi counts,
     * not Wi-Fi that is still turning on.
     */
    public final boolean isConditionMet() {
        switch (this.taskType) {
            case 0:
                return SystemUtils.isAutoSyncEnabled();
            case 1:
                String vendorTag = SystemUtils.vendorTag;
                return SystemUtils.isBluetoothOn(BluetoothAdapter.getDefaultAdapter());
            case 2:
                SystemUtils.refreshConnectivity(this.context);
                return false;
            default:
                return SystemUtils.isWifiEnabled(this.context);
        }
    }

    @Override
    public final void saveInitialState() {
        // Only settings found on are marked started, so a setting the user already had off is not
        // recorded. The kill task instead records "kill_app" as executed without any check.
        SettingState started = SettingState.started;
        switch (this.taskType) {
            case 0:
                if (isConditionMet()) {
                    SettingsManager.getInstance().saveState("autosync", started);
                    return;
                }
                return;
            case 1:
                if (isConditionMet()) {
                    SettingsManager.getInstance().saveState("bluetooth", started);
                    return;
                }
                return;
            case 2:
                if (isConditionMet()) {
                    SettingsManager.getInstance().saveState("3g", started);
                    return;
                }
                return;
            case 3:
                if (isConditionMet()) {
                    SettingsManager.getInstance().saveState("wifi", started);
                    return;
                }
                return;
            default:
                SettingsManager.getInstance().saveState("kill_app", SettingState.executed);
                return;
        }
    }

    @Override
    public final void onApply() {
        Context context = this.context;
        // Every branch casts target to ScanResult2, so the plan passed to the constructor must be
        // one, or a ClassCastException is thrown.
        switch (this.taskType) {
            case 0:
                if (isConditionMet()) {
                    // Sync is checked again inside the try. A failure to change it is logged, and
                    // the stats flag and progress are still set afterwards.
                    try {
                        if (SystemUtils.isAutoSyncEnabled()) {
                            ContentResolver.setMasterSyncAutomatically(false);
                        }
                    } catch (Exception ex) {
                        AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
                        ex.printStackTrace();
                    }
                    ((ScanResult2) this.target).stats.setAutoSyncDisabled(true);
                    this.progress = 1.0f;
                }
                return;
            case 1:
                if (isConditionMet()) {
                    SystemUtils.disableBluetooth();
                    this.progress = 1.0f;
                    ((ScanResult2) this.target).stats.setBluetoothDisabled(true);
                    return;
                }
                return;
            case 2:
                if (isConditionMet()) {
                    String vendorTag = SystemUtils.vendorTag;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    ((ScanResult2) this.target).stats.setMobileDataDisabled(true);
                    return;
                }
                return;
            case 3:
                // Closer mode 6 is stored before the check, so it is written even when Wi-Fi was
                // already off.
                WifiCloser.getInstance().setCloserMode(6);
                if (isConditionMet()) {
                    SystemUtils.disableWifi(context);
                    this.progress = 1.0f;
                    ((ScanResult2) this.target).stats.setWifiDisabled(true);
                    return;
                }
                return;
            default: {
                String vendorTag = SystemUtils.vendorTag;
                ProcessKiller processKiller = new ProcessKiller(context, null, false, null, null);
                int killed = processKiller.killBackgroundApps();
                ((ScanResult2) this.target).stats.getClass();
                // Progress is the kill count divided by 6, capped at 2: killing 3 apps gives 0.5,
                // 6 gives 1.0, and 12 or more give 2.0.
                this.progress = Math.min(2.0f, (float)killed / 6.0f);
            }
        }
    }

    public PowerTask(Context context, PhoneOnlyPlan plan, int taskType) {
        // The base mode is fixed at 0, so getLevel reports progress exactly as onApply sets it.
        super(context, plan, 0);
        this.taskType = taskType;
    }
}
