package event.bridge;

import app.permissions2.EventHandlerLambda;
import app.scanevent.TimestampHolder;
import ej.l_2;
import org.greenrobot.eventbus.ThreadMode;
import tk.k_2;

/**
 * Forwards the TimestampHolder timestamp to the scan-timeout reporter, on a background thread.
 */
public final class LongEventSubscriber {

    public final l_2 callback = EventHandlerLambda.REPORT_SCAN_TIMEOUT;

    public LongEventSubscriber() {
    }

    @k_2(threadMode = ThreadMode.BACKGROUND)
    public final void onMessageEvent(TimestampHolder timestampHolder) {
        Long l10 = timestampHolder.timestamp;
        this.callback.invoke(l10);
    }
}
