package com.google.android.exoplayer2.audio;

public final class g_2 implements Runnable {
    public final int a;
    public final AudioRendererEventListener.EventDispatcher b;
    public final Exception c;

    public g_2(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exc, int type) {
        a = type;
        b = eventDispatcher;
        c = exc;
    }

    @Override
    public final void run() {
        // Type 0 calls d and any other value calls c, each receiving the same exception.
        int type = this.a;
        Exception exc = this.c;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.b;
        switch (type) {
            case 0:
                AudioRendererEventListener.EventDispatcher.d(eventDispatcher, exc);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.c(eventDispatcher, exc);
                return;
        }
    }
}
