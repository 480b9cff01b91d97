package com.google.android.exoplayer2.audio;

// No-op default implementations for AudioSink.Listener callbacks
public abstract class AudioSinkListenerDefaults {
    public static void a(AudioSink.Listener listener, Exception exc) {}

    public static void b(AudioSink.Listener listener) {}

    public static void c(AudioSink.Listener listener) {}

    public static void d(AudioSink.Listener listener, long value) {}
}
