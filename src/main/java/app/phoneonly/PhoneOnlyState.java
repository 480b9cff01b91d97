/*
 * Holds one phone-only session's state, shared by PhoneOnlyManager and the tasks it builds: plan,
 * task list, stop-app task and settings. start does nothing until started is set. Once it is,
 * start launches a periodic PowerSaveTask and a Wi-Fi state receiver, which disablePhoneOnly later
 * cancels and unregisters.
 */
package app.phoneonly;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.Timer;

import app.callblock2.ScreenshotFeature;
import app.monitor.DelayedTask;
import app.monitor.ModeEventReceiver;
import app.monitor.ModeItem;
import app.monitor.PowerSaveTask;
import app.power.PowerTask;

public final class PhoneOnlyState {
    public final Context context;
    public ArrayList items;
    public PhoneOnlyPlan plan;
    public PowerTask stopItem;
    public ModeItem settings;
    public boolean started;
    public PowerSaveTask scanner;
    /**
     * Minutes between PowerSaveTask runs; 0 means no timer is scheduled.
     */
    public int intervalMinutes;
    public ModeEventReceiver wifiReceiver;
    public final ScreenshotFeature store;

    public PhoneOnlyState(Context context, ScreenshotFeature store) {
        this.wifiReceiver = null;
        this.context = context;
        this.store = store;
    }

    public final void start() {
        if (this.started) {
            this.scanner = new PowerSaveTask(this.context, this.plan);
            this.scanner.settings = this.settings;
            PowerSaveTask powerSaveTask = this.scanner;
            powerSaveTask.counter = this.intervalMinutes;
            if (powerSaveTask.counter != 0) {
                // Any existing timer is cancelled first so only one schedule runs.
                if (powerSaveTask.timer != null) {
                    powerSaveTask.timer.cancel();
                    powerSaveTask.timer = null;
                }
                powerSaveTask.timer = new Timer();
                DelayedTask delayedTask = new DelayedTask(powerSaveTask);
                // Both the first delay and the period are counter minutes in milliseconds, for
                // example 15 minutes gives 900000 ms.
                long j = powerSaveTask.counter * 60000;
                powerSaveTask.timer.schedule(delayedTask, j, j);
            }
            this.wifiReceiver = new ModeEventReceiver(this, 2);
            IntentFilter intentFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
            // On API 33 and above, registration goes through a helper instead of calling
            // Context.registerReceiver directly.
            if (Build.VERSION.SDK_INT >= 33) {
                com.google.android.exoplayer2.ReceiverRegistration.registerReceiver(this.context, this.wifiReceiver, intentFilter);
            } else {
                this.context.registerReceiver(this.wifiReceiver, intentFilter);
            }
        }
    }
}
