/*
 * Handles clicks on the account base-info page. The location field opens the page's location
 * dialog if one exists. The sign-in message starts login and closes the page. The next button
 * validates the form, shows a blocking progress dialog and asks the network job manager whether
 * the entered email already has an account. Other view ids are ignored.
 */
package app.account.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core2.TmmsLogger2;
import notification.NotificationHelper;
import app.evrivo.DialogCancelListener;

public final class BaseInfoClickListener implements View.OnClickListener {
    public final CreateAccountBaseInfoPageActivity activity;

    @Override
    public void onClick(View view) {
        CreateAccountBaseInfoPageActivity page = this.activity;
        int id = view.getId();
        if (id != R.id.sp_location) {
            if (id != R.id.btn_next) {
                if (id == R.id.tv_email_sign_in_msg) {
                    if (page.pendingInput != null) {
                        String TAG = Login.TAG;
                    }
                    // Passes 112 and this page to start login, then finishes the page.
                    NotificationHelper.startLogin(112, page);
                    page.finish();
                }
                return;
            }
            TmmsLogger2.debugMessage("click next");
            String TAG = CreateAccountBaseInfoPageActivity.TAG;
            // All four checks run before the combined test, so every invalid field can show its
            // error at once rather than stopping at the first failure.
            boolean emailValid = page.validateEmail();
            boolean firstNameValid = page.validateName(page.firstNameInput);
            boolean lastNameValid = page.validateName(page.lastNameInput);
            // Phone is validated only in the new-account flow or when the region is locked. With
            // both flags false it counts as valid without a check, so an empty phone still passes.
            boolean phoneValid = !page.isNewAccountFlow && !page.isRegionLocked ? true : page.validatePhone();
            if (!(emailValid && firstNameValid && lastNameValid && phoneValid)) {
                return;
            }
            page.progressDialog = new ProgressDialog(page);
            page.progressDialog.setMessage(page.getResources().getString(R.string.wait));
            page.progressDialog.setIndeterminate(true);
            // Back cannot cancel this dialog, so the cancel listener runs only if code calls
            // cancel() on it.
            page.progressDialog.setCancelable(false);
            page.progressDialog.setOnCancelListener(new DialogCancelListener(page, 5));
            // An exception from show is swallowed, so the account check below still starts even if
            // the dialog never appears.
            try {
                page.progressDialog.show();
            } catch (Exception e) {
            }
            // The email is kept in pendingInput, which the sign-in branch above tests, before the
            // check request uses it.
            page.pendingInput = page.emailInput.getText().toString();
            NetworkJobManager.getInstance(page).startCheckAccountExists(false, page.pendingInput);
            return;
        }
        Dialog dialog = page.locationDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    public BaseInfoClickListener(CreateAccountBaseInfoPageActivity activity) {
        super();
        this.activity = activity;
    }
}
