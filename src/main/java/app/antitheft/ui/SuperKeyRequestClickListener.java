/*
 * Handles the lock-screen activity's request for a security key. Under OIDC it first opens a
 * dialog where a key can be typed; its OK button checks the entry through
 * ActivityUnlockClickListener and its cancel button dismisses it. In every case it then asks
 * NetworkJobManager to retrieve the super key, at most once per 30 seconds, and closes the
 * activity's dialog.
 */
package app.antitheft.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.uicomponent.EditTextDisableAutofill;

import app.sso.AppAuth;
import dialog.AlertDialogBuilder;
import android.app.AlertDialog;
import app.expandlist.ClickListenerWrapper;

public final class SuperKeyRequestClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public SuperKeyRequestClickListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (AppAuth.shouldUseOidc()) {
            LockScreenActivity activity2 = this.activity;
            String str = LockScreenActivity.TAG;
            activity2.getClass();
            View contentView = LayoutInflater.from(activity2).inflate(R.layout.security_key_input_dialog, null);
            AlertDialogBuilder builder = new AlertDialogBuilder(activity2);
            builder.contentView = contentView;
            AlertDialog dialog = builder.create();
            EditTextDisableAutofill contentInput = (EditTextDisableAutofill) contentView.findViewById(R.id.security_key_input_edittext);
            LinearLayout dialogCancel = (LinearLayout) contentView.findViewById(R.id.input_dialog_button_cancel);
            LinearLayout dialogOk = (LinearLayout) contentView.findViewById(R.id.input_dialog_button_ok);
            dialogCancel.setOnClickListener(new ClickListenerWrapper(new DialogDismissClickListener(dialog)));
            // The dialog's own field is passed in, so the typed key is hashed and compared exactly
            // as a lock-screen password would be.
            dialogOk.setOnClickListener(new ClickListenerWrapper(new ActivityUnlockClickListener(activity2, contentInput)));
            dialog.show();
        }
        LockScreenActivity activity3 = this.activity;
        String str2 = LockScreenActivity.TAG;
        synchronized (activity3) {
            long interval = System.currentTimeMillis();
            // Math.abs also throttles when the clock has moved backwards. For a last request at
            // 100000 ms, a tap at 120000 ms is 20000 ms away and only shows the too-frequent
            // toast.
            if (Math.abs(interval - LockScreenActivity.lastSyncTime) <= 30000) {
                activity3.showToast(activity3.getString(R.string.send_super_key_too_frequent));
            } else {
                // The time is recorded before the retrieval starts, and the check and the update
                // both happen while holding the activity's lock.
                LockScreenActivity.lastSyncTime = interval;
                NetworkJobManager.getInstance(activity3).startRetriveSuperKey(false);
            }
        }
        this.activity.hideDialog();
    }
}
