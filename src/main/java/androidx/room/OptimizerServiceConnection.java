package androidx.room;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

import app.battery.estimate.AppListAdapter;
import app.service.OptimizerBinder;
import battery.BatteryModelImp;

/**
 * A service connection picked by kind. Kind 1 connects a BatteryModelImp to OptimizerService:
 * on connect the model keeps the service and hands it every battery listener queued meanwhile;
 * on disconnect it lets the service go.
 */
public final class OptimizerServiceConnection implements ServiceConnection {
    public final Object owner;
    public final int kind;

    public OptimizerServiceConnection(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (this.kind == 1 && binder instanceof OptimizerBinder) {
            BatteryModelImp model = (BatteryModelImp) this.owner;
            model.service = ((OptimizerBinder) binder).service;
            ArrayList queued;
            synchronized (model.listeners) {
                queued = new ArrayList(model.listeners);
                model.listeners.clear();
            }
            for (Object listener : queued) {
                model.service.addBatteryChangeListener((AppListAdapter) listener);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (this.kind == 1) {
            ((BatteryModelImp) this.owner).service = null;
        }
    }
}
