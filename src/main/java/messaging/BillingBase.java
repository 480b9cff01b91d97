package messaging;

import android.content.Intent;

import java.util.ArrayList;

/**
 * One pending in-process broadcast: the intent and the receivers whose filters matched it when it
 * was sent. PageEvent queues these and AppMessageHandler (mode 0) delivers them.
 */
public final class BillingBase {
    public final Intent intent;
    public final ArrayList<ReceiverEntry> receivers;

    public BillingBase(Intent intent, ArrayList<ReceiverEntry> receivers) {
        this.intent = intent;
        this.receivers = receivers;
    }
}
