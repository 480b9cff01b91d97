/*
 * Click handler that closes the EditLockMessage screen it was built with by calling finish,
 * without storing anything typed into the message field.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditLockMessage;

public final class CancelClickListener implements View.OnClickListener {
    public final EditLockMessage editLockMessage;

    public CancelClickListener(EditLockMessage editLockMessage) {
        this.editLockMessage = editLockMessage;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.editLockMessage.finish();
    }
}
