/*
 * Runs the second create-account page, where the user enters and repeats a password for the
 * account passed in as the account_info extra. onCreate shows that account's user name, gives both
 * password fields one shared focus listener and text watcher, and routes the email view and create
 * button to one click listener. It also registers resultReceiver for registration success,
 * registration error and key-retrieval error broadcasts until onDestroy removes it.
 * validatePassword and validateRepassword apply the same length and character rules and write the
 * result into their error views, and pwdStrengthDialog explains the current strengthLevel.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;

import com.nulabinc.zxcvbn.Zxcvbn;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.icon.AppUtils;

import app.account.ui.AccountInfo;
import app.account.ui.DismissClickListener;
import app.account.ui.FieldTextWatcher;
import app.account.ui.PwdPageClickListener;

import app.callblock.listeners.ScamContactFocusListener;

import dialog.AlertDialogBuilder;

import app.expandlist.ClickListenerWrapper;

public class CreateAccountPwdPageActivity extends TrackedActivity {
    public EditText pwdInput;
    public EditText repwdInput;
    public TextView pwdErrorView;
    public TextView repwdErrorView;
    public TextView emailView;
    public ImageView pwdHintIcon;
    public ImageView repwdHintIcon;
    public ImageView pwdImageHint;
    public ImageView repwdImageHint;
    public CheckBox receiveMsgCheck;
    public ProgressDialog progressDialog;

    /**
     * Read by pwdStrengthDialog; it starts as "short".
     */
    public String strengthLevel = "short";

    public Button createButton;

    /**
     * Static, so one estimator is shared by every instance of this page.
     */
    public static final Zxcvbn passwordEstimator = new Zxcvbn();

    public AccountInfo accountInfo;

    public final FieldTextWatcher pwdWatcher = new FieldTextWatcher(this, 1);
    public final ScamContactFocusListener focusListener = new ScamContactFocusListener(this, 2);
    public final PwdPageClickListener clickListener = new PwdPageClickListener(this);
    public final h0_2 resultReceiver = new h0_2(this, 18);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_second);
        getSupportActionBar().setTitle(getString(R.string.create_an_account));
        // Needs the account_info extra; its userName fills emailView below.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        emailView = (TextView)findViewById(R.MenuIds.tv_email);
        pwdInput = (EditText) findViewById(R.MenuIds.et_pwd);
        repwdInput = (EditText) findViewById(R.MenuIds.et_repwd);
        pwdErrorView = (TextView) findViewById(R.MenuIds.tv_pwd_error_msg);
        repwdErrorView = (TextView) findViewById(R.MenuIds.tv_repwd_error_msg);
        pwdHintIcon = (ImageView) findViewById(R.MenuIds.icon_pwd_hint);
        repwdHintIcon = (ImageView) findViewById(R.MenuIds.icon_repwd_hint);
        pwdImageHint = (ImageView) findViewById(R.MenuIds.img_pwd_hint);
        repwdImageHint = (ImageView) findViewById(R.MenuIds.img_repwd_hint);
        receiveMsgCheck = (CheckBox) findViewById(R.MenuIds.cb_receive_msg);
        createButton = (Button) findViewById(R.MenuIds.btn_create_account);

        // The email view and the create button share one listener, each through its own
        // ClickListenerWrapper.
        emailView.setOnClickListener(new ClickListenerWrapper(clickListener));
        emailView.setText(accountInfo.userName);
        createButton.setOnClickListener(new ClickListenerWrapper(clickListener));

        pwdInput.setOnFocusChangeListener(focusListener);
        pwdInput.addTextChangedListener(pwdWatcher);
        repwdInput.setOnFocusChangeListener(focusListener);
        repwdInput.addTextChangedListener(pwdWatcher);
        // Covers success and error of registration and the super-key retrieval error; the receiver
        // stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.erro");
        filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro");
        int receiverFlags = AppUtils.receiverFlags;
        app.icon.AppUtils.registerLocalReceiver(this, resultReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored so that destruction still completes.
        try {
            AppUtils.unregisterLocalReceiver(this, resultReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Hides both hint images and blanks the error text in red first, so each call starts from a
     * clean state.
     */
    public final boolean validatePassword() {
        pwdImageHint.setVisibility(View.GONE);
        pwdHintIcon.setVisibility(View.GONE);
        pwdErrorView.setText("");
        pwdErrorView.setTextColor(getResources().getColor(R.color.red));
        String password = pwdInput.getText().toString();
        // If the password is empty and the repeat field already shows input_empty, this message
        // stays blank so the empty warning appears only once; both paths return false.
        if (TextUtils.isEmpty(password)) {
            String repwd = repwdErrorView.getText().toString();
            if (getString(R.string.input_empty).equals(repwd)) {
                return false;
            } else {
                pwdErrorView.setText(R.string.input_empty);
                return false;
            }
        } else {
            // Length is checked before the pattern, so a seven-character entry gets the short hint
            // rather than the character error.
            if (password.length() < 8) {
                pwdErrorView.setText(R.string.pwd_remainder_short_hint);
                return false;
            }
            // Allows 8 to 50 letters, digits or listed symbols; a 51-character password, or one
            // with a space, gets past the length check above but fails here with the character
            // error.
            if (!AppUtils.matchesPattern(password, "^[a-zA-Z0-9~!\\\\@#$%+|()\\^*_\\-=\\[\\]{};:,./?]{8,50}$")) {
                pwdErrorView.setText(R.string.pwd_remainder_character_error);
                return false;
            }
        }
        return true;
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only id 1016 drops out of the switch to build the server-unavailable dialog; every other
        // id returns the platform default.
        switch (id) {
            default:
                return super.onCreateDialog(id);

            case 1016:
        }

        AlertDialogBuilder dlg = new AlertDialogBuilder(this);
        dlg.setTitle(R.string.unable_contact_tm);
        dlg.setMessage(R.string.server_unavailable_msg);
        dlg.setPositiveButton(R.string.ok, new DismissClickListener(2));
        return dlg.create();
    }

    /**
     * Mirrors validatePassword for the repeat field, and skips its own empty warning when
     * pwdErrorView already shows input_empty.
     */
    public final boolean validateRepassword() {
        repwdImageHint.setVisibility(View.GONE);
        repwdHintIcon.setVisibility(View.GONE);
        repwdErrorView.setText("");
        repwdErrorView.setTextColor(getResources().getColor(R.color.red));
        String repassword = repwdInput.getText().toString();
        if (TextUtils.isEmpty(repassword)) {
            String pwd = pwdErrorView.getText().toString();
            if (getString(R.string.input_empty).equals(pwd)) {
                return false;
            } else {
                repwdErrorView.setText(R.string.input_empty);
                return false;
            }
        } else {
            if (repassword.length() < 8) {
                repwdErrorView.setText(R.string.pwd_remainder_short_hint);
                return false;
            }
            if (!AppUtils.matchesPattern(repassword, "^[a-zA-Z0-9~!\\\\@#$%+|()\\^*_\\-=\\[\\]{};:,./?]{8,50}$")) {
                repwdErrorView.setText(R.string.pwd_remainder_character_error);
                return false;
            }
        }
        return true;
    }

    /**
     * Starts with the short hint and replaces it only for weak, good or strong, so an empty, null
     * or unknown strengthLevel shows the short hint; the dialog is built and shown directly, not
     * through onCreateDialog.
     */
    public void pwdStrengthDialog(View view) {
        int msg = R.string.pwd_remainder_short_hint;
        if (!TextUtils.isEmpty(strengthLevel) && !strengthLevel.equals("short")) {
            if (strengthLevel.equals("weak")) {
                msg = R.string.pwd_remainder_weak_hint;
            } else if (strengthLevel.equals("good")) {
                msg = R.string.pwd_remainder_good_hint;
            } else if(strengthLevel.equals("strong")) {
                msg = R.string.pwd_remainder_strong_hint;
            }
        } 
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DismissClickListener(0));
        alertDialogBuilder.create().show();
    }
}
