package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;

/**
 * Takes the intruder photo: on PASSWORD_FAILURE_TAKE_PICTURE, UNLOCK_APP_FAILURE_TAKE_PICTURE or
 * UNLOCK_FAILURE_TAKE_PICTURE (sent after repeated wrong unlock attempts) it opens the snoop
 * camera screen, passing on the reason of the snap, when the snoop camera is switched on.
 */
public final class PasswordFailReceiver extends BroadcastReceiver {
    private static final String TAG = "PasswordFailReceiver";
    static final String CAMERA_ACTIVITY = "com.pelsavio.tmmssuite.consumer.antitheft.snoop.camera.CameraActivity";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (!action.equals("PASSWORD_FAILURE_TAKE_PICTURE") && !action.equals("UNLOCK_APP_FAILURE_TAKE_PICTURE")
                && !action.equals("UNLOCK_FAILURE_TAKE_PICTURE")) {
            return;
        }
        if (!AppPrefs.isSnoopCameraEnabled()) {
            TmmsLogger2.debugTagged(TAG, "snoop camera is off, no picture for " + action);
            return;
        }
        Intent camera = new Intent();
        camera.setClassName(context, CAMERA_ACTIVITY);
        camera.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        camera.putExtra("action", action);
        String reason = intent.getStringExtra("SnapReason");
        if (reason != null) {
            camera.putExtra("SnapReason", reason);
        }
        TmmsLogger2.debugTagged(TAG, "take picture for " + action);
        context.startActivity(camera);
    }
}
