package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioCountersDispatch implements Runnable {
    public final int a;
    public final AudioRendererEventListener.EventDispatcher b;
    public final DecoderCounters c;

    public AudioCountersDispatch(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int type) {
        a = type;
        b = eventDispatcher;
        c = decoderCounters;
    }

    @Override
    public final void run() {
        // Type 0 reports the audio renderer enabled and any other value disabled, with the counters.
        switch (this.a) {
            case 0:
                this.b.enabled(this.c);
                return;
            default:
                this.b.disabled(this.c);
                return;
        }
    }
}
