package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs an int and a long for a listener callback; the constructor picked by parameter order sets
 * the kind.
 */
public final class AnalyticsVideoFrameEvent implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final int c;
    public final long d;

    /**
     * Index before position gives kind 1; the other order gives kind 0.
     */
    public AnalyticsVideoFrameEvent(AnalyticsListener.EventTime eventTime, int index, long position) {
        super();
        this.a = 1;
        this.b = eventTime;
        this.c = index;
        this.d = position;
    }

    public AnalyticsVideoFrameEvent(AnalyticsListener.EventTime eventTime, long position, int index) {
        super();
        this.a = 0;
        this.b = eventTime;
        this.d = position;
        this.c = index;
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 0 and kind 1 pass the same values in the same order to different methods.
        switch (this.a) {
            case 0:
                ((AnalyticsListener) obj).onVideoFrameProcessingOffset(this.b, this.d, this.c);
                return;
            default:
                ((AnalyticsListener) obj).onDroppedVideoFrames(this.b, this.c, this.d);
                return;
        }
    }
}
