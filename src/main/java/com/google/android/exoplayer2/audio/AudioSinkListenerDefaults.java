/*
 * Static methods that take an AudioSink.Listener first and have empty bodies, so the listener and
 * any further argument, null included, go unused.
 */
package com.google.android.exoplayer2.audio;

// No-op default implementations for AudioSink.Listener callbacks
public abstract class AudioSinkListenerDefaults {
    public static void onAudioSinkError(AudioSink.Listener listener, Exception audioSinkError) {}

    public static void b(AudioSink.Listener listener) {}

    public static void c(AudioSink.Listener listener) {}

    public static void onPositionAdvancing(AudioSink.Listener listener, long playoutStartSystemTimeMs) {}
}
