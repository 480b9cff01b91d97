package com.pelsavio.tmmssuite.service.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;

import java.util.Map;

/**
 * Receives the program's push messages. A message with a notification and an action id is shown by
 * CloudMessageManager; any other one (a remote command carrying its "transactionid") goes to the
 * network service as a C2DM RECEIVE intent with the message data as extras. A new token is
 * registered again.
 */
public class TmmsFirebaseMessagingService extends FirebaseMessagingService {
    public static final String ACTION_C2DM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message == null) {
            return;
        }
        if (CloudMessageManager.handleRemoteMessage(message)) {
            return;
        }
        Intent intent = new Intent(ACTION_C2DM_RECEIVE);
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        NetworkCommunicationService.runIntentInService(getApplicationContext(), intent);
    }

    @Override
    public void onNewToken(String token) {
        RegistrationAgent.onToken(getApplicationContext(), token);
    }
}
