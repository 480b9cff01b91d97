/*
 * Shows the account setup screen with sign-in, create-account and help options, and reacts to
 * results that arrive by two routes. All three clickable views share one click handler, each
 * wrapped in its own ClickListenerWrapper. SubscriptionEvent values arrive from the event bus
 * through a collector tied to this activity's job, and two broadcast actions reach resultReceiver.
 * onCreate starts both listeners; onDestroy cancels the job, unregisters the receiver, drops any
 * progress dialog and clears callbacks stored under this activity's string form.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import app.icon.AppUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;
import androidx.biometric.NoticeOkListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import kotlinx.coroutines.CompletableJob;

import app.account.ui.SetUpAccountPageClickListener;

import app.evrivo.ResultHandler;

import app.core.CoroutineJobs;

import app.expandlist.ClickListenerWrapper;

import coroutine.Logger;
import app.coroutine.AppScope;
import app.sso.SubscriptionEvent;

import app.core.EventBus;


import app.sso.AppAuth;

import lazy.LazyValue;

public class SetUpAccountPageActivity extends TrackedActivity
{
    public static final String TAG = AppScope.tagFor(SetUpAccountPageActivity.class);
    public Button signInButton;
    public Button createAccountButton;
    /**
     * dismissProgressDialog resets this to null after dismissing it, so a repeat call does
     * nothing.
     */
    public ProgressDialog progressDialog;
    public final h0_2 resultReceiver = new h0_2(this, 20);
    public final SetUpAccountPageClickListener clickHandler = new SetUpAccountPageClickListener(this);

    /**
     * Parent job of the event-bus collector started in onCreate; cancelling it in onDestroy ends
     * that collection.
     */
    public final CompletableJob job;

    public SetUpAccountPageActivity() {
        super();
        LazyValue lazyInstance = EventBus.lazyInstance;
        this.job = CoroutineJobs.createJob();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_account);
        signInButton = findViewById(R.id.btn_sign_in);
        createAccountButton = findViewById(R.id.btn_create_account);
        signInButton.setOnClickListener(new ClickListenerWrapper(clickHandler));
        createAccountButton.setOnClickListener(new ClickListenerWrapper(clickHandler));
        getSupportActionBar().setTitle(getString(R.string.setup_account_complete_purchase));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        EventBus eventBus = CoroutineJobs.getEventBus();
        ResultHandler handler = new ResultHandler(this, 6);
        // The collector runs on the main dispatcher, so handler runs on the UI thread until the
        // job is cancelled.
        eventBus.launchCollector(this.job, kotlinx.coroutines.Dispatchers.getMain(), SubscriptionEvent.class, handler);
        String primary = getString(R.string.setup_account_sign_in_first);
        String secondary = getString(R.string.setup_account_sign_in_second);
        // The second string becomes the first line. StyleSpan(1) is Typeface.BOLD, so with a
        // seven-character second string the span covers indices 0 to 7, and the newline and first
        // string stay in normal weight.
        SpannableStringBuilder signInText = new SpannableStringBuilder(secondary + "\n" + primary);
        signInText.setSpan(new StyleSpan(1), 0, secondary.length(), 0);

        String primary2 = getString(R.string.setup_account_create_an_account_first);
        String secondary2 = getString(R.string.setup_account_create_an_account_second);
        SpannableStringBuilder createAccountText = new SpannableStringBuilder(secondary2 + "\n" + primary2);
        createAccountText.setSpan(new StyleSpan(1), 0, secondary2.length(), 0);

        createAccountButton.setText(createAccountText);
        signInButton.setText(signInText);
        ((TextView) findViewById(R.id.tv_help)).setOnClickListener(new ClickListenerWrapper(clickHandler));
        IntentFilter intentFilter = new IntentFilter();

        // Only a credential-query success and an access-token error reach resultReceiver.
        intentFilter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromSetupAccountActivity.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
        int receiverFlags = AppUtils.receiverFlags;
        AppUtils.registerLocalReceiver(this, resultReceiver, intentFilter);

    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        LazyValue lazyInstance = EventBus.lazyInstance;
        CoroutineJobs.cancelJob(this.job);

        // An exception from unregistering is printed rather than thrown, so the dialog dismissal
        // and callback clearing below still run.
        try
        {
            AppUtils.unregisterReceiver(this, resultReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        dismissProgressDialog();
        AppAuth.clearCallbacks(this.toString());
    }

    /**
     * Empty body: pressing back leaves this screen open.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs here as well as in onDestroy, and the null check lets the second call do
        // nothing.
        dismissProgressDialog();
        Logger.enabled = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logger.enabled is a shared static flag, set only here and cleared on pause and on window
        // detach.
        Logger.enabled = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.enabled = false;
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final Dialog onCreateDialog(final int id,final Bundle bundle) {
        // Only dialog id 1016 builds a dialog; any other id yields null.
        if (id != 1016) {
            return null;
        }
        // A single OK button, whose clicks go to NoticeOkListener.
        return new AlertDialog.Builder(this).setTitle(R.string.unable_contact_tm 
				).setMessage(R.string.unable_connect_internet 
				).setPositiveButton(R.string.ok, 
				new NoticeOkListener(this, 5)
				).create();
    }
}
