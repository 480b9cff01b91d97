/*
 * Static pass-throughs to the API 31 android.media.metrics builders. Each new...Builder method
 * returns a fresh builder, and each setter writes one field into a TrackChangeEvent or
 * PlaybackMetrics builder passed in, changing it in place. Nothing here calls build, so the caller
 * finishes and reports each event.
 */
package com.google.android.exoplayer2.analytics;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public abstract class MediaMetricsApi31 {

    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String sampleMimeType) {
        builder.setSampleMimeType(sampleMimeType);
    }

    public static void setHeight(TrackChangeEvent.Builder builder, int height) {
        builder.setHeight(height);
    }

    public static void setCodecName(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }

    public static void setChannelCount(TrackChangeEvent.Builder builder, int channelCount) {
        builder.setChannelCount(channelCount);
    }

    /**
     * The network, playback-error and playback-state builders come back empty, and no setter here
     * fills them, so callers use the builders' own methods.
     */
    public static NetworkEvent.Builder newNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder newPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder newPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder newPlaybackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * Type is one of TrackChangeEvent's track-type constants, given only at construction here.
     */
    public static TrackChangeEvent.Builder newTrackChangeEventBuilder(int type) {
        return new TrackChangeEvent.Builder(type);
    }

    public static void k() {
    }

    public static void setDrmType(PlaybackMetrics.Builder builder,
                                  int drmType) {
        // drmType is expected to be one of PlaybackMetrics' DRM type constants.
        builder.setDrmType(drmType);
    }

    /**
     * Track state 0 comes from setTrackStateOff and 1 from setTrackStateOn; use the matching helper
     * rather than passing the number yourself.
     */
    public static void setTrackStateOff(TrackChangeEvent.Builder builder) {
        builder.setTrackState(0);
    }

    public static void setVideoFrameRate(TrackChangeEvent.Builder builder, float frameRate) {
        // Frame rate is a float in frames per second, passed on as given.
        builder.setVideoFrameRate(frameRate);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int sampleRate) {
        // Sample rate is given in hertz as an int.
        builder.setAudioSampleRate(sampleRate);
    }

    public static void setLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    public static void r() {
    }

    /**
     * Sets track state 1, the counterpart of the 0 set in setTrackStateOff.
     */
    public static void setTrackStateOn(TrackChangeEvent.Builder builder) {
        builder.setTrackState(1);
    }

    /**
     * Reason is one of TrackChangeEvent's track-change-reason constants; the value is not checked
     * here.
     */
    public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int trackChangeReason) {
        builder.setTrackChangeReason(trackChangeReason);
    }

    public static void setLanguageRegion(TrackChangeEvent.Builder builder, String languageRegion) {
        // Region is a separate string from the language set by setLanguage.
        builder.setLanguageRegion(languageRegion);
    }

    public static void v() {
    }

    public static void setBitrate(TrackChangeEvent.Builder builder, int bitrate) {
        // Bitrate is in bits per second.
        builder.setBitrate(bitrate);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    public static void y() {
    }

    /**
     * Width and height are set by separate calls, so either may be left unset.
     */
    public static void setWidth(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }
}
