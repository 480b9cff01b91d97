/*
 * Callback for the main entry screen, where kind picks the event to handle; it always returns
 * UnitValue.INSTANCE. Kind 0 takes a sign-in result and acts only when its requestId matches the
 * entry's launchTarget. Any other kind takes a subscription event and rechecks the first-launch
 * tips.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.text.TextUtils;

import app.icon.AppUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import app.core2.TmmsLogger2;
import functions.Callback;
import app.notify.NotifyHelpers;
import runtime.UnitValue;
import app.sso.AppAuth;
import sso.AuthResult;
import app.sso.SubscriptionEvent;

import java.util.HashSet;

public final class TmmsEntryCallback implements Callback {

    public final int kind;
    public final TmmsSuiteComMainEntry entry;

    public TmmsEntryCallback(TmmsSuiteComMainEntry tmmsSuiteComMainEntry, int i) {
        kind = i;
        entry = tmmsSuiteComMainEntry;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        TmmsSuiteComMainEntry entry = this.entry;
        switch (kind) {
            case 0:

                AuthResult result = (AuthResult) obj;
                String launchAccountKey = entry.launchTarget;
                // A null launchTarget or a different requestId makes the result a no-op.
                if (launchAccountKey != null && launchAccountKey.equals(result.requestId)) {
                    NetworkJobManager manager = NetworkJobManager.getInstance(entry);
                    if (!result.hasError && result.isSignedIn) {
                        String str = result.token;
                        // If there is neither a token nor a refresh token, the license transfer
                        // dialog is shown instead of registration.
                        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(result.refreshToken)) {
                            entry.showLicenseTransferDialog(false);
                        } else {
                            AppAuth.initFlag.set(true);
                            // The last argument is true when only a refresh token exists, for
                            // example an empty token with a refresh token set.
                            manager.startRegisterWithExistLicense(true, true, TextUtils.isEmpty(str));
                        }
                    }
                    // The license state refreshes after every matching result, including failed
                    // ones.
                    entry.mMainUiHelper.refreshLicenseState();
                    String email = NotifyHelpers.getLoginAccount();
                    // With no stored login account, pendingRefresh is set before the account info
                    // is fetched; otherwise the stored email goes to updateLoginAccount.
                    if (TextUtils.isEmpty(email)) {
                        AppAuth.pendingRefresh = true;
                        AppAuth.fetchAccountInfo();
                    } else {
                        AppUtils.updateLoginAccount(
                                email);
                    }
                    TmmsLogger2.errorTagged("SSS_DEEP_LINK", "auto sign-in with deep link token succ.");
                }
                break;
            default:
                SubscriptionEvent event = (SubscriptionEvent) obj;
                HashSet set = TmmsSuiteComMainEntry.promoSources;
                entry.checkFirstLaunchTips();
                break;
        }
        return unitValue;
    }
}
