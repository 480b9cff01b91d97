package com.google.android.exoplayer2.audio;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerPostExecutor implements Executor {
    public final int a;
    public final Handler b;

    public HandlerPostExecutor(int type, Handler handler) {
        a = type;
        b = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Both branches post to the same handler, so the type never changes behaviour.
        switch (this.a) {
            case 0:
                this.b.post(runnable);
                return;
            default:
                this.b.post(runnable);
                return;
        }
    }
}
