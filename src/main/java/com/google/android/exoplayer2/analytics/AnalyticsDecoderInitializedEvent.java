package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs a text value with start and end positions; kind 0 picks one collector method, every other
 * kind the other one.
 */
public final class AnalyticsDecoderInitializedEvent implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final long e;
    public final long d;
    public final String c;

    /**
     * The text goes to the listener unchanged; it is not checked for null or empty.
     */
    public AnalyticsDecoderInitializedEvent(AnalyticsListener.EventTime eventTime, String text, long startPosition, long endPosition, int kind) {
        super();
        this.a = kind;
        this.b = eventTime;
        this.c = text;
        this.d = startPosition;
        this.e = endPosition;
    }

    @Override
    public final void invoke(Object obj) {
        // Both branches take the same arguments in the same order, so only the kind decides which
        // method runs.
        switch (this.a) {
            case 0:
                ((AnalyticsListener) obj).onAudioDecoderInitialized(this.b, this.c, this.d, this.e);
                return;
            default:
                ((AnalyticsListener) obj).onVideoDecoderInitialized(this.b, this.c, this.d, this.e);
                return;
        }
    }
}
