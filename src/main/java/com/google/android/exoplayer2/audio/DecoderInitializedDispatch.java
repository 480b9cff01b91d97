/*
 * Runnable that delivers one decoder-initialized event to either an audio or a video renderer
 * event dispatcher when run. The event carries the decoder name and two millisecond values.
 */
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderInitializedDispatch implements Runnable {
    public final int type;
    /**
     * Typed as Object so one class serves both renderer kinds; the cast made in run() depends on
     * type, and nothing checks that the two agree before then.
     */
    public final Object dispatcher;
    public final String decoderName;
    public final long initializedTimestampMs;
    public final long initializationDurationMs;

    /**
     * The two long values are handed on unchanged, in the same order they are given here.
     */
    public DecoderInitializedDispatch(Object dispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs, int type) {
        this.type = type;
        this.dispatcher = dispatcher;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override
    public final void run() {
        // Type 0 casts the dispatcher to the audio one and any other value casts it to the video
        // one, so the dispatcher must match the type.
        switch (this.type) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) this.dispatcher).decoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
                return;
            default:
                ((VideoRendererEventListener.EventDispatcher) this.dispatcher).decoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
                return;
        }
    }
}
