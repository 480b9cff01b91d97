/*
 * Receives callback events for ExtendProtection, and the kind given at construction decides how
 * each event is treated. Kind 0 takes an auth result, 1 a success event, 2 and 3 progress-related
 * events, and any other kind an ErrorEvent. Every branch acts on the held ExtendProtection and
 * returns UnitValue.INSTANCE.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import sso.AuthResult;
import casts.TypeChecks;
import app.coroutine.ErrorEvent;
import common.SuccessEvent;
import app.core2.AppGlobals;
import dialog.AlertDialogBuilder;
import runtime.UnitValue;

public final class ExtendProtectionResultHandler implements functions.Callback {
    public final int kind;
    public final  ExtendProtection protection;

    public ExtendProtectionResultHandler(  ExtendProtection protection, int i) {

        this.kind = i;
        this.protection = protection;
    }

    @Override
    public final Object invoke(Object it) {
        UnitValue result;
        switch (kind) {
            case 0:
                AuthResult pr = (AuthResult) it;
                // isInitialized is set by ExtendProtectionClickListener code 4. When it is set,
                // the screen returns RESULT_OK with k_auth_done and finishes. The flag is cleared
                // either way, so a later auth result cannot finish the screen again.
                if ( this.protection.isInitialized) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("k_auth_done", true);
                    this.protection.setResult(Activity.RESULT_OK, resultIntent);
                    this.protection.finish();
                }
                this.protection.isInitialized = false;
                result = UnitValue.INSTANCE;
                break;
            case 1:
                SuccessEvent it1 = (SuccessEvent) it;
                // Progress is dismissed before leaving for the main entry. Kind 2 does the same
                // but shows the wait toast and passes true instead of false.
                this.protection.dismissProgress();
                this.protection.goToMainEntry(false);
                result = UnitValue.INSTANCE;
                break;
            case 2:
                TypeChecks.verify(it);
                this.protection.dismissProgress();
                Toast.makeText(AppGlobals.appContext, R.string.wait, Toast.LENGTH_LONG).show();
                this.protection.goToMainEntry(true);
                result = UnitValue.INSTANCE;
                break;
            case 3: {
                TypeChecks.verify(it);
                this.protection.showProgress(false);
                result = UnitValue.INSTANCE;
                break;
            }
            default:
                ErrorEvent errorEvent = (ErrorEvent) it;
                AlertDialogBuilder dlg = new AlertDialogBuilder(this.protection);
                dlg.setTitle(R.string.unable_contact_tm);
                // The message is the failure text, a blank line, then the code. For example, code
                // 500 gives the failure text followed by "\n\n#ERROR_CODE# 500".
                String msg = this.protection.getString(R.string.download_failure_toast) + "\n\n#ERROR_CODE# " + errorEvent.errorCode;
                dlg.message = msg;
                dlg.cancelable = true;
                // The OK button uses ExtendProtectionClickListener2 with 1, and key presses go to
                // ExtendProtectionKeyListener with 2.
                ExtendProtectionClickListener2 listener = new ExtendProtectionClickListener2( this.protection, 1);
                dlg.setPositiveButton(R.string.ok, listener);
                ExtendProtectionKeyListener dkl = new ExtendProtectionKeyListener(  this.protection, 2);
                dlg.keyListener = dkl;
                dlg.create().show();
                result = UnitValue.INSTANCE;
                break;
        }
        return result;
    }
}
