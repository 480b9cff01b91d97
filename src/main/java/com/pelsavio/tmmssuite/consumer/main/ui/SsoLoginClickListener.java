/*
 * A click calls NotificationHelper.startLogin with 105, the same page value
 * ExtendProtectionClickListener passes to SsoLoginActivity.launchForPage.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import notification.NotificationHelper;

public final class SsoLoginClickListener implements View.OnClickListener {
    public final SsoLoginActivity activity;

    public SsoLoginClickListener(SsoLoginActivity activity) {

        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        NotificationHelper.startLogin(105, activity);
    }
}
