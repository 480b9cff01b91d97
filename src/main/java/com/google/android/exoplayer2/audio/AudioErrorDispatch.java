package com.google.android.exoplayer2.audio;

public final class AudioErrorDispatch implements Runnable {
    public final int a;
    public final AudioRendererEventListener.EventDispatcher b;
    public final Exception c;

    public AudioErrorDispatch(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exc, int type) {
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
