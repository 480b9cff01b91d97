/*
 * Switches phone-only mode on and off and persists the choice. enablePhoneOnly resets the saved
 * flags through a new PhoneOnlyPlan, builds PowerTask items from the ModeItem settings and applies
 * them one by one. It then reports their summed level to BatteryModelImp and starts the
 * PhoneOnlyState timer and Wi-Fi receiver. disablePhoneOnly tears those down, queues a
 * PhoneOnlyItem for the stop-app task and for each radio whose origin flag is set, then applies
 * and reports them the same way. state and wifiSettings are read without null checks, so both must
 * be assigned before either call.
 */
package app.phoneonly;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

import app.boost.OwnerHolder;
import app.callblock2.ScreenshotFeature;
import app.core2.TmmsLogger2;
import app.monitor.ModeController;
import app.monitor.ModeItem;
import app.monitor.PowerSaveTask;
import app.power.PowerTask;
import app.power.ScanResult2;
import app.power.SystemUtils;
import app.power.WifiCloser;
import app.settings.MmkvPrefs;
import app.settings2.BaseSettingsFeature;
import app.settings2.SettingState;
import app.settings2.SettingsManager;
import battery.BatteryModelImp;

public final class PhoneOnlyManager {
    /**
     * While true, enable and disable run even if phoneOnly already holds the requested value;
     * clearPending resets it.
     */
    public volatile boolean pending;
    public PhoneOnlyState state;
    public volatile boolean phoneOnly;
    public final Context context;
    public ModeItem wifiSettings;
    public final ScreenshotFeature store;
    public final ModeController callback;
    /**
     * Holds OwnerHolder entries and also serves as the lock while they are notified.
     */
    public final ArrayList listeners;

    public PhoneOnlyManager(Context context, ModeController callback) {
        this.pending = false;
        this.listeners = new ArrayList();
        this.context = context;
        this.store = new ScreenshotFeature(4);
        // The saved mode is restored only on a legacy SDK; elsewhere it starts false.
        this.phoneOnly = SystemUtils.isLegacySdk() && MmkvPrefs.getBoolean("phone_only_mode", false);
        this.callback = callback;
    }

    public final void setOriginEnabled(int item, boolean enabled) {
        if (item == 0) {
            // Item numbers are 1-based: 0 throws NullPointerException, and anything above 4 or
            // below 0 falls to the default branch and is ignored.
            throw null;
        } else {
            // 1 is 3G, 2 Wi-Fi, 3 Bluetooth and 4 auto sync; for example, item 2 becomes case 1
            // and writes PHONE_ONLY_ORIGIN_WIFI.
            switch (item - 1) {
                case 0:
                    this.store.getClass();
                    MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_3G", enabled);
                    return;
                case 1:
                    this.store.getClass();
                    MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_WIFI", enabled);
                    return;
                case 2:
                    this.store.getClass();
                    MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_BLUETOOTH", enabled);
                    return;
                case 3:
                    this.store.getClass();
                    MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_AUTOSYNC", enabled);
                    return;
                default:
                    return;
            }
        }
    }

    public final boolean isOriginEnabled(int item) {
        if (item == 0) {
            throw null;
        } else {
            boolean ret;
            // Uses the same 1-based mapping as setOriginEnabled; unknown items and unset keys both
            // read false.
            switch (item - 1) {
                case 0:
                    this.store.getClass();
                    ret = MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_3G", false);
                    break;
                case 1:
                    this.store.getClass();
                    ret = MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_WIFI", false);
                    break;
                case 2:
                    this.store.getClass();
                    ret = MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_BLUETOOTH", false);
                    break;
                case 3:
                    this.store.getClass();
                    ret = MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_AUTOSYNC", false);
                    break;
                default:
                    return false;
            }
            return ret;
        }
    }

    public final void setPhoneOnly(boolean value) {
        // Only an actual change is saved and broadcast, so repeated calls with the same value send
        // no messages.
        if (this.phoneOnly != value) {
            this.phoneOnly = value;
            this.store.getClass();
            MmkvPrefs.putBoolean("phone_only_mode", value);
            synchronized(this.listeners) {
                for(int i = 0; i < this.listeners.size(); ++i) {
                    OwnerHolder holder = (OwnerHolder)this.listeners.get(i);
                    Handler handler = holder.owner.uiHandler;
                    // Each listener's owner gets message 11 on its UI handler, with the new value
                    // boxed as a Boolean.
                    handler.sendMessage(handler.obtainMessage(11, value));
                }

            }
        }

    }

    public final ScanResult2 enablePhoneOnly() {
        // Runs when pending or not already on; otherwise it returns an empty ScanResult2 and
        // changes nothing.
        if (this.pending || !this.phoneOnly) {
            // Listeners are told before any task runs, so they see phone-only as on while the
            // tasks are still being applied.
            this.setPhoneOnly(true);
            // A new plan resets every saved origin and change flag, so flags from the previous
            // session cannot trigger restores.
            this.state.plan = new PhoneOnlyPlan(this.state.store);
            this.state.started = true;
            this.state.items = new ArrayList(7);
            if (this.state.settings.getBoolean("ITEM_STOP_APP", true)) {
                // The stop-app task is kept in stopItem so a later mode 0 PhoneOnlyItem can read
                // its level.
                this.state.stopItem = new PowerTask(this.state.context, this.state.plan, 4);
                this.state.items.add(this.state.stopItem);
            }

            PhoneOnlyState item;
            if (this.state.settings.isTurnOffWifi()) {
                item = this.state;
                item.items.add(new PowerTask(item.context, item.plan, 3));
            }

            // Bluetooth is left alone while Bluetooth audio is on, even when the setting asks to
            // turn it off.
            if (this.state.settings.getBoolean("ITEM_TURN_OFF_BLUETOOTH", true) && !SystemUtils.isBluetoothAudioOn(this.state.context)) {
                item = this.state;
                item.items.add(new PowerTask(item.context, item.plan, 1));
            }

            if (this.state.settings.getBoolean("ITEM_TURN_OFF_3G", true)) {
                // The 3G option only queries data support here; no task is added for it.
                SystemUtils.isDataSupported(this.state.context);
            }

            this.state.settings.getClass();
            int t = 0;
            Iterator taskIt = this.state.items.iterator();

            BaseSettingsFeature task;
            while(taskIt.hasNext()) {
                task = (BaseSettingsFeature)taskIt.next();
                task.applyState();
                // The cast truncates the running total after each addition, so fractional levels
                // such as 2.7 then 1.6 give 2 and then 3.
                t = (int) (task.getLevel() + t);

                // Each task is polled up to 10 times, sleeping getMode() ms between checks, so a
                // mode of 500 blocks the caller for at most 5 seconds. An interrupt only cuts one
                // sleep short.
                for(int i = 0; i < 10 && !task.isActive(); ++i) {
                    try {
                        Thread.sleep((long)task.getMode());
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            PhoneOnlyPlan plan = this.state.plan;
            System.currentTimeMillis();
            plan.getClass();
            this.state.plan.getClass();
            BatteryModelImp.getInstance(this.state.context).notifyBatteryTimeChange(t);

            // started was set above, so start always creates the scanner and registers the Wi-Fi
            // receiver here.
            this.state.start();
            return this.state.plan;
        } else {
            return new ScanResult2();
        }
    }

    public final PhoneOnlyResult disablePhoneOnly() {
        // Runs when pending or currently on; otherwise it returns an empty PhoneOnlyResult.
        if (this.pending || this.phoneOnly) {
            this.setPhoneOnly(false);
            // Teardown happens only when start has run. The receiver field is nulled after
            // unregistering so it is not unregistered again.
            if (this.state.started && this.state.scanner != null) {
                WifiCloser wf = WifiCloser.getInstance();
                wf.enabled = true;
                MmkvPrefs.putBoolean("wifi_reminder", true);
                if (this.state.wifiReceiver != null) {
                    this.state.context.unregisterReceiver(this.state.wifiReceiver);
                    this.state.wifiReceiver = null;
                }

                PowerSaveTask task = state.scanner;
                if (task.timer != null) {
                    task.timer.cancel();
                    task.timer = null;
                }
            }

            PhoneOnlyConfig conf = new PhoneOnlyConfig(this.context, this.store);
            // wifiSettings supplies the ITEM_ flags checked below, so it must be non-null here.
            conf.settings = this.wifiSettings;
            PhoneOnlyResult result = new PhoneOnlyResult(this.store);
            ArrayList tasks = new ArrayList();
            this.store.getClass();
            MmkvPrefs.getBoolean("PHONE_ONLY_CHANGE_BRIGHTNESS", false);
            MmkvPrefs.getBoolean("PHONE_ONLY_CHANGE_SCREEN_TIMEOUT", false);
            boolean wifiCloseFailed = MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_WIFI", false);
            boolean btCloseFailed = MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_BLUETOOTH", false);
            boolean syncCloseFailed = MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_AUTOSYNC", false);
            MmkvPrefs.getBoolean("PHONE_ONLY_ORIGIN_3G", false);
            boolean mobileCloseFailed = MmkvPrefs.getBoolean("PHONE_ONLY_FAILED_CLOSE_MOBILE_DATA", false);
            SystemUtils.isDataSupported(this.context);
            Iterator taskIt;
            if (conf.settings.getBoolean("ITEM_TURN_OFF_3G", true)) {
                // With the 3G option on, only a stopped state is saved for 3g; no restore task is
                // queued for mobile data.
                SettingsManager.getInstance().saveState("3g", SettingState.stopped);
            }

            TmmsLogger2.debugTagged("e", "error in close 3g:" + mobileCloseFailed);
            if (conf.settings.getBoolean("ITEM_STOP_APP", true)) {
                // Tasks run in the order stop app, Wi-Fi, Bluetooth, auto sync, and each radio
                // task is added only when its PHONE_ONLY_ORIGIN flag is true.
                tasks.add(new PhoneOnlyItem(this.context, result, 0));
            }

            if (wifiCloseFailed) {
                tasks.add(new PhoneOnlyItem(this.context, result, 3));
            }

            if (btCloseFailed) {
                tasks.add(new PhoneOnlyItem(this.context, result, 2));
            }

            if (syncCloseFailed) {
                tasks.add(new PhoneOnlyItem(this.context, result, 1));
            }

            float level = 0.0F;
            taskIt = tasks.iterator();

            BaseSettingsFeature task;
            while(taskIt.hasNext()) {
                task = (BaseSettingsFeature)taskIt.next();
                task.applyState();
                level += task.getLevel();

                for(int i = 0; i < 10 && !task.isActive(); ++i) {
                    try {
                        Thread.sleep((long)task.getMode());
                    } catch (InterruptedException ignored) {
                        TmmsLogger2.errorTagged("e", "stop JAF mode, sleep is interrupted");
                    }
                }
            }

            // Unlike enable, the total here stays a float and is not truncated.
            BatteryModelImp.getInstance(this.context).notifyBatteryTimeChange(level);
            return result;
        } else {
            return new PhoneOnlyResult(this.store);
        }
    }

    public final void clearPending() {
        // Locks on this, the same monitor getResult holds.
        synchronized(this) {
            this.pending = false;
        }
    }

    public final synchronized PhoneOnlyResult getResult() {
        return this.callback.getPhoneOnlyResult();
    }
}
