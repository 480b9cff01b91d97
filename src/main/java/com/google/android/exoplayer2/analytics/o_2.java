package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Packs media metadata with its event time; kind 0 picks one collector method, every other kind
 * the second.
 */
public final class o_2 implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final MediaMetadata c;

    public o_2(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int kind) {
        super();
        this.a = kind;
        this.b = eventTime;
        this.c = mediaMetadata;
    }

    @Override
    public final void invoke(Object obj) {
        int kind = this.a;
        AnalyticsListener.EventTime eventTime = this.b;
        MediaMetadata metadata = this.c;

        // Any kind other than 0 takes the default branch.
        switch (kind) {
            case 0:
                ((AnalyticsListener) obj).onMediaMetadataChanged(eventTime, metadata);
                return;
            default:
                ((AnalyticsListener) obj).onPlaylistMetadataChanged(eventTime, metadata);
                return;
        }
    }
}
