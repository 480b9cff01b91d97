package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs a decoder name with its initialization time and duration; kind 0 picks one collector
 * method, every other kind the other one.
 */
public final class AnalyticsDecoderInitializedEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final long initializationDurationMs;
    public final long initializedTimestampMs;
    public final String decoderName;

    /**
     * The decoder name goes to the listener unchanged; it is not checked for null or empty.
     */
    public AnalyticsDecoderInitializedEvent(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs, int kind) {
        super();
        this.kind = kind;
        this.eventTime = eventTime;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override
    public final void invoke(Object listener) {
        // Both branches take the same arguments in the same order, so only the kind decides which
        // method runs.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) listener).onAudioDecoderInitialized(this.eventTime, this.decoderName, this.initializedTimestampMs, this.initializationDurationMs);
                return;
            default:
                ((AnalyticsListener) listener).onVideoDecoderInitialized(this.eventTime, this.decoderName, this.initializedTimestampMs, this.initializationDurationMs);
                return;
        }
    }
}
