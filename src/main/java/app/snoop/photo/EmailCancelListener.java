/*
 * Closes the edit-email activity without saving when its cancel view is clicked. The stored snoop
 * camera email address is left as it was.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.EditEmailAddressActivity;

public final class EmailCancelListener implements View.OnClickListener {
    public final EditEmailAddressActivity activity;

    public EmailCancelListener(EditEmailAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
