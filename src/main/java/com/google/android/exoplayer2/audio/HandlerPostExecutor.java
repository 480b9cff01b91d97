/*
 * Executor that posts every submitted Runnable to a Handler, so it runs later on that handler's
 * looper thread instead of the caller's; both type values behave the same.
 */
package com.google.android.exoplayer2.audio;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerPostExecutor implements Executor {
    public final int type;
    public final Handler handler;

    public HandlerPostExecutor(int type, Handler handler) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.type) {
            case 0:
                this.handler.post(runnable);
                return;
            default:
                this.handler.post(runnable);
                return;
        }
    }
}
