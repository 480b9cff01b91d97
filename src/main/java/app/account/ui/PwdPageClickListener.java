/*
 * Handles clicks on the account-creation password page. The email text closes the page. The create
 * button validates both password fields and checks they match. It then sends a registration
 * request built from the page's AccountInfo and the password, behind a blocking progress dialog.
 * Other ids are ignored.
 */
package app.account.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.nulabinc.zxcvbn.Zxcvbn;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountPwdPageActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core2.TmmsLogger2;
import app.evrivo.DialogCancelListener;

public final class PwdPageClickListener implements View.OnClickListener {
    public final CreateAccountPwdPageActivity activity;

    @Override
    public void onClick(View view) {
        CreateAccountPwdPageActivity page = this.activity;
        int id = view.getId();
        if (id != R.id.tv_email) {
            if (id == R.id.btn_create_account) {
                Zxcvbn zxcvbn = CreateAccountPwdPageActivity.passwordEstimator;
                // Both validators run before either result is used, so both fields can show their
                // errors in one tap.
                boolean passwordValid = page.validatePassword();
                boolean repasswordValid = page.validateRepassword();
                boolean ready = false;
                if (passwordValid && repasswordValid) {
                    String pwd = page.pwdInput.getText().toString();
                    String repwd = page.repwdInput.getText().toString();
                    // Equality is compared only after both fields pass; a mismatch puts its
                    // message under the repeat field and stops here.
                    if (pwd.equals(repwd)) {
                        ready = true;
                    } else {
                        TmmsLogger2.debugMessage("Password not match");
                        page.repwdErrorView.setText(R.string.create_account_pwd_not_match);
                    }
                }
                if (!ready) {
                    return;
                }
                TmmsLogger2.debugMessage("Send register account request");
                String password = page.pwdInput.getText().toString();
                AccountInfo accountInfo = page.accountInfo;
                String userName = accountInfo.userName;
                String fname = accountInfo.firstName;
                String lname = accountInfo.lastName;
                String phone = accountInfo.phone;
                // A missing phone or middle name goes out as an empty string, while user name and
                // first and last names are passed as stored, null included.
                if (phone == null) {
                    phone = "";
                }
                String middleName = accountInfo.middleName;
                if (middleName == null) {
                    middleName = "";
                }
                // Checkbox state becomes Y or N for the request.
                String receiveMsg = page.receiveMsgCheck.isChecked() ? "Y" : "N";
                NetworkJobManager.getInstance(page)
                        .startRegisterWithNewAccount(false, userName, password, fname, lname, phone, middleName, receiveMsg);
                // Unlike the base-info page, the request starts before the progress dialog is
                // built and shown.
                page.progressDialog = new ProgressDialog(page);
                page.progressDialog.setMessage(page.getResources().getString(R.string.wait));
                page.progressDialog.setIndeterminate(true);
                page.progressDialog.setCancelable(false);
                page.progressDialog.setOnCancelListener(new DialogCancelListener(page, 6));
                // An exception from show is swallowed; the request has already been sent by then.
                try {
                    page.progressDialog.show();
                } catch (Exception e) {
                }
            }
            return;
        }
        page.finish();
    }

    public PwdPageClickListener(CreateAccountPwdPageActivity activity) {
        super();
        this.activity = activity;
    }
}
