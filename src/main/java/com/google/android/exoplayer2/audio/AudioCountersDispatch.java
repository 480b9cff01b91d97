/*
 * Runnable that holds an audio renderer event dispatcher and a DecoderCounters object. When run,
 * it reports either the enabled or the disabled event with those counters, with type picking which
 * one.
 */
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioCountersDispatch implements Runnable {
    public final int type;
    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    /**
     * The same counters instance given to the constructor is passed on; nothing here copies or
     * resets it.
     */
    public final DecoderCounters decoderCounters;

    public AudioCountersDispatch(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int type) {
        this.type = type;
        this.eventDispatcher = eventDispatcher;
        this.decoderCounters = decoderCounters;
    }

    @Override
    public final void run() {
        // Type 0 reports the audio renderer enabled and any other value disabled, with the counters.
        switch (this.type) {
            case 0:
                this.eventDispatcher.enabled(this.decoderCounters);
                return;
            default:
                this.eventDispatcher.disabled(this.decoderCounters);
                return;
        }
    }
}
