package app.battery.estimate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives ACTION_BATTERY_CHANGED for a BatteryMonitor: turns the extras into a BatteryStatus,
 * feeds discharging levels to the estimator and hands the status to every pending listener.
 */
public final class BatteryChangeReceiver extends BroadcastReceiver {
    public final BatteryMonitor monitor;

    public BatteryChangeReceiver(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    public static BatteryStatus statusFromIntent(Intent intent) {
        BatteryStatus status = new BatteryStatus();
        status.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int level = scale != 0 ? (int) (raw * 100.0f / scale) : raw;
        while (level > 100) {
            level /= 10;
        }
        status.level = level;
        status.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        status.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        status.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Plugged in below 100% but reported full counts as charging.
        if (status.plugged != 0 && status.level != 100 && status.status == BatteryManager.BATTERY_STATUS_FULL) {
            status.status = BatteryManager.BATTERY_STATUS_CHARGING;
        }
        return status;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        BatteryMonitor m = this.monitor;
        BatteryMonitor.extras.clear();
        BatteryMonitor.extras.putAll(intent.getExtras());
        BatteryStatus status = statusFromIntent(intent);
        m.lastStatus = m.currentStatus;
        m.currentStatus = status;
        m.level = status.level;
        m.charging = status.status == BatteryManager.BATTERY_STATUS_CHARGING;
        app.settings.MmkvPrefs.mmkv.putBoolean("key_is_incharging", m.charging);
        app.settings.MmkvPrefs.mmkv.putInt("key_current_battery_volume", status.level);
        if (status.status == BatteryManager.BATTERY_STATUS_DISCHARGING
                || status.status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            m.estimator.update(status.level);
        }
        m.lastUpdate = System.currentTimeMillis();
        synchronized (m.pending) {
            for (Object o : m.pending) {
                ((AppListAdapter) o).onDataUpdate(status);
            }
        }
        m.firstRun = false;
    }
}
