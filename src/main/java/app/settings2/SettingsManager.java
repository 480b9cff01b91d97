/*
 * Keeps a process-wide record of setting states and writes them to IxlaVel.store. The constructor
 * fills settings with the status of six settings and reads trigger_fun_value once. saveState
 * updates the map and the store only when that flag was true at construction, so later changes to
 * the stored flag have no effect on an existing instance.
 */
package app.settings2;

import app.ixlavel.IxlaVel;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;

public final class SettingsManager {
    public static SettingsManager instance;
    public final HashMap settings = new HashMap();
    public final boolean triggerFunEnabled;

    public SettingsManager() {
        HashMap hashMap = new HashMap();
        IxlaVel.getInstance().getClass();
        SettingState status = IxlaVel.getStatus("wifi");
        HashMap hashMap2 = this.settings;
        hashMap2.put("wifi", status);
        IxlaVel.getInstance().getClass();
        hashMap2.put("bluetooth", IxlaVel.getStatus("bluetooth"));
        IxlaVel.getInstance().getClass();
        hashMap2.put("3g", IxlaVel.getStatus("3g"));
        IxlaVel.getInstance().getClass();
        hashMap2.put("autosync", IxlaVel.getStatus("autosync"));
        IxlaVel.getInstance().getClass();
        hashMap2.put("screen_brightness", IxlaVel.getStatus("screen_brightness"));
        IxlaVel.getInstance().getClass();
        hashMap2.put("screen_timeout", IxlaVel.getStatus("screen_timeout"));
        IxlaVel.getInstance().getClass();
        MMKV mmkv = IxlaVel.store;
        hashMap.put("screen_brightness", Integer.valueOf(mmkv.getInt("screen_brightness".concat("_value"), 0)));
        IxlaVel.getInstance().getClass();
        hashMap.put("screen_timeout", Integer.valueOf(mmkv.getInt("screen_timeout".concat("_value"), 0)));
        IxlaVel.getInstance().getClass();
        this.triggerFunEnabled = mmkv.getBoolean("trigger_fun_value", false);
    }

    public final synchronized void saveState(String str, SettingState settingState) {
        if (this.triggerFunEnabled) {
            this.settings.put(str, settingState);
            IxlaVel.getInstance().getClass();
            // The stored int follows the enum order: unavaiable 0, started 1, stopped 2, executed
            // 3, userupdated 4. For example, saveState("wifi", stopped) writes 2 under "wifi".
            // Reordering SettingState changes which state each number is written for.
            int ordinal = settingState.ordinal();
            MMKV mmkv = IxlaVel.store;
            if (ordinal != 0) {
                if (ordinal == 1) {
                    mmkv.putInt(str, 1);
                    return;
                }
                if (ordinal == 2) {
                    mmkv.putInt(str, 2);
                    return;
                }
                if (ordinal == 3) {
                    mmkv.putInt(str, 3);
                    return;
                }
                if (ordinal == 4) {
                    mmkv.putInt(str, 4);
                    return;
                }
            }
            // Reached only by ordinal 0, unavaiable.
            mmkv.putInt(str, 0);
        }
    }

    public static synchronized SettingsManager getInstance() {
        SettingsManager settingsManager;
        // The method and the block both lock SettingsManager.class, so the instance is created
        // only once, even when calls arrive at the same time.
        synchronized (SettingsManager.class) {
            if (instance == null) {
                instance = new SettingsManager();
            }
            settingsManager = instance;
        }
        return settingsManager;
    }
}
