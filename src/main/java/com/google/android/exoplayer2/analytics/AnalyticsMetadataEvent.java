package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs media metadata with its event time; kind 0 picks one collector method, every other kind
 * the second.
 */
public final class AnalyticsMetadataEvent implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final MediaMetadata c;

    public AnalyticsMetadataEvent(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int kind) {
        super();
        this.a = kind;
        this.b = eventTime;
        this.c = mediaMetadata;
    }

    @Override
    public final void invoke(Object obj) {
        // Any kind other than 0 takes the default branch.
        switch (this.a) {
            case 0:
                ((AnalyticsListener) obj).onMediaMetadataChanged(this.b, this.c);
                return;
            default:
                ((AnalyticsListener) obj).onPlaylistMetadataChanged(this.b, this.c);
                return;
        }
    }
}
