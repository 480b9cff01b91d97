/*
 * Backs up the log cache with code 103 through LogManager, then closes the lock-screen activity's
 * dialog. A LogManager is created with the activity before the static backup call.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

import app.logstore.LogManager;

public final class ReportErrorClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public ReportErrorClickListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        new LogManager(this.activity);
        LogManager.backupCacheFile(103);
        String str = LockScreenActivity.TAG;
        this.activity.hideDialog();
    }
}
