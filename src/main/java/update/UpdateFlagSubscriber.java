package update;

import org.greenrobot.eventbus.Subscribe;

import app.scan3.ScanStats;
import kotlin.jvm.functions.Function0;
import events.UpdateEvent;

/**
 * Keeps the "update never executed" flag of the pattern update: when made, it marks the update
 * as never run (through the setter) if nothing was recorded yet; once an update has finished, the
 * flag is cleared.
 */
public final class UpdateFlagSubscriber {
    private static final String KEY = "is_update_never_executed";

    public final Function0 setter;

    public UpdateFlagSubscriber(Function0 setter) {
        this.setter = setter;
        if (!ScanStats.scanKv.containsKey(KEY)) {
            setter.invoke();
        }
    }

    @Subscribe
    public void onUpdateFinished(UpdateEvent event) {
        ScanStats.scanKv.putBoolean(KEY, false);
    }
}
