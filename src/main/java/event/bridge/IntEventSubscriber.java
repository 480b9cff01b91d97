package event.bridge;

import app.permissions2.EventHandlerLambda;
import app.scanevent.IntValueHolder;
import ej.l_2;
import org.greenrobot.eventbus.ThreadMode;
import tk.k_2;

/**
 * Forwards IntValueHolder events as Long values to the engine-error reporter, on a background
 * thread.
 */
public final class IntEventSubscriber {

    public final l_2 callback;

    @k_2(threadMode = ThreadMode.BACKGROUND)
    public final void onMessageEvent(IntValueHolder intValueHolder) {
        // The int value is widened to a Long because the callback takes an object argument.
        Long l10 = (long) intValueHolder.value;
        this.callback.invoke(l10);
    }

    public IntEventSubscriber() {
        this.callback = EventHandlerLambda.REPORT_ENGINE_ERROR;
    }
}
