package com.pelsavio.tmmssuite.service.fcm;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by a tap on a cloud message's notification (CloudMessageManager names it by string): hands the
 * message's action id and URL to CloudMessageManager, which starts the screen of the action, and closes.
 */
public class FCMHandlingActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        CloudMessageManager.dispatchActions(this, extras != null ? extras : new Bundle());
        finish();
    }
}
