package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs an event time, a flag and an int for a listener callback; the kind field chooses the
 * collector method.
 */
public final class AnalyticsBooleanIntEvent implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final boolean c;
    public final int d;

    /**
     * This constructor always sets kind 0; the other one takes the kind explicitly.
     */
    public AnalyticsBooleanIntEvent(AnalyticsListener.EventTime eventTime, int index, boolean enabled) {
        super();
        this.a = 0;
        this.b = eventTime;
        this.d = index;
        this.c = enabled;
    }

    public AnalyticsBooleanIntEvent(AnalyticsListener.EventTime eventTime, boolean enabled, int index, int kind) {
        super();
        this.a = kind;
        this.b = eventTime;
        this.c = enabled;
        this.d = index;
    }

    @Override
    public final void invoke(Object obj) {
        // Only kinds 0 and 1 are matched; any other kind runs the default branch.
        switch (this.a) {
            case 0:
                ((AnalyticsListener) obj).onDeviceVolumeChanged(this.b, this.d, this.c);
                return;
            case 1:
                ((AnalyticsListener) obj).onPlayWhenReadyChanged(this.b, this.c, this.d);
                return;
            default:
                ((AnalyticsListener) obj).onPlayerStateChanged(this.b, this.c, this.d);
                return;
        }
    }
}
