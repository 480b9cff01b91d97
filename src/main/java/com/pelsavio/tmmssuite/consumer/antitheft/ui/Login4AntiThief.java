/*
 * Asks the user to set up or sign in to an account. onCreate reads the launching intent and picks
 * request code 102 when the source extra is "from_ldp", or 101 otherwise. The code selects the
 * description text and is later passed by launchMainEntry to NotificationHelper. A local receiver
 * is registered for account-created, login, credential-query and token-error actions, and it is
 * removed in onDestroy. onCreateDialog builds one dialog, used when the connection fails.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import app.apkmanager.DispatchClickListener;

import app.expandlist.ClickListenerWrapper;

import androidx.appcompat.app.h0_2;

import app.icon.AppUtils;


import app.coroutine.AppScope;

import dialog.AlertDialogBuilder;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import notification.NotificationHelper;

/**
 * This activity is used to guide user to signIn by setUp.
 */
public class Login4AntiThief extends TrackedActivity {
    public static final String TAG = AppScope.tagFor(Login4AntiThief.class);
    /**
     * Read from the "fromWhichNtn" extra and -1 when that extra is absent.
     */
    public int sourceNtn = -1;
    public final h0_2 resultReceiver = new h0_2(this, 14);
    /**
     * Either 101 or 102, set in onCreate and reused by launchMainEntry.
     */
    public int requestCode;

    /**
     * Hands the main-entry intent to NotificationHelper.launchTarget together with the request
     * code chosen in onCreate.
     */
    public final void launchMainEntry() {
        Intent data = new Intent(this, TmmsSuiteComMainEntry.class);
        NotificationHelper.launchTarget(this, requestCode, data, 0,
                null, null,
                null, 248);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.permissions_dialog_title_grant);
        setContentView(R.layout.signin_for_antithief);
        Intent receivedIntent = getIntent();
        sourceNtn = receivedIntent.getIntExtra("fromWhichNtn", -1);
        String source = receivedIntent.getStringExtra("is_source");
        // isEmpty checks for null before equals is called. A missing or different source yields
        // 101.
        if (!TextUtils.isEmpty(source) && source.equals("from_ldp")) {
            requestCode = 102;
        } else {
            requestCode = 101;

        }

        // update feature descrition
        TextView feature_desc_view = (TextView) findViewById(R.id.tv_feature_desc);
        // 102 shows the LDP sign-in description, and 101 shows the PC one.
        feature_desc_view.setText(
                requestCode == 102 ? R.string.ldp_signin_desc : R.string.pc_signin_desc);
        final RelativeLayout firstLayout = (RelativeLayout) findViewById(
                R.id.ly_setup_account);
        // A tap on the setup row is dispatched through DispatchClickListener, wrapped like the
        // other click handlers.
        firstLayout.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 9)));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tmmssuite.consumer.createaccount.success");
        filter.addAction("com.tmmssuite.consumer.login.success");
        filter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromLdp.succ");
        filter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");

        // Paired with the unregister call in onDestroy.
        AppUtils.registerLocalReceiver(this, resultReceiver, filter);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Errors while unregistering are printed and not rethrown, so the activity still finishes
        // destroying.
        try {
            AppUtils.unregisterReceiver(this, resultReceiver);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(int id, Bundle bundle) {
        switch (id) {
        case 1016:
            AlertDialogBuilder mergeAlert = new AlertDialogBuilder(
                    this);
            mergeAlert.setTitle(R.string.unable_contact_tm);
            mergeAlert.setMessage(R.string.unable_connect_internet);
            mergeAlert.setPositiveButton(R.string.ok, new DismissDialogClickListener(2));
            return mergeAlert.create();
        }
        return null;
    }

}
