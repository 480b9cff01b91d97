/*
 * Shows a dialog-styled screen offering sign-in, account creation and a help link, which neither
 * the back key nor an outside touch can close. The constructor creates scopeJob, and onCreate
 * launches an EventBus collector of SubscriptionEvent under it. onCreate also registers
 * resultReceiver for setup-finish, credential-query success and token-error broadcasts. onDestroy
 * cancels the job, unregisters the receiver, dismisses any progress dialog and clears AppAuth
 * callbacks keyed by this object's toString. Logger.dialogVisible is set true on resume and false
 * on pause or detach.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;
import androidx.biometric.NoticeOkListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import hashing.HashUtils;

import app.sso.SubscriptionEvent;
import app.sso.AppAuth;

import kotlinx.coroutines.CompletableJob;

import app.icon.AppUtils;

import app.account.ui.SetUpAccountDialogClickListener;

import app.evrivo.ResultHandler;

import lazy.LazyValue;

import app.core.CoroutineJobs;
import app.core.EventBus;

import app.expandlist.ClickListenerWrapper;

import app.coroutine.AppScope;
import coroutine.Logger;

import app.core2.TmmsLogger2;

public class SetUpAccountDialog extends BaseActivity {
    public static final String TAG = AppScope.tagOf(SetUpAccountDialog.class);
    /**
     * This is the parent job of the SubscriptionEvent collector; cancelling it in onDestroy stops
     * collection.
     */
    public final CompletableJob scopeJob;

    public Button signInButton;
    public Button createAccountButton;
    public ProgressDialog progressDialog;

    public SetUpAccountDialog() {
        LazyValue lazyInstance = EventBus.lazyInstance;
        this.scopeJob = CoroutineJobs.createJob();
    }

    public final SetUpAccountDialogClickListener clickHandler = new SetUpAccountDialogClickListener(this);
    public final h0_2 resultReceiver = new h0_2(this, 19);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before super.onCreate
        // and setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_account_dialog);

        LazyValue lazyInstance = EventBus.lazyInstance;
        EventBus bus = CoroutineJobs.getEventBus();
        // ResultHandler with code 5 receives each SubscriptionEvent on the default dispatcher
        // until scopeJob is cancelled.
        bus.launchCollectorWithDefaultDispatcher(scopeJob, SubscriptionEvent.class, 
            new ResultHandler(this, 5));

        signInButton = (Button) findViewById(R.MenuIds.btn_sign_in);
        createAccountButton = (Button) findViewById(R.MenuIds.btn_create_account);

        signInButton.setOnClickListener(new ClickListenerWrapper(clickHandler));
        createAccountButton.setOnClickListener(new ClickListenerWrapper(clickHandler));
        // Together with the empty onBackPressed, neither an outside touch nor the back key closes
        // this screen.
        setFinishOnTouchOutside(false);
        String str1 = getString(R.string.setup_account_sign_in_first);
        String str2 = getString(R.string.setup_account_sign_in_second);
        // Each button shows its second string in bold on the first line and its first string
        // below; the span runs from 0 to the heading's length, so a 7-character heading is bold at
        // indices 0 to 6.
        SpannableStringBuilder ssb = new SpannableStringBuilder(HashUtils.concat(str2, "\n", str1));
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), 0);

        String str3 = getString(R.string.setup_account_create_an_account_first);
        String str4 = getString(R.string.setup_account_create_an_account_second);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(HashUtils.concat(str4, "\n", str3));
        ssb2.setSpan(new StyleSpan(Typeface.BOLD), 0, str4.length(), 0);
        createAccountButton.setText(ssb2);
        signInButton.setText(ssb);

        ((TextView) findViewById(R.MenuIds.tv_help)).setOnClickListener(
            new ClickListenerWrapper(clickHandler));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.setupaccount.finish");
        filter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromSetupAccountDialog.succ");
        filter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
        int receiverFlags = AppUtils.receiverFlags;
        app.icon.AppUtils.registerLocalReceiver(this, resultReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TmmsLogger2.debugMessage("setupaccount dialog destory");
        LazyValue lazyInstance = EventBus.lazyInstance;
        // Stops the collector that onCreate launched; a failed unregister below is only printed.
        CoroutineJobs.cancelJob(scopeJob);
        try {
            AppUtils.unregisterLocalReceiver(this, resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProgress();
        // Passes this activity's toString as the key to AppAuth.clearCallbacks.
        AppAuth.clearCallbacks(toString());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This also runs from onDestroy; the null check in dismissProgress makes the later call a
        // no-op.
        dismissProgress();
        Logger.dialogVisible = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.dialogVisible = false;
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final Dialog onCreateDialog(int i, Bundle bundle) {
        // Only id 1016 yields a dialog, with the no-internet message; any other id returns null.
        switch (i) {
            case 1016:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet)
                    .setPositiveButton(R.string.ok,
                            new NoticeOkListener(this, 4))
                    .create();

            default:
                return null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.dialogVisible = true;
    }

    /**
     * Dismisses and drops the progress dialog, and does nothing when it is already null.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
