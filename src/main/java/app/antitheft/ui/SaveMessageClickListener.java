/*
 * Saves the lock message typed in EditLockMessage into preferences under MESSAGE, then closes the
 * screen.
 */
package app.antitheft.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditLockMessage;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import app.prefs.AppPrefs;

public final class SaveMessageClickListener implements View.OnClickListener {
    public final EditLockMessage editLockMessage;

    public SaveMessageClickListener(EditLockMessage editLockMessage) {
        this.editLockMessage = editLockMessage;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        EditLockMessage editLockMessage = this.editLockMessage;
        String obj = editLockMessage.messageInput.getText().toString();
        // Empty text is not stored, so the previously saved message stays, and a long toast is
        // shown instead. Whitespace-only text counts as non-empty and is saved. The screen closes
        // in both cases.
        if (obj.length() != 0) {
            AppPrefs.store.putString("MESSAGE", obj);
        } else {
            Toast.makeText(editLockMessage.getApplicationContext(), R.string.sms_null_notice, 1).show();
        }
        editLockMessage.finish();
    }
}
