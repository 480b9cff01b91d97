/*
 * Starts sending support files from the lock-screen activity. It shows the sending-log state,
 * registers the activity on the global event bus and sends a local broadcast with the send-file
 * action.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

import broadcast.BroadcastHelper;
import bus.GlobalEventBus;
import app.icon.AppUtils;

public final class SendFileToCtisClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public SendFileToCtisClickListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LockScreenActivity activity2 = this.activity;
        try {
            LockScreenActivity.showSendingLog(activity2);
            GlobalEventBus.getDefault().register(activity2);
            Intent intent = new Intent("com.pelsavio.tmmssuite.supporttool.ACTION_SEND_FILE_TO_CTIS");
            int iconResource = AppUtils.iconSize;
            BroadcastHelper.sendLocalBroadcast(activity2, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
