/*
 * Queues one AnalyticsListener callback that takes an event time, a boolean and an int; the kind
 * set at construction picks which callback runs when a ListenerSet calls invoke.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsBooleanIntEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;
    public final int value;

    public AnalyticsBooleanIntEvent(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
        super();
        // The three-argument form always means kind 0, the device-volume callback.
        this.kind = 0;
        this.eventTime = eventTime;
        this.value = value;
        this.flag = flag;
    }

    public AnalyticsBooleanIntEvent(AnalyticsListener.EventTime eventTime, boolean flag, int value, int kind) {
        super();
        this.kind = kind;
        this.eventTime = eventTime;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void invoke(Object listener) {
        // The volume callback takes the int before the boolean, while the other two take the
        // boolean first; any kind other than 0 or 1, such as 2, reports player state.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) listener).onDeviceVolumeChanged(this.eventTime, this.value, this.flag);
                return;
            case 1:
                ((AnalyticsListener) listener).onPlayWhenReadyChanged(this.eventTime, this.flag, this.value);
                return;
            default:
                ((AnalyticsListener) listener).onPlayerStateChanged(this.eventTime, this.flag, this.value);
                return;
        }
    }
}
