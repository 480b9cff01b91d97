/*
 * Records the scan id and compares the memory usage from MemoryUtils against 80. For example, 79.9
 * gives 11, while 80.0 or above gives 12.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.lifecycle.MemoryUtils;
import app.scan.listener.DataEventHandler;

public final class SystemTunerCheck implements DataEventHandler {
    public final long scanId;

    public SystemTunerCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        return MemoryUtils.getMemoryUsage(AppGlobals.appContext) < 80.0f ? 11 : 12;
    }

    @Override
    public final String getTitle() {
        return "SystemTuner";
    }
}
