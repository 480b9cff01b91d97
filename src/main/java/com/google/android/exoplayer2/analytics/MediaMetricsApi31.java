package com.google.android.exoplayer2.analytics;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

/**
 * Thin static wrappers around the platform media metrics builders, so calling code needs no direct
 * reference to those classes.
 */
public abstract class MediaMetricsApi31 {

    public static void A(TrackChangeEvent.Builder builder, String sampleMimeType) {
        builder.setSampleMimeType(sampleMimeType);
    }

    public static void B(TrackChangeEvent.Builder builder, int height) {
        builder.setHeight(height);
    }

    public static void C(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }

    public static void D(TrackChangeEvent.Builder builder, int channelCount) {
        builder.setChannelCount(channelCount);
    }

    public static NetworkEvent.Builder a() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder b() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder e() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder g() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * The type argument is handed to the builder as given and cannot be changed afterwards.
     */
    public static TrackChangeEvent.Builder h(int type) {
        return new TrackChangeEvent.Builder(type);
    }

    /**
     * Empty on purpose; calling it has no effect.
     */
    public static void k() {
    }

    public static void l(PlaybackMetrics.Builder builder,
                                  int drmType) {
        builder.setDrmType(drmType);
    }

    /**
     * Track state 0 comes from n and 1 from s; use the matching helper rather than passing the
     * number yourself.
     */
    public static void n(TrackChangeEvent.Builder builder) {
        builder.setTrackState(0);
    }

    public static void o(TrackChangeEvent.Builder builder, float frameRate) {
        builder.setVideoFrameRate(frameRate);
    }

    public static void p(TrackChangeEvent.Builder builder, int sampleRate) {
        builder.setAudioSampleRate(sampleRate);
    }

    public static void q(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    public static void r() {
    }

    /**
     * Sets track state 1, the counterpart of the 0 set in n.
     */
    public static void s(TrackChangeEvent.Builder builder) {
        builder.setTrackState(1);
    }

    public static void t(TrackChangeEvent.Builder builder, int trackChangeReason) {
        builder.setTrackChangeReason(trackChangeReason);
    }

    public static void u(TrackChangeEvent.Builder builder, String languageRegion) {
        builder.setLanguageRegion(languageRegion);
    }

    public static void v() {
    }

    /**
     * Every value is passed on unchanged; no range or unit conversion happens here.
     */
    public static void w(TrackChangeEvent.Builder builder, int bitrate) {
        builder.setBitrate(bitrate);
    }

    public static void x(TrackChangeEvent.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    public static void y() {
    }

    public static void z(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }
}
