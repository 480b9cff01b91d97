/*
 * Records the scan id, then returns 11 when ScanSettings reports realtime scanning on and 12 when
 * it is off.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.scan.listener.DataEventHandler;
import app.scan3.ScanSettings;

public final class RealtimeScanCheck implements DataEventHandler {
    public final long scanId;

    public RealtimeScanCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        return ScanSettings.isRealtimeScan() ? 11 : 12;
    }

    @Override
    public final String getTitle() {
        return "RealtimeScan";
    }
}
