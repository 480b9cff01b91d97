/*
 * On click, backs up cached log data through LogManager with code 103 and then hides the
 * lock-screen service's popup dialog. The LogManager built from the service is not kept after the
 * static backup call.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

import app.logstore.LogManager;

public final class LockScreenStartListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public LockScreenStartListener(LockScreenUIService lockScreenUIService) {
        this.service = lockScreenUIService;
    }

    @Override
    public void onClick(View view) {
        LockScreenUIService lockScreenUIService = this.service;
        new LogManager(lockScreenUIService);
        LogManager.backupCacheFile(103);
        String str = LockScreenUIService.TAG;
        lockScreenUIService.hidePopupDialog();
    }
}
