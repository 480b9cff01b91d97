/*
 * Background job that brackets a phone-only operation between a start message and an end message
 * sent to a handler. Mode 0 puts the mode controller into force-enable mode, persists that flag,
 * refreshes its state machine and restores connections, then sends the restored ScanResult2 in
 * message 1002 after 1001. Any other mode fetches the manager's current PhoneOnlyResult and sends
 * it in message 1004 after 1003.
 */
package app.power;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.MainThreadHandler;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;

import app.phoneonly.PhoneOnlyManager;
import app.phoneonly.PhoneOnlyResult;
import app.monitor.ModeController;
import battery.BatteryModelImp;

public final class ScanRunnable implements Runnable {

    public final Handler handler;
    public final Context context;
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Message message = Message.obtain(null, 1001);
                Handler handler = this.handler;
                // A null handler is allowed: the work still runs and only the messages are
                // dropped.
                if (handler != null) {
                    handler.sendMessage(message);
                }
                
                PhoneOnlyManager phoneOnlyManager = BatteryModelImp.getInstance(this.context).batteryCore;
                ScanResult2 result;
                // The whole controller update runs under the manager's lock, so other code
                // synchronizing on it never sees force mode set without the refresh and restore
                // that follow it.
                synchronized (phoneOnlyManager) {
                    ModeController modeController = phoneOnlyManager.callback;
                    modeController.forceEnableMode = true;
                    modeController.settings.putBoolean("force_enable_mode", true);
                    modeController.stateMachine.refresh();
                    result = modeController.restoreConnections();
                }

                Message message2 = Message.obtain(null, 1002);
                message2.obj = result;
                Handler handler2 = this.handler;
                if (handler2 != null) {
                    handler2.sendMessage(message2);
                }
                return;
            case 1:
            default:
                Message message3 = Message.obtain(null, 1003);
                Handler handler3 = this.handler;
                if (handler3 != null) {
                    handler3.sendMessage(message3);
                }
                
                PhoneOnlyManager phoneOnlyManager2 = BatteryModelImp.getInstance(this.context).batteryCore;
                PhoneOnlyResult result2 = phoneOnlyManager2.getResult();

                Message message4 = Message.obtain(null, 1004);
                message4.obj = result2;
                if (handler3 != null) {
                    handler3.sendMessage(message4);
                }
                return;
        }
    }

    public ScanRunnable(MainThreadHandler handler, OptimizerMainEntry entry, int mode) {
        this.mode = mode;
        this.handler = handler;
        // The entry is kept as the Context used to look up BatteryModelImp.
        this.context = entry;
    }
}
