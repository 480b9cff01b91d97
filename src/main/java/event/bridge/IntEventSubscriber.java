/*
 * Forwards each IntValueHolder event, received on a background thread, to the REPORT_ENGINE_ERROR
 * handler set in the constructor.
 */
package event.bridge;

import app.permissions2.EventHandlerLambda;
import app.scanevent.IntValueHolder;
import kotlin.jvm.functions.Function1;
import org.greenrobot.eventbus.ThreadMode;
import tk.EventBusSubscribe;

public final class IntEventSubscriber {

    public final Function1 callback;

    @EventBusSubscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onMessageEvent(IntValueHolder intValueHolder) {
        // The int is widened to long and boxed, because the Function1 callback takes an object
        // argument.
        Long l10 = (long) intValueHolder.value;
        this.callback.invoke(l10);
    }

    public IntEventSubscriber() {
        this.callback = EventHandlerLambda.REPORT_ENGINE_ERROR;
    }
}
