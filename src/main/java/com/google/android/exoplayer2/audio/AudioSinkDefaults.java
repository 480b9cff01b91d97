package com.google.android.exoplayer2.audio;

import android.media.AudioDeviceInfo;

import com.google.android.exoplayer2.analytics.PlayerId;

// No-op default implementations for AudioSink callbacks
public abstract class AudioSinkDefaults {
    public static void a(AudioSink audioSink, long value) {}

    public static void b(AudioSink audioSink, PlayerId playerId) {}

    public static void c(AudioSink audioSink, AudioDeviceInfo audioDeviceInfo) {}
}
