/*
 * Battery listener that routes each data update to one of two targets chosen by type: type 0
 * refreshes every MainEntryHolder in a HolderList, and any other type forwards the data to an
 * OptimizerMainEntry's handler.
 */
package app.ui.dispatch;

import android.os.Message;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.MainEntryHolder;

import java.util.Iterator;
import java.util.List;

import app.battery.estimate.BatteryListener;
import app.battery.estimate.BatteryStatus;

public final class DataUpdateNotifier implements BatteryListener {
    /** The holders a type 0 target keeps (the list the entry registry fills). */
    public static class HolderList {
        public final List<MainEntryHolder> holders = new java.util.ArrayList<>();
    }
    public final int type;
    public final Object target;

    public final void onDataUpdate(BatteryStatus data) {
        switch(type) {
            case 0:
                // For type 0 the target must be a HolderList, or the cast throws; the update data
                // is not used, and each entry gets refresh(2, ...).
                List<MainEntryHolder> holders = (List<MainEntryHolder>) ((HolderList) target).holders;
                Iterator<MainEntryHolder> iterator = holders.iterator();
                while (iterator.hasNext()) {
                    MainEntryHolder holder = iterator.next();
                    holder.entry.refresh(2, "SystemTunerListener onDataUpdate");
                }
                break;
            default:
                OptimizerMainEntry mainEntry = (OptimizerMainEntry) target;
                // Message what 10 carries the BatteryStatus as obj, and sendMessage hands it to
                // the handler's looper thread.
                Message msg = Message.obtain(null, 10, data);
                mainEntry.handler.sendMessage(msg);
                break;
        }
    }

    /**
     * Arguments come in the order target, then type.
     */
    public DataUpdateNotifier(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
