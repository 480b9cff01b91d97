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
        // Type 0 reports an audio sink error and any other value an audio codec error.
        switch (this.a) {
            case 0:
                this.b.audioSinkError(this.c);
                return;
            default:
                this.b.audioCodecError(this.c);
                return;
        }
    }
}
