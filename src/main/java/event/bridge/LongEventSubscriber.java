/*
 * Relays each TimestampHolder event, delivered on a background thread, to the REPORT_SCAN_TIMEOUT
 * handler, passing the event's timestamp unchanged as the only argument.
 */
package event.bridge;

import app.permissions2.EventHandlerLambda;
import app.scanevent.TimestampHolder;
import kotlin.jvm.functions.Function1;
import org.greenrobot.eventbus.ThreadMode;
import tk.EventBusSubscribe;

public final class LongEventSubscriber {

    public final Function1 callback = EventHandlerLambda.REPORT_SCAN_TIMEOUT;

    public LongEventSubscriber() {
    }

    @EventBusSubscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onMessageEvent(TimestampHolder timestampHolder) {
        Long l10 = timestampHolder.timestamp;
        this.callback.invoke(l10);
    }
}
