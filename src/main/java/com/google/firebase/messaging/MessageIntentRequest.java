package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A message intent handed to the messaging service: the intent (a) and the task (b) completed when
 * the service has processed it, or when it took too long and the wake lock is released.
 */
public final class MessageIntentRequest {
    public final Intent a;
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

    public MessageIntentRequest(Intent a) {
        this.a = a;
    }
}
