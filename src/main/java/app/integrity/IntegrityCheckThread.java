/*
 * Runs a named handler thread. Once its looper is ready, it starts a 100 ms kind 1 DelayedAction
 * on this thread, which arms the 10 second integrity timeout.
 */
package app.integrity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.HandlerThread;

public final class IntegrityCheckThread extends HandlerThread {
    public IntegrityCheckThread(Context context) {
        super("IntegrityCheckTimer");
        this.context = context;
    }

    @Override
    public final void onLooperPrepared() {
        CountDownTimer initTimeoutTimer = new DelayedAction(this, 100L, 1, 100L);
        initTimeoutTimer.start();
    }

    public final Context context;
}
