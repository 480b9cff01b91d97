/*
 * Handles the two buttons of SignInTiPopupActivity. Id 0 starts login, prefilled with the popup's
 * account name and the referrer CAID, then closes the popup. Any other id records a cancel, turns
 * fake sign-in off, clears the prefill email and returns result 102 to the caller before closing.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import app.core2.AppGlobals;
import notification.NotificationHelper;

public final class SignInPopupClickListener implements View.OnClickListener {
    public final int caseId;
    public final SignInTiPopupActivity activity;

    public SignInPopupClickListener(SignInTiPopupActivity signInTiPopupActivity, int i) {
        this.caseId = i;
        this.activity = signInTiPopupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignInTiPopupActivity signInTiPopupActivity = this.activity;
        switch (this.caseId) {
            case 0:
                signInTiPopupActivity.getClass();
                FireBaseTracker.getInstance(AppGlobals.appContext).trackEasyActivateSignIn();
                String caidByReferrer = PreferenceHelper.getInstance(signInTiPopupActivity.getApplicationContext()).getCAIDByReferrer();
                // Request code 4 and the sign_in source go to the login screen, together with the
                // account name and the CAID read just above.
                NotificationHelper.launchLogin(signInTiPopupActivity, 4, null, 0, null, "sign_in", signInTiPopupActivity.accountName, caidByReferrer);
                signInTiPopupActivity.finish();
                return;
            default:
                signInTiPopupActivity.getClass();
                FireBaseTracker.getInstance(AppGlobals.appContext).trackEasyActivateCancel();
                NetworkJobManager.getInstance(AppGlobals.appContext).trackSignStatus();
                signInTiPopupActivity.networkJobManager.startFakeSignIn(false);
                signInTiPopupActivity.networkJobManager.setPrefillEmail("");
                // setResult must come before finish so the caller receives 102 along with the
                // popup's original intent.
                signInTiPopupActivity.setResult(102, signInTiPopupActivity.getIntent());
                signInTiPopupActivity.finish();
                return;
        }
    }
}
