/*
 * Holds an event time, a boolean and a kind so that a ListenerSet can later deliver one boolean
 * player-state change to each AnalyticsListener. When invoked, it uses kind to choose the callback
 * and passes the same two stored values to it.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsBooleanEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;

    public AnalyticsBooleanEvent(AnalyticsListener.EventTime eventTime, int kind, boolean flag) {
        super();
        this.kind = kind;
        this.eventTime = eventTime;
        this.flag = flag;
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 0 to 2 pick the loading, playing and shuffle callbacks; any other value, for
        // example 3 or -1, reaches the skip-silence callback.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) listener).onIsLoadingChanged(this.eventTime, this.flag);
                return;
            case 1:
                ((AnalyticsListener) listener).onIsPlayingChanged(this.eventTime, this.flag);
                return;
            case 2:
                ((AnalyticsListener) listener).onShuffleModeChanged(this.eventTime, this.flag);
                return;
            default:
                ((AnalyticsListener) listener).onSkipSilenceEnabledChanged(this.eventTime, this.flag);
                return;
        }
    }
}
