package battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import androidx.room.OptimizerServiceConnection;

import com.pelsavio.optimizer.service.OptimizerService;

import app.core2.TmmsLogger2;
import app.ui.dispatch.DataUpdateNotifier;
import app.battery.estimate.AppListAdapter;
import app.battery.estimate.BatteryMonitor;
import app.battery.estimate.BatteryStatus;
import app.monitor.ModeController;
import app.monitor.ModeItem;
import app.phoneonly.PhoneOnlyManager;
import app.phoneonly.PhoneOnlyState;
import app.lorvovia.LorvoViaController;
import wificheck2.JalsaRelManager;
import app.icon.AppUtils;

import java.util.ArrayList;

/**
 * Process-wide battery model, created lazily by getInstance. It binds OptimizerService and wires
 * the mode, phone-only and screen monitors around one shared ModeItem.
 */
public final class BatteryModelImp {
    public static BatteryModelImp instance = null;
    public boolean bound;
    public Context context;
    public final ArrayList listeners;
    public final OptimizerServiceConnection serviceConnection;
    public OptimizerService service;
    public final PhoneOnlyManager batteryCore;
    public final ModeController modelState;
    /** The same controller, under the name other callers use. */
    public final ModeController modeController;

    public BatteryModelImp(Context context) {
        this.context = null;
        this.listeners = new ArrayList();
        this.bound = false;
        this.service = null;
        // The connection object is created once so the same instance can later be passed to
        // unbindService in finalize.
        this.serviceConnection = new OptimizerServiceConnection(this, 1);
        this.context = context;
        Context context2 = this.context;
        ActivityManager am = (ActivityManager) context2.getSystemService("activity");
        this.modelState = new ModeController(context2);
        this.modeController = this.modelState;
        this.batteryCore = new PhoneOnlyManager(context2, this.modelState);
        PhoneOnlyManager receiver = this.batteryCore;
        // This single ModeItem is handed to the manager, its state and the controller, so all
        // three read the same settings.
        ModeItem modeItem = new ModeItem(receiver.context);
        receiver.wifiSettings = modeItem;
        PhoneOnlyManager receiver2 = this.batteryCore;
        PhoneOnlyState state = new PhoneOnlyState(receiver2.context, receiver2.store);
        receiver2.state = state;
        state.settings = modeItem;
        state.started = true;
        // The state is marked started with a 10-minute interval before it is actually started
        // below.
        state.intervalMinutes = 10;
        ModeController controller = receiver2.callback;
        controller.connectionManager = receiver2;
        controller.setModeItem(modeItem);
        controller.screenMonitor.wasEnabled = controller.connectionManager.phoneOnly;
        controller.screenMonitor.status = modeItem;
        PhoneOnlyManager receiver3 = this.batteryCore;
        // Runs under the manager's lock so pending and phoneOnly are read consistently; the state
        // starts only if phone-only mode is already on.
        synchronized (receiver3) {
            receiver3.pending = true;
            if (receiver3.phoneOnly) {
                receiver3.state.start();
            }
        }
        this.modelState.registerReceivers();
        // bound keeps the bindService result; when it is false, finalize does not try to unbind.
        if (!this.bound) {
            boolean doBindService = this.context.bindService(new Intent(this.context, OptimizerService.class), this.serviceConnection, 1);
            this.bound = doBindService;
            TmmsLogger2.debugTagged("a", "doBindService " + String.valueOf(doBindService));
        }
    }

    /**
     * While the service is not connected, the listener is queued in listeners under that list's
     * own lock instead of being dropped.
     */
    public final void addBatteryChangeListener(AppListAdapter listener) {
        boolean z;
        if (this.service != null) {
            this.service.addBatteryChangeListener(listener);
            z = true;
        } else {
            z = false;
        }
        if (z) {
            TmmsLogger2.infoTagged("a", "ModeImp addBatteryChangeListener success");
            return;
        }
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
        TmmsLogger2.debugTagged("a", "service is not ready, ModeImp addBatteryChangeListener queue");
    }

    @Override
    public final void finalize() throws Throwable {
        // Teardown runs only while the singleton is set, and clears it at the end so the next
        // getInstance builds a fresh model.
        if (instance != null) {
            TmmsLogger2.debugTagged("a", "BatteryModelImp destroyed...");
            if (this.bound) {
                try {
                    this.context.unbindService(this.serviceConnection);
                    this.bound = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TmmsLogger2.debugTagged("a", "doUnbindService");
            }
            ModeController modeController = this.modelState;
            LorvoViaController lorvoViaController = modeController.screenMonitor;
            lorvoViaController.stop();
            // The null checks and nulling afterwards keep a receiver from being unregistered
            // twice, which unregisterReceiver rejects with IllegalArgumentException.
            if (lorvoViaController.receiver != null) {
                Context context2 = lorvoViaController.context;
                context2.unregisterReceiver(lorvoViaController.receiver);
                AppUtils.releaseReceiver(context2, lorvoViaController.receiver);
                lorvoViaController.receiver = null;
            }
            JalsaRelManager wifiManager = modeController.wifiMonitor;
            wifiManager.stop();
            if (wifiManager.receiver != null) {
                wifiManager.context.unregisterReceiver(wifiManager.receiver);
                wifiManager.receiver = null;
            }
            // started is checked and cleared under the controller lock so force mode is disabled
            // at most once.
            synchronized (modeController) {
                if (modeController.started) {
                    modeController.disableForceMode();
                    modeController.started = false;
                }
            }
            this.batteryCore.clearPending();
            instance = null;
        }
        super.finalize();
    }

    public static BatteryModelImp getInstance(Context context2) {
        if (instance == null) {
            // The application context is kept so the singleton does not pin the caller's Activity.
            instance = new BatteryModelImp(context2.getApplicationContext());
        }
        return instance;
    }

    public final void notifyBatteryTimeChange(float newPercent) {
        if (this.service != null) {
            BatteryMonitor monitor = this.service.batteryInfoManager;
            monitor.getClass();
            // A negative newPercent is logged as a reduction, any other value as an improvement.
            TmmsLogger2.debugTagged("d", (newPercent < 0.0f ? new StringBuilder("notifyBatteryTimeChange->Reduced percent ") : new StringBuilder("notifyBatteryTimeChange->Improved percent ")).append(newPercent).append("%").toString());
            BatteryStatus batteryStatus = monitor.lastStatus;
            // Nothing happens without both a previous status with a non-zero level and a current
            // status. Status 2 is BatteryManager.BATTERY_STATUS_CHARGING.
            if (batteryStatus != null && batteryStatus.level != 0 && monitor.currentStatus != null) {
                if (monitor.currentStatus.status != 2) {
                    TmmsLogger2.debugTagged("d", "notifyBatteryTimeChange->Not in charging, to reset time.");
                    BatteryStatus lastStatus = monitor.lastStatus;
                    BatteryMonitor.loadStandbyStats((lastStatus.level = (int) ((0 + 100.0f) * lastStatus.level / 100.0f)) / 100.0f);
                    monitor.estimator.computeImprovedDuration(newPercent, monitor.lastStatus.level);
                    monitor.flushPending();
                    return;
                }
                // While charging, the estimate is recomputed but pending listeners are not
                // flushed.
                TmmsLogger2.debugTagged("d", "notifyBatteryTimeChange->in charging, still need to refresh time.");
                monitor.estimator.computeImprovedDuration(newPercent, monitor.lastStatus.level);
            }
        }
    }

    /**
     * When connected, this returns the service's live status object, so the corrections below
     * change it in place; otherwise it returns a new default one.
     */
    public final BatteryStatus getBatteryState() {
        BatteryStatus batteryState;
        if (this.service != null) {
            batteryState = this.service.batteryInfoManager.currentStatus;
        } else {
            batteryState = new BatteryStatus();
        }
        int apiLevel = Build.VERSION.SDK_INT;
        BatteryManager batteryManager = (BatteryManager) this.context.getSystemService("batterymanager");
        // Property 4 is BATTERY_PROPERTY_CAPACITY, in percent. It replaces the level only when
        // positive and at least 2 points off: with a cached 50, a reading of 51 keeps 50 and a
        // reading of 52 replaces it.
        int prop = batteryManager.getIntProperty(4);
        if (prop > 0 && Math.abs(prop - batteryState.level) >= 2) {
            batteryState.level = prop;
        }
        // BatteryManager.isCharging exists only from API 23.
        if (apiLevel >= 23 && batteryManager.isCharging()) {
            batteryState.status = 2;
        }
        return batteryState;
    }

    /**
     * This does nothing when the service or monitor is missing or the listener is null, and it
     * does not touch listeners still queued in listeners.
     */
    public final void removeBatteryChangeListener(DataUpdateNotifier listeners2) {
        if (this.service != null) {
            BatteryMonitor monitor = this.service.batteryInfoManager;
            if (!(monitor == null || listeners2 == null)) {
                synchronized (monitor.pending) {
                    monitor.pending.remove(listeners2);
                }
            }
        }
    }
}
