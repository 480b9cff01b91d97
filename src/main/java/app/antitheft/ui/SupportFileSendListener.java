/*
 * On click, shows the service's sending-log dialog, registers the service on the default EventBus,
 * and sends a local broadcast with the support-tool send-file action. Any exception is printed and
 * swallowed, so a failure in an earlier step skips the later ones, e.g. no broadcast is sent if
 * registration throws.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

import app.common.AppUtils;
import eventbus.EventBus;

public final class SupportFileSendListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public SupportFileSendListener(LockScreenUIService lockScreenUIService) {
        this.service = lockScreenUIService;
    }

    @Override
    public void onClick(View view) {
        LockScreenUIService lockScreenUIService = this.service;
        try {
            LockScreenUIService.showSendingLogDialog(lockScreenUIService);
            EventBus.getDefault().register(lockScreenUIService);
            Intent intent = new Intent("com.pelsavio.tmmssuite.supporttool.ACTION_SEND_FILE_TO_CTIS");
            int i = app.icon.AppUtils.mode;
            AppUtils.sendLocalBroadcast(lockScreenUIService, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
