package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderInitializedDispatch implements Runnable {
    public final int a;
    public final Object e;
    public final String b;
    public final long c;
    public final long d;

    public DecoderInitializedDispatch(Object dispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs, int type) {
        a = type;
        e = dispatcher;
        b = decoderName;
        c = initializedTimestampMs;
        d = initializationDurationMs;
    }

    @Override
    public final void run() {
        // Type 0 casts e to the audio dispatcher and any other value casts it to the video one, so
        // e must match the type.
        switch (this.a) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) this.e).decoderInitialized(b, c, d);
                return;
            default:
                ((VideoRendererEventListener.EventDispatcher) this.e).decoderInitialized(b, c, d);
                return;
        }
    }
}
