/*
 * Forwards a spatialization behavior value unchanged to an AudioAttributes.Builder, whose
 * setSpatializationBehavior exists only from Android API 32.
 */
package com.google.android.exoplayer2.audio;

public abstract class AudioAttributesApi32 {
    public static void setSpatializationBehavior(android.media.AudioAttributes.Builder builder, int behavior) {
        builder.setSpatializationBehavior(behavior);
    }
}
