/*
 * Checks and saves the email address typed into the edit-email activity when save is clicked.
 */
package app.snoop.photo;

import android.text.TextUtils;
import android.view.View;

import app.icon.AppUtils;
import app.prefs.AppPrefs;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.EditEmailAddressActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class EmailSaveListener implements View.OnClickListener {
    public final EditEmailAddressActivity activity;

    @Override
    public void onClick(View view) {
        int messageResId;
        EditEmailAddressActivity activity=this.activity;
        String emailAddress = activity.emailInput.getText().toString();
        if(TextUtils.isEmpty(emailAddress)) {
            messageResId=R.string.sms_null_notice;
        }else {
            if(AppUtils.matchesPattern(emailAddress, "^(?=.{6,80}$)([A-Za-z0-9_\\-]+[\\.])*[A-Za-z0-9_\\-]+@([A-Za-z0-9_\\-]+)\\.([A-Za-z0-9_\\-]+[\\.]?)*([A-Za-z0-9_\\-]*[A-Za-z][A-Za-z])$")){
                AppPrefs.sharedPrefs.putString("snoop_camera_email_address", emailAddress);
                activity.finish();
                return;
            }else {
                messageResId=R.string.invalid_account;
            }
        }
        EditEmailAddressActivity.showMessage(activity, messageResId);
    }

    public EmailSaveListener(EditEmailAddressActivity activity) {
        this.activity = activity;
    }
}
