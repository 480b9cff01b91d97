package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs one listener callback with its event time and flag; the kind field picks which collector
 * method runs when the listener set dispatches it.
 */
public final class AnalyticsBooleanEvent implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final boolean c;

    public AnalyticsBooleanEvent(AnalyticsListener.EventTime eventTime, int kind, boolean enabled) {
        super();
        this.a = kind;
        this.b = eventTime;
        this.c = enabled;
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 0, 1 and 2 pick a method; every other value, including negatives, falls to the
        // default branch.
        switch (this.a) {
            case 0:
                ((AnalyticsListener) obj).onIsLoadingChanged(this.b, this.c);
                return;
            case 1:
                ((AnalyticsListener) obj).onIsPlayingChanged(this.b, this.c);
                return;
            case 2:
                ((AnalyticsListener) obj).onShuffleModeChanged(this.b, this.c);
                return;
            default:
                ((AnalyticsListener) obj).onSkipSilenceEnabledChanged(this.b, this.c);
                return;
        }
    }
}
