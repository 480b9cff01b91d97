/*
 * Gives the page activity the same click routing as the setup-account dialog's listener. Create
 * account ends the AppAuth session first when OIDC is enabled, and otherwise opens the base-info
 * page. Sign-in needs network, or dialog 1016 is shown. With network, a non-empty client token
 * wins, then saved SSO accounts, and only with neither does an end session run before login. Help
 * opens the IAPHELP page.
 */
package app.account.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.ArrayList;

import app.common2.AccountUtils;
import app.icon.AppUtils;
import app.sso.AppAuth;
import app.sso.ConfigValueProvider;

public final class SetUpAccountPageClickListener implements View.OnClickListener {
    public final SetUpAccountPageActivity activity;

    @Override
    public void onClick(View view) {
        SetUpAccountPageActivity host = this.activity;
        int id = view.getId();
        if (id != R.id.btn_create_account) {
            if (id != R.id.btn_sign_in) {
                if (id == R.id.tv_help) {
                    AccountUtils.openHelpPage(host, "IAPHELP");
                }
            } else {
                String TAG = SetUpAccountPageActivity.TAG;
                if (AppUtils.isNetworkAvailable(host)) {
                    String clientToken = ConfigValueProvider.getClientToken(host.getApplicationContext());
                    ArrayList ssoAccounts = ConfigValueProvider.getSsoAccounts(host.getApplicationContext());
                    if (!clientToken.equals("")) {
                        // dismissProgressDialog runs before the field is replaced, so an earlier
                        // dialog is not left on screen without a reference.
                        host.dismissProgressDialog();
                        host.progressDialog = new ProgressDialog(host);
                        host.progressDialog.setIndeterminate(true);
                        host.progressDialog.setMessage(host.getString(R.string.wv_loading));
                        // The loading dialog is shown before the query is queued, and no cancel
                        // listener is set on it here.
                        host.progressDialog.show();
                        // The success string differs from the dialog's and ends in
                        // QueryCredentialFromSetupAccountActivity.succ.
                        NetworkJobManager.getInstance(host)
                                .startQueryCredentialWithClientToken(clientToken,
                                "com.pelsavio.tmmssuite.QueryCredentialFromSetupAccountActivity.succ");
                    } else if (!ssoAccounts.isEmpty()) {
                        SsoLoginActivity.launchForPage(112, host);
                    } else {
                        // The mode 0 callback starts plain login once the end session completes.
                        AppAuth.startEndSession(host, host.toString(), new SetUpAccountPageCallback(host, 0));
                    }
                } else {
                    host.showDialog(1016);
                }
            }
            // Every non-create click returns here, including unknown ids.
            return;
        }
        String TAG = SetUpAccountPageActivity.TAG;
        if (AppAuth.shouldUseOidc()) {
            // The mode 1 callback starts login with mode 28 after the session ends.
            AppAuth.startEndSession(host, host.toString(), new SetUpAccountPageCallback(host, 1));
        } else {
            host.startActivity(new Intent(host, CreateAccountBaseInfoPageActivity.class));
        }
    }

    public SetUpAccountPageClickListener(SetUpAccountPageActivity activity) {
        super();
        this.activity = activity;
    }
}
