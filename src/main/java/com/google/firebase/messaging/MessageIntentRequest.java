package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A message intent handed to the messaging service: the intent and the task completed when
 * the service has processed it, or when it took too long and the wake lock is released.
 */
public final class MessageIntentRequest {
    public final Intent intent;
    public final TaskCompletionSource<Void> task = new TaskCompletionSource<>();

    public MessageIntentRequest(Intent intent) {
        this.intent = intent;
    }
}
