/*
 * Passes each ErrorResult event, delivered on a background thread, to the REPORT_ENGINE_MESSAGE
 * handler as the text returned by its toString method.
 */
package event.bridge;

import app.permissions2.EventHandlerLambda;
import app.scanevent.ErrorResult;
import kotlin.jvm.functions.Function1;
import org.greenrobot.eventbus.ThreadMode;
import tk.EventBusSubscribe;

public final class StringEventSubscriber {

    public final Function1 callback;

    @EventBusSubscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onMessageEvent(ErrorResult errorResult) {
        String string = errorResult.toString();
        this.callback.invoke(string);
    }

    public StringEventSubscriber() {
        this.callback = EventHandlerLambda.REPORT_ENGINE_MESSAGE;
    }
}
