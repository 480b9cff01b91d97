/*
 * Each method takes the sink first plus the one value of the call and returns without touching
 * either, so any argument, null included, is accepted.
 */
package com.google.android.exoplayer2.audio;

import android.media.AudioDeviceInfo;

import com.google.android.exoplayer2.analytics.PlayerId;

// No-op default implementations for AudioSink callbacks
public abstract class AudioSinkDefaults {
    public static void setOutputStreamOffsetUs(AudioSink audioSink, long outputStreamOffsetUs) {}

    public static void setPlayerId(AudioSink audioSink, PlayerId playerId) {}

    public static void setPreferredDevice(AudioSink audioSink, AudioDeviceInfo audioDeviceInfo) {}
}
