package com.pelsavio.tmmssuite.service.fcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.ServiceConfig;

/**
 * Gets the push registration token and hands it to the network service as a registration result
 * (action C2DM_REGISTRATION_CALLBACK_INTENT): "registration_id" on success, "error" when no token can
 * be had. The service stores it and registers it with the TMPN server.
 */
public final class RegistrationAgent {
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_ERROR = "error";
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private RegistrationAgent() {
    }

    public static void start(final Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                    onToken(app, task.getResult());
                } else {
                    onError(app, ERROR_SERVICE_NOT_AVAILABLE);
                }
            });
        } catch (IllegalStateException e) {
            onError(app, ERROR_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * A new token, from the token request or from the messaging service's onNewToken.
     */
    public static void onToken(Context context, String token) {
        Intent intent = new Intent(ServiceConfig.C2DM_REGISTRATION_CALLBACK_INTENT);
        intent.putExtra(EXTRA_REGISTRATION_ID, token);
        NetworkCommunicationService.runIntentInService(context, intent);
    }

    private static void onError(Context context, String error) {
        Intent intent = new Intent(ServiceConfig.C2DM_REGISTRATION_CALLBACK_INTENT);
        intent.putExtra(EXTRA_ERROR, error);
        NetworkCommunicationService.runIntentInService(context, intent);
    }
}
