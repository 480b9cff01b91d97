/*
 * Packs a frame count and a duration with an event time for later delivery through a ListenerSet;
 * the constructor used fixes kind, and invoke routes on it.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsVideoFrameEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int frameCount;
    /**
     * Passed as the total processing offset for kind 0 and as the elapsed time for kind 1; the
     * library's callbacks take these in microseconds and milliseconds respectively.
     */
    public final long duration;

    /**
     * Frame count before duration gives kind 1; the other order gives kind 0.
     */
    public AnalyticsVideoFrameEvent(AnalyticsListener.EventTime eventTime, int frameCount, long duration) {
        super();
        this.kind = 1;
        this.eventTime = eventTime;
        this.frameCount = frameCount;
        this.duration = duration;
    }

    public AnalyticsVideoFrameEvent(AnalyticsListener.EventTime eventTime, long duration, int frameCount) {
        super();
        this.kind = 0;
        this.eventTime = eventTime;
        this.duration = duration;
        this.frameCount = frameCount;
    }

    @Override
    public final void invoke(Object listener) {
        // Each branch puts duration and count back in the order its own callback expects.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) listener).onVideoFrameProcessingOffset(this.eventTime, this.duration, this.frameCount);
                return;
            default:
                ((AnalyticsListener) listener).onDroppedVideoFrames(this.eventTime, this.frameCount, this.duration);
                return;
        }
    }
}
