/*
 * Shows a title-less alert screen from the enable_up_alert layout whose OK button is handled by a
 * DispatchClickListener built with this activity and code 10.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection;

import app.apkmanager.DispatchClickListener;

import android.os.Bundle;
import android.view.Window;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.expandlist.ClickListenerWrapper;

public class EnableAlertDialog extends TrackedActivity {

    public static final int UNSET_CODE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        // The no-title feature must be requested before super.onCreate and setContentView, because
        // Android rejects window features once content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.enable_up_alert);
        findViewById(R.MenuIds.btn_ok).setOnClickListener(new ClickListenerWrapper
            (new DispatchClickListener(this, 10)
        ));
    }
   
}
