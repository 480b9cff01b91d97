/*
 * Callback bound to a LockScreenUIService that handles one of two event kinds, chosen by
 * actionType, and always returns UnitValue.INSTANCE. The cast in each branch means the argument
 * must match the type, or a ClassCastException is thrown.
 */
package app.antitheft.ui;

import app.common2.ActionTask;
import app.common2.DeviceEvent;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import events.CounterEvent;
import functions.Callback;
import app.shield.NetworkUtils;
import runtime.UnitValue;

public final class ServiceCallback implements Callback {
    public final int actionType;
    public final LockScreenUIService service;

    public ServiceCallback(LockScreenUIService lockScreenUIService, int actionType) {
        this.actionType = actionType;
        this.service = lockScreenUIService;
    }

    @Override // functions.Callback
    public final Object invoke(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.actionType) {
            case 0:
                // Type 0 expects a DeviceEvent. It removes the lock view from the service's window
                // manager.
                DeviceEvent deviceEvent = (DeviceEvent) obj;
                LockScreenUIService lockScreenUIService = this.service;
                lockScreenUIService.removeLockView(lockScreenUIService.windowManager, lockScreenUIService.rootLayout);
                // After the view is gone, ActionTask.run(true) is started only while NetworkUtils
                // still reports the lock as active.
                if (NetworkUtils.isLockActive()) {
                    ActionTask.run(true);
                }
                return unitValue;
            default:
                // Other types expect a CounterEvent and add one to currentState.
                // UnlockClickListener2 also raises this counter on each failed key and resets it
                // to 0 on unlock.
                CounterEvent counterEvent = (CounterEvent) obj;
                this.service.currentState++;
                return unitValue;
        }
    }
}
