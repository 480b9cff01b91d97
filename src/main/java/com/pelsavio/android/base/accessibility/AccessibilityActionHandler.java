/*
 * Routes one Callback to one of four actions chosen by kind, using the two objects captured at
 * construction and the argument passed to invoke. Kind 0 copies an AccessibilityServiceInfo's
 * package names into a TmA11yService. Kind 1 starts a worker thread with an integrity token once a
 * non-empty nonce arrives. Kind 2 shows a blocking progress dialog and requests an access token
 * for a deep-link auth code, and any other kind opens the scan detail screen for a history record.
 * Every branch returns UnitValue.INSTANCE.
 */
package com.pelsavio.android.base.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.emoji2.text.WorkerThreadJobs;

import ui.CollectionUtils2;

import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogCancelListener;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogKeyListener;
import com.pelsavio.tmmssuite.consumer.main.ui.LicenseCheckTask;
import com.pelsavio.tmmssuite.consumer.main.ui.UiController;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanHistoryActivity;
import com.pelsavio.tmmssuite.consumer.sss.SssDeepLinkData;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.core2.TmmsLogger2;

import functions.Callback;

import app.integrity.IntegrityCheckListener;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.listeners.AuthResultCallback;

import app.scan.entry.ScanRecord;

import app.sso.AppAuth;

import runtime.UnitValue;

import app.icon.AppUtils;

/**
 * The runtime types of first, second and the invoke argument depend on kind, and each branch casts
 * them without a check, so a wrong pairing fails with ClassCastException inside invoke.
 */
public final class AccessibilityActionHandler implements Callback {

    public final int kind;
    public final Object first;
    public final Object second;
    public AccessibilityActionHandler(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0: {
                TmA11yService service = (TmA11yService) first;
                AccessibilityServiceInfo info = (AccessibilityServiceInfo) second;

                // A null packageNames array leaves the service's list unchanged; the new ArrayList
                // is a copy, so later changes to the info's array do not reach the service.
                if (info.packageNames != null) {
                    try {
                        ArrayList names = new ArrayList(Arrays.asList(info.packageNames));
                        // The raw copy is stored first and then replaced by the
                        // CollectionUtils2.toList result, so the field still holds the raw copy if
                        // that conversion throws.
                        service.packageNames = names;
                        service.packageNames = CollectionUtils2.toList(names);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                IntegrityCheckListener l = (IntegrityCheckListener) first;
                IntegrityTokenResponse requestTaskResult = (IntegrityTokenResponse) second;
                // Here invoke's argument is the nonce; a null or empty nonce skips the work
                // entirely.
                String nonce = (String) o;
                if( !TextUtils.isEmpty( nonce ) ) {
                    String token = requestTaskResult.token();
                    // The token is read on the calling thread, and the listener, token and nonce
                    // are then handed to a new background thread.
                    new Thread(new WorkerThreadJobs (18, l, token, nonce)).start();
                }
                return UnitValue.INSTANCE;
            }
            case 2: {
                TmmsSuiteComMainEntry t = (TmmsSuiteComMainEntry) first;
                SssDeepLinkData s = (SssDeepLinkData) second;
                AlertDialog a = (AlertDialog) o;

                UiController h =  t.mMainUiHelper;

                // The dialog is kept on the main UI helper, so it is only created while that
                // reference is null; later calls reuse it.
                if( h.progressDialog == null) {
                    TmmsLogger2.debugTagged("MainUIHelper", "start show progress dlg");

                    h.progressDialog = new ProgressDialog(  h.context );
                    h.progressDialog.setMessage(  h.context.getResources().getString(  R.string.wait ) );
                    h.progressDialog.setIndeterminate(true);
                    // The dialog cannot be dismissed by Back or by an outside touch, leaving the
                    // cancel and key listeners attached next as its only hooks.
                    h.progressDialog.setCancelable(false);
                    h.progressDialog.setCanceledOnTouchOutside(false);
                    h.progressDialog.setOnCancelListener(new DialogCancelListener( h, 1));
                    h.progressDialog.setOnKeyListener(new DialogKeyListener( h, 2));
                    // A failure to show the dialog is ignored, and the token request below still
                    // runs.
                    try {
                        h.progressDialog.show();
                    } catch (Exception e2) {
                    }
                }
                // Runs on every call, whether or not a dialog was just created; the result
                // callback receives the entry activity and the AlertDialog passed to invoke.
                AppAuth.requestAccessToken(t.toString(), s.authCode, new AuthResultCallback(  t, a, 1) );
                return UnitValue.INSTANCE;
            }
            default: {
                // In this branch invoke's argument is a Boolean, forwarded as
                // KEY_FROM_APPROVE_LIST.
                ScanHistoryActivity v = (ScanHistoryActivity) first;

                ScanRecord sr = (ScanRecord) second;

                Boolean boo = (Boolean) o;

                // The application context only resolves the target component; the activity itself
                // starts it.
                Intent intent = new Intent(
                        v.getApplicationContext(),
                        ScanDetailActivity.class);
                intent.putExtra("KEY_VIRUS_NAME", sr.virusName);
                intent.putExtra("KEY_PACKAGE_NAME", sr.pkgName);
                intent.putExtra("KEY_APP_NAME", sr.appName);
                intent.putExtra("KEY_FILE_PATH", sr.filePath);
                intent.putExtra("KEY_TYPE", sr.scanType);
                intent.putExtra("KEY_VIRUS_TYPE", AppUtils.getVirusType(sr));
                // KEY_LEAK_BITS is filled from resultDetail and KEY_BEHAVIOR_BITS from leakBitmap,
                // so any reader must use these key-to-field pairings.
                intent.putExtra("KEY_LEAK_BITS", sr.resultDetail);
                intent.putExtra("KEY_BEHAVIOR_BITS", sr.leakBitmap);
                intent.putExtra("KEY_HISTORY_POS", sr.id);
                // Fixed markers tell the detail screen that the request came from the history
                // list.
                intent.putExtra("KEY_FROM_HISTORY_LIST", true);
                intent.putExtra("KEY_FLAG", "FROM ScanHistoryActivity");
                intent.putExtra("KEY_FROM_APPROVE_LIST", boo);
                v.startActivity(intent);
                return UnitValue.INSTANCE;
            }
        }
    }

}
