/*
 * Turns an EventBus subscription into a plain callback: each EngineRecoveredEvent, delivered on a
 * background thread, runs the UpdateFlagSetter given to the constructor as a no-argument function.
 */
package event.bridge;

import app.main.UpdateFlagSetter;
import app.scanevent.EngineRecoveredEvent;
import kotlin.jvm.functions.Function0;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public final class BackgroundEventSubscriber {

    public final Function0 callback;

    public BackgroundEventSubscriber(UpdateFlagSetter updateFlagSetter) {
        this.callback = updateFlagSetter;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onMessageEvent(EngineRecoveredEvent engineRecoveredEvent) {
        this.callback.invoke();
    }
}
