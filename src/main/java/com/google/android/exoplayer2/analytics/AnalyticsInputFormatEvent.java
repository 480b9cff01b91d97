/*
 * Stores an input format change with its decoder reuse evaluation so that a ListenerSet can pass
 * it to each AnalyticsListener. Kind decides whether invoke reports it as an audio or a video
 * change, and the same three values are passed either way.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsInputFormatEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderReuseEvaluation evaluation;
    public final Format format;

    public AnalyticsInputFormatEvent(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, int kind) {
        super();
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = evaluation;
    }

    @Override
    public final void invoke(Object listener) {
        // Only kind 0 is audio; every other value, such as 1 or 7, reports a video format change.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) listener).onAudioInputFormatChanged(this.eventTime, this.format, this.evaluation);
                return;
            default:
                ((AnalyticsListener) listener).onVideoInputFormatChanged(this.eventTime, this.format, this.evaluation);
                return;
        }
    }
}
