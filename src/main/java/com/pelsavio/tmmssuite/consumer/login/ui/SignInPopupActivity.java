/*
 * Password prompt for the account passed in the "account" extra. It shows the address masked and
 * checks the typed password locally. If the device is online, it starts credential creation
 * through NetworkJobManager while a progress dialog waits. Results come back as local broadcasts
 * for the access-token success and error actions, delivered to SignInResultReceiver, which is
 * registered in onCreate and unregistered in onDestroy. Error dialogs are built by id in
 * onCreateDialog. The static signInPopupShown flag on TmmsSuiteComMainEntry is true from onCreate
 * until onDestroy.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceUtil;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import java.util.regex.Pattern;

import app.expandlist.ClickListenerWrapper;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;

import app.coroutine.AppScope;

import dialog.AlertDialogBuilder;

import icon.UiUtils;

import app.ui.listeners.SignInDialogClickListener;
import app.ui.listeners.SignInPopupCancelListener;
import app.ui.listeners.SignInPopupConfirmListener;
import app.ui.listeners.SignInPopupKeyListener;
import app.ui.listeners.SignInResultReceiver;

import app.applock.lockscreen.CallbackRunner;

import app.evrivo.DialogCancelListener;

import app.common2.AccountUtils;

public class SignInPopupActivity extends BaseActivity {
    public static final String TAG = AppScope.makeTag(SignInPopupActivity.class);
    public String accountEmail;
    public TextView accountText;
    public EditText passwordEdit;
    public Button signInButton;
    public Button cancelButton;
    public TextView notesText;
    public TextView title_text;
    public TextView forgetPasswordLink;
    public TextView errorText;
    public ProgressDialog progressDialog;
    public NetworkJobManager networkJobManager = null;
    public String credentialToken = null;
    /**
     * Starts at -1 and picks the support tracking ID when dialog 274 is built.
     */
    public int serverErrorCode = -1;
    public final SignInResultReceiver resultReceiver = new SignInResultReceiver(this);

    /**
     * Each check that fails shows either a message or the no-network dialog, and returns without
     * starting a request.
     */
    public final void submitPassword() {
        String pw = this.passwordEdit.getText().toString();
        // An empty field shows the required-text message. Next, the pattern accepts 4 to 50
        // characters other than line breaks, so "abc" gets the incorrect message while "abcd"
        // passes.
        if (this.passwordEdit.getText().toString().length() < 1) {
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.text_required);
            return;
        }
        if (!Pattern.compile("^.{4,50}$").matcher(pw).matches()) {
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.incorrect);
            return;
        }
        boolean isNetworkAvailable = false;
        // Only a connected active network counts. No connectivity service, no active network, or a
        // network still connecting all lead to dialog 1017, the no-internet dialog built in
        // onCreateDialog.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                isNetworkAvailable = info.isConnected();
                TmmsLogger2.warnTagged(TAG, "Netowrk status is " + isNetworkAvailable);
            }
        }
        if (!isNetworkAvailable) {
            showDialog(1017);
            return;
        }
        // The returned token is kept in credentialToken before the cancelable progress dialog is
        // shown. An exception from show is swallowed, and the request that already started is left
        // running.
        this.credentialToken = this.networkJobManager.startCreateCredential(false, this.accountEmail, this.passwordEdit.getText().toString());
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.wait));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new DialogCancelListener(this, 8));
        try {
            this.progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because the
        // platform needs features requested before content is added.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.networkJobManager = NetworkJobManager.getInstance(getApplicationContext());
        new Intent();
        this.accountEmail = getIntent().getStringExtra("account");
        IntentFilter resultIntentFilter = new IntentFilter();
        resultIntentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ");
        resultIntentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
        int flags = UiUtils.defaultFlags;
        // The receiver is registered before the layout is inflated, so it is already listening by
        // the time a request can start.
        AppUtils.registerLocalReceiver(this, this.resultReceiver, resultIntentFilter);
        setContentView(R.layout.password_check);
        this.title_text = (TextView) findViewById(com.google.android.material.R.id.alertTitle);
        this.accountText = (TextView) findViewById(R.id.signin_account);
        this.passwordEdit = (EditText) findViewById(R.id.password_chk_edit);
        this.signInButton = (Button) findViewById(R.id.password_chk_ok);
        this.cancelButton = (Button) findViewById(R.id.password_chk_cancel);
        this.notesText = (TextView) findViewById(R.id.password_chk_notes);
        this.forgetPasswordLink = (TextView) findViewById(R.id.forget_password_link);
        this.errorText = (TextView) findViewById(R.id.tv_error_msg);
        this.signInButton.setOnClickListener(new ClickListenerWrapper(new SignInPopupConfirmListener(this)));
        this.passwordEdit.setHint(R.string.password);
        this.passwordEdit.setOnKeyListener(new SignInPopupKeyListener(this));
        String language = getResources().getConfiguration().locale.toString();
        this.title_text.setText(R.string.sign_in);
        this.notesText.setText(R.string.prefill_email_dialog_content);
        // Show the account with most of its local part masked
        if (!"".equals(this.accountEmail)) {
            // With local part "a" this gives "*@host", with "ab" it gives "a*@host", and with
            // "alice" it gives "al***@host". The domain part is kept whole.
            String accountEmailToken = this.accountEmail.split("@")[0];
            String accountEmailPass = "";
            if (accountEmailToken.length() == 1) {
                accountEmailPass = "*@" + this.accountEmail.split("@")[1];
            } else {
                if (accountEmailToken.length() == 2) {
                    accountEmailPass = accountEmailToken.substring(0, 1) + "*@" + this.accountEmail.split("@")[1];
                } else {
                    accountEmailPass = accountEmailToken.substring(0, 2) + "***@" + this.accountEmail.split("@")[1];
                }
            }
            this.accountText.setText(accountEmailPass);
        }
        this.signInButton.setText(R.string.sign_in);
        String strForgetPasswordURL = getResources().getString(R.string.forgot_password);
        // The forgot-password string is a format with one slot for the account-specific URL.
        // Rendering it as HTML and setting LinkMovementMethod makes the link tappable in place.
        String strForgetPasswordURL2 = String.format(strForgetPasswordURL, ServiceUtil.getForgetPwdUrl(this, this.accountEmail));
        this.forgetPasswordLink.setText(Html.fromHtml(strForgetPasswordURL2));
        this.forgetPasswordLink.setMovementMethod(LinkMovementMethod.getInstance());
        this.cancelButton.setOnClickListener(new ClickListenerWrapper(new SignInPopupCancelListener(this)));
        this.passwordEdit.postDelayed(new CallbackRunner(this.passwordEdit, 12), 300);
        UiUtils.setupWindow(this);
        // Cleared again in onDestroy, right after the receiver is unregistered.
        TmmsSuiteComMainEntry.signInPopupShown = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            UiUtils.unregisterLocalReceiver(this, this.resultReceiver);
        } catch (Exception ignored) {
        }
        TmmsSuiteComMainEntry.signInPopupShown = false;
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Under the managed-dialog API this normally runs once per id, so dialog 274 reads
        // serverErrorCode only when it is first built. Codes 95000518, 95000519 and 95000606 give
        // SI1, SI2 and SI3, and any other code gives an empty tracking ID. Each dialog's OK button
        // gets a SignInDialogClickListener with its own index: 2, 1 or 0. Unknown ids return null.
        switch (id) {
            case 274:
                LayoutInflater inflater = getLayoutInflater();
                View messageView = inflater.inflate(R.layout.ikb_dialog_message, null);
                TextView text = (TextView) messageView.findViewById(R.id.tv_dialog_message);
                text.setText(R.string.server_eol_desc);
                SupportDetailLink sdl = (SupportDetailLink) messageView.findViewById(R.id.ikb_support_link);
                int errorCode = this.serverErrorCode;
                String trackingId = "";
                if (errorCode == 95000518) {
                    trackingId = "SI1";
                } else if (errorCode == 95000519) {
                    trackingId = "SI2";
                } else if (errorCode == 95000606) {
                    trackingId = "SI3";
                }
                sdl.setSupportURL(AccountUtils.getSupportUrl(this, "SignIn", trackingId));
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.server_eol_title);
                builder.customView = messageView;
                builder.hasCustomView = true;
                builder.setPositiveButton(R.string.ok, new SignInDialogClickListener(this, 2));
                return builder.create();
            case 1016:
                AlertDialogBuilder builder2 = new AlertDialogBuilder(this);
                builder2.setTitle(R.string.unable_contact_tm);
                builder2.setMessage(R.string.server_unavailable_msg);
                builder2.setPositiveButton(R.string.ok, new SignInDialogClickListener(this, 1));
                return builder2.create();
            case 1017:
                AlertDialogBuilder builder3 = new AlertDialogBuilder(this);
                builder3.setTitle(R.string.unable_contact_tm);
                builder3.setMessage(R.string.unable_connect_internet);
                builder3.setPositiveButton(R.string.ok, new SignInDialogClickListener(this, 0));
                return builder3.create();
            default:
                return null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back press returns result code 102 with the launching intent before the normal back
        // handling closes the activity.
        setResult(102, getIntent());
        super.onBackPressed();
    }
}
