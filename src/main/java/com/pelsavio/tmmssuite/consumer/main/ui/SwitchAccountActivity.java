/*
 * Asks the user to re-enter the password of a linked account before switching to it. onCreate
 * reads the linked account, activation key, code type and over-seat flag from the intent, then
 * shows a masked form of the address. It also wires the forgot-password, sign-in and cancel
 * buttons and registers tokenReceiver for the access-token request results. Dialog ids select
 * error, confirmation, transfer and over-seat prompts, whose buttons go to
 * SwitchAccountClickListener, each with its own number. Back, the up arrow and any menu item
 * return to InputAKActivity, and onSubscriptionUpdated ends the flow at the main entry.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.evrivo.DialogCancelListener;
import app.icon.AppUtils;
import dialog.AlertDialogBuilder;
import app.expandlist.ClickListenerWrapper;
import app.coroutine.AppScope;

public class SwitchAccountActivity extends TrackedActivity {

    public NetworkJobManager jobManager;
    public String inputAk;
    public String linkedAccount;
    /**
     * Built once in onCreate from the current and linked accounts; shown by dialog 1101.
     */
    public String dialogMessage;
    public String activateCodeType;
    /**
     * False when the intent carries no "isOverSeat" extra.
     */
    public boolean isOverSeat;
    public EditText passwordInput;
    public TextView passwordErrorHint;
    public TextView linkedAccountView;
    public static final String TAG = AppScope.tagOf(SwitchAccountActivity.class);
    public String pendingAccount;
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        this.setContentView(R.layout.switch_account);
        getSupportActionBar().setTitle(this.getString(R.string.switch_account_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        app.icon.AppUtils.initActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");

        // tokenReceiver is a field initialiser, so it exists before onCreate runs even though it
        // is declared further down.
        AppUtils.registerLocalReceiver(this, tokenReceiver, intentFilter);

        jobManager = NetworkJobManager.getInstance(getApplicationContext());
        linkedAccount = getIntent().getStringExtra("linked_account");
        inputAk = getIntent().getStringExtra("input_ak");
        activateCodeType = getIntent().getStringExtra("ActivateCodeType");
        isOverSeat = getIntent().getBooleanExtra("isOverSeat", false);
        linkedAccountView = (TextView)findViewById(R.id.linked_account);
        // Masks the part before '@'. One character becomes '*'; two keep the first plus '*';
        // longer ones keep the first two plus '***'. For example, "ab@host" gives "a*@host" and
        // "alice@host" gives "al***@host". A null or empty address leaves the view unchanged.
        if (linkedAccount != null && !linkedAccount.equals("")){
            String strAccount = linkedAccount.split("@")[0];
            if (strAccount.length() == 1){
                strAccount = "*" + "@" + linkedAccount.split("@")[1];
            }else if (strAccount.length() == 2){
                strAccount = strAccount.substring(0, 1) +  "*" + "@" + linkedAccount.split("@")[1];
            }else{
                strAccount = strAccount.substring(0, 2) + "***" + "@" + linkedAccount.split("@")[1];
            }

            linkedAccountView.setText(strAccount);
        }
        TextView sign = (TextView) findViewById(R.id.forget_password);
        sign.setOnClickListener(new ClickListenerWrapper(new ForgetPasswordListener(this)));
        passwordInput = (EditText) findViewById(R.id.linked_password) ;
        passwordErrorHint = (TextView) findViewById(R.id.tv_pwd_error_hint);
        Button btnSignIn = (Button) findViewById(R.id.sign_in);
        btnSignIn.setOnClickListener(new ClickListenerWrapper(new SwitchAccountSubmitListener(this)));
        Button btnCancel = (Button) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new ClickListenerWrapper(new SwitchAccountClickListener2(this)));
        // Formatted once here, so the confirmation text shows the account held when the screen
        // opened.
        dialogMessage = String.format(getResources().getString(R.string.confirm_switch_dialog_des), jobManager.getAccount(), linkedAccount);
    }

    public final SwitchAccountReceiver tokenReceiver = new SwitchAccountReceiver(this);

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialogBuilder builder = null;
        switch (id) {
            case 1102:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.setMessage(R.string.server_unavailable_msg);
                builder.setPositiveButton(R.string.ok, new SwitchAccountClickListener(this, 6));
                return builder.create();
            case 1104:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.normal_error);
                builder.setMessage(R.string.server_unavailable);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new SwitchAccountClickListener(this, 5));
                return builder.create();
            case 1101:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.switch_account_title);
                builder.messageText = dialogMessage;
                builder.setPositiveButton(R.string.continue_scan, new SwitchAccountClickListener(this, 0));
                builder.setNegativeButton(R.string.cancel, new SwitchAccountClickListener(this, 8));
                builder.onKeyListener = new BackKeyDismissListener(2);
                return builder.create();
            case 1106:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.confirm_transfer_popup_title);
                builder.setMessage(R.string.confirm_transfer_popup_content);
                builder.cancelable = true;
                builder.cancelListener = new DialogCancelListener(this, 10);
                builder.setPositiveButton(R.string.ok, new SwitchAccountClickListener(this, 4));
                builder.setNegativeButton(R.string.cancel_button, new SwitchAccountClickListener(this, 3));
                builder.onKeyListener = new BackKeyDismissListener(1);
                return builder.create();

            case 1105:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.over_seat_title);
                // The over-seat text and the neutral button label switch on the same ViewFinder
                // check.
                builder.messageText = this.getResources().getString(ViewFinder.Companion.isCesspEnabled() ? R.string.over_seat_content4cessp : R.string.over_seat_content);
                builder.setPositiveButton(R.string.over_seat_left, new SwitchAccountClickListener(this, 2));
                builder.setNeutralButton(ViewFinder.Companion.isCesspEnabled() ? R.string.over_seat_right_cessp: R.string.over_seat_right, new SwitchAccountClickListener(this, 1));
                builder.onKeyListener = new BackKeyDismissListener(0);
                return builder.create();

            case 1107:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.setMessage(R.string.unable_connect_internet);
                builder.setPositiveButton(R.string.ok, new SwitchAccountClickListener(this, 7));
                return builder.create();

        }

        return null;
    }

    /**
     * Returns to activation-key entry tagged with page 111 and finishes, so this screen is not on
     * the back stack afterwards.
     */
    public final void openInputAk() {
        Intent intent = new Intent(this, InputAKActivity.class);
        intent.putExtra("from_page", 111);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        openInputAk();
    }

    /**
     * Every menu item, the up arrow included, is consumed by returning to key entry.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        openInputAk();
        return true;
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Unregister failures are swallowed so the rest of teardown is not interrupted.
        try{
            app.icon.AppUtils.unregisterLocalReceiver(this, tokenReceiver);
        } catch (Exception e){}
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Shows a long toast, records activation telemetry, opens the main entry and finishes.
     */
    public final void onSubscriptionUpdated() {
        Toast.makeText(getApplicationContext(), getString(R.string.subscription_updated),Toast.LENGTH_LONG).show();
        TelemetryCollectionManager.activationLogin();
        Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
        startActivity(intent);
        finish();
    }
}
