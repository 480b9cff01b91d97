/*
 * Records the scan id, then returns 12 when DeviceUtils reports the device rooted and 11
 * otherwise.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.core2.DeviceUtils;
import app.scan.listener.DataEventHandler;

public final class RootCheck implements DataEventHandler {
    public final long scanId;

    public RootCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        return DeviceUtils.isRooted() ? 12 : 11;
    }

    @Override
    public final String getTitle() {
        return "Root";
    }
}
