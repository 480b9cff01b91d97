package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class e_2 implements Runnable {
    public final int a;
    public final AudioRendererEventListener.EventDispatcher b;
    public final DecoderCounters c;

    public e_2(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int type) {
        a = type;
        b = eventDispatcher;
        c = decoderCounters;
    }

    @Override
    public final void run() {
        // Type 0 calls b and any other value calls j, each with the same dispatcher and counters.
        int type = this.a;
        DecoderCounters decoderCounters = this.c;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.b;
        switch (type) {
            case 0:
                AudioRendererEventListener.EventDispatcher.b(eventDispatcher, decoderCounters);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.j(eventDispatcher, decoderCounters);
                return;
        }
    }
}
