package config;

import android.content.Intent;

/**
 * Flags added to the job-result broadcasts of the network service: they go to receivers in the
 * foreground queue, so results reach the screens without the background delay.
 */
public final class BroadcastFlags {
    public static final int value = Intent.FLAG_RECEIVER_FOREGROUND;

    private BroadcastFlags() {
    }
}
