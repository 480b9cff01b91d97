package tasks;

import androidx.emoji2.text.LongValueHolder;

import java.util.concurrent.Callable;

import app.remoteconfig.ConfigRepository;

/**
 * Small background jobs run through Tasks.call, chosen by id. Id 3 applies a remote config
 * settings builder (target: the ConfigRepository, arg: the LongValueHolder settings).
 */
public final class SwitchingCallable implements Callable<Object> {
    public final int id;
    public final Object target;
    public final Object arg;

    public SwitchingCallable(int id, Object target, Object arg) {
        this.id = id;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public Object call() {
        switch (id) {
            case 3:
                return ((ConfigRepository) target).setConfigSettings((LongValueHolder) arg);
            default:
                throw new IllegalArgumentException("unknown job " + id);
        }
    }
}
