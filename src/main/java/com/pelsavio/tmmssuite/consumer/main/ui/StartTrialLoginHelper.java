/*
 * Starts sign-in from the start-trial flow. The constructor registers a local receiver for a
 * credential query success action and an access token error action; destroy dismisses the progress
 * dialog and unregisters that receiver, so each helper needs destroy when its screen goes away.
 * tryStartSignIn picks a route: no network shows an error dialog and returns false, a stored token
 * starts a credential query behind a progress dialog, saved credentials open the SSO login page,
 * and otherwise the result is AppAuth.shouldUseOidc().
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.ArrayList;

import app.coroutine.AppScope;
import dialog.AlertDialogBuilder;
import app.shield.NetworkUtils;
import app.evrivo.DialogKeyListener;
import app.sso.AppAuth;
import app.sso.ConfigValueProvider;
import app.icon.AppUtils;

public final class StartTrialLoginHelper {
    public static final String TAG = AppScope.tagOf(StartTrialLoginHelper.class);
    public final Context context;
    /**
     * Built with this helper and type 24; the same object is registered in the constructor and
     * unregistered in destroy.
     */
    public final androidx.appcompat.app.h0_2 receiver = new androidx.appcompat.app.h0_2(this, 24);
    public final NetworkJobManager jobManager;
    /**
     * Set when a token query starts; dismissProgressDialog nulls it.
     */
    public ProgressDialog progressDialog;
    /**
     * -1 until a token query starts, then 4.
     */
    public int requestType = -1;

    public StartTrialLoginHelper(Context context) {
        this.context = context;
        this.jobManager = NetworkJobManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromStartTrial.succ");
        filter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
        AppUtils.registerLocalReceiver(context, this.receiver, filter);
    }

    public final boolean tryStartSignIn(final Context context, final Intent intent, final String str) {
        Context activity = context;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
            dialogBuilder.setTitle(R.string.unable_contact_tm);
            dialogBuilder.setMessage(R.string.unable_connect_internet);
            dialogBuilder.cancelable = true;
            dialogBuilder.setPositiveButton(R.string.ok, new androidx.biometric.NoticeOkListener(this, 9));
            dialogBuilder.onKeyListener = new DialogKeyListener(this, 4);
            dialogBuilder.create().show();
            return false;
        }

        Context applicationContext = activity.getApplicationContext();
        final String token = ConfigValueProvider.getToken(applicationContext);
        final ArrayList credentials = ConfigValueProvider.getCredentials(activity.getApplicationContext());
        // The trigger is recorded only after the network check passes, before a route is chosen.
        AppUtils.setLoginTrigger(context, str);
        // A token takes priority: with both a token and saved credentials, only the credential
        // query runs.
        if (!token.equals("")) {
            // An earlier dialog is closed first so at most one is referenced.
            dismissProgressDialog();
            ProgressDialog dialog = new ProgressDialog(activity);
            progressDialog = dialog;
            dialog.setIndeterminate(true);
            this.progressDialog.setMessage(activity.getString(R.string.wv_loading));
            this.progressDialog.show();
            this.requestType = 4;
            // Success comes back on the same action the receiver's filter listens for.
            this.jobManager.startQueryCredentialWithClientToken(token, "com.pelsavio.tmmssuite.QueryCredentialFromStartTrial.succ");
            return true;
        } else if (!credentials.isEmpty()) {
            // The intent is kept in AppAuth.pendingIntent, and page 105 opens with the helper's
            // own context rather than the context argument.
            AppAuth.pendingIntent = intent;
            SsoLoginActivity.launchForPage(105, this.context);
            return true;
        } else {
            return AppAuth.shouldUseOidc();
        }
    }

    public final void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
    }

    /** The helper's screen is going away: the progress dialog is closed and the receiver dropped. */
    public final void destroy() {
        dismissProgressDialog();
        AppUtils.unregisterLocalReceiver(this.context, this.receiver);
    }
}
