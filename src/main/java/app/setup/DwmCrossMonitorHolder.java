/*
 * Immutable holder that wraps one parsed DwmCrossMonitorResponse so it can travel as a single
 * object.
 */
package app.setup;

import com.pelsavio.tmmssuite.service.ProtocolJsonParser;

public final class DwmCrossMonitorHolder {
    public final ProtocolJsonParser.DwmCrossMonitorResponse response;

    public DwmCrossMonitorHolder(ProtocolJsonParser.DwmCrossMonitorResponse result) {
        this.response = result;
    }
}
