/*
 * Delivers a MediaMetadata value with its event time to an AnalyticsListener when a ListenerSet
 * invokes it; kind decides which metadata callback receives it.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsMetadataEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaMetadata mediaMetadata;

    public AnalyticsMetadataEvent(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int kind) {
        super();
        this.kind = kind;
        this.eventTime = eventTime;
        this.mediaMetadata = mediaMetadata;
    }

    @Override
    public final void invoke(Object listener) {
        // Kind 0 reports media metadata; any other kind, say 1, reports playlist metadata with the
        // same object.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) listener).onMediaMetadataChanged(this.eventTime, this.mediaMetadata);
                return;
            default:
                ((AnalyticsListener) listener).onPlaylistMetadataChanged(this.eventTime, this.mediaMetadata);
                return;
        }
    }
}
