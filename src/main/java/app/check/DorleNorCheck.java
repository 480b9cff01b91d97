/*
 * Records this check's scan id with ActivateEvent.onCheck, then returns 11 when
 * NotifyHelpers.canRunFraudCheck() is true and 12 when it is false.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.notify.NotifyHelpers;
import app.scan.listener.DataEventHandler;

public final class DorleNorCheck implements DataEventHandler {
    public final long scanId;

    public DorleNorCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        return NotifyHelpers.canRunFraudCheck() ? 11 : 12;
    }

    @Override
    public final String getTitle() {
        return "DorleNor";
    }
}
