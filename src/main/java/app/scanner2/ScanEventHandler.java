/*
 * Receives scan events from the two event-bus collectors that ThreatStatusFragment.onCreate
 * launches: eventType 0 takes ScanProgress and any other value takes ScanStatus. Both paths write
 * the fragment's shared percent field, which refreshStatus reads later, and may post messages to
 * the fragment's handler. The function always returns the UnitValue singleton.
 */
package app.scanner2;

import app.core2.TmmsLogger2;
import functions.Callback;
import app.holder.ScanProgress;
import app.holder.ScanStatus;
import runtime.UnitValue;
import text.StringFormatter;

public final class ScanEventHandler implements Callback {
    public final int eventType;
    public final ThreatStatusFragment fragment;

    public ScanEventHandler(ThreatStatusFragment fragment, int eventType) {
        this.eventType = eventType;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        final UnitValue unit = UnitValue.INSTANCE;
        final ThreatStatusFragment frag = fragment;

        switch (eventType) {
            case 0:
                ScanProgress scanProgress = (ScanProgress) obj;

                String msg;

                msg = "ScanProgressEvent-" + scanProgress.percent;
                TmmsLogger2.debugMessage("ScanAgent:(StatusFragment) " + msg);
                // The left side reads the old percent before the assignment stores the new one, so
                // message 2 is posted only on a change: 40 then 55 posts, but 55 then 55 does not.
                if (frag.percent != (frag.percent = scanProgress.percent)) {
                    frag.handler.sendEmptyMessage(2);
                    TmmsLogger2.debugTagged(ThreatStatusFragment.TAG, "refreshProgress mPercent: " + frag.percent);
                }
                break;
            default:
                final ScanStatus status = (ScanStatus) obj;
                String msg0;

                msg0 = "ScanStatusChangeEvent-" + StringFormatter.formatStatus(status.status);
                TmmsLogger2.debugMessage("ScanAgent:(StatusFragment) " + msg0);

                // Status 1 clears percent to 0 without a message, and status 2 or 3 pins it to 100
                // and posts message 3; other values leave percent alone. At 100, refreshStatus
                // stops showing the scanning view because it requires percent below 100.
                if (status.status == 1)
                    frag.percent = 0;
                else {
                    if (status.status == 2 || status.status == 3) {
                        frag.percent = 100;
                        frag.handler.sendEmptyMessage(3);
                    }
                }
                TmmsLogger2.debugTagged(ThreatStatusFragment.TAG, "refreshUI mPercent: " + frag.percent);
                break;
        }
        return unit;
    }

}
