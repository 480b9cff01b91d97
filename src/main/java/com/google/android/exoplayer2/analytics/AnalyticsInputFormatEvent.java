package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs a format and a decoder reuse evaluation with the event time; kind 0 picks one collector
 * method, every other kind the second.
 */
public final class AnalyticsInputFormatEvent implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final DecoderReuseEvaluation d;
    public final Format c;

    public AnalyticsInputFormatEvent(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, int kind) {
        super();
        this.a = kind;
        this.b = eventTime;
        this.c = format;
        this.d = evaluation;
    }

    @Override
    public final void invoke(Object obj) {
        // The evaluation may be passed through as given; no null check happens here.
        switch (this.a) {
            case 0:
                ((AnalyticsListener) obj).onAudioInputFormatChanged(this.b, this.c, this.d);
                return;
            default:
                ((AnalyticsListener) obj).onVideoInputFormatChanged(this.b, this.c, this.d);
                return;
        }
    }
}
