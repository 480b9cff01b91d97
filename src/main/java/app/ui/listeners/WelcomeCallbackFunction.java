/*
 * Kotlin function callback for WelcomeActivity that handles one of three events, chosen by mode: 0
 * takes a Boolean, 1 an account query result and any other value an auth event. Mode 0 starts
 * product and remote config fetches, processes the referrer access token and then finishes,
 * launches the trial intro or stops; mode 1 answers a query matching the pending access token by
 * offering a license transfer, registering with an existing license or going to the intro; the
 * default launches the intro after a started sign-in. It reads and writes activity flags that
 * AuthResultCallback and the transfer dialog also use.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.pelsavio.tmmssuite.consumer.login.ui.WelcomeActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.alarm.CallbackAction;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.coroutine.BillingCache;
import dialog.AlertDialogBuilder;
import app.onboarding.Edition;
import app.prefs.AppPrefs;
import app.sso.AccountQueryResult;
import app.sso.AppAuth;
import app.sso.AuthEvent;
import app.web.RemoteConfigManager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WelcomeCallbackFunction implements Function1 {

    /**
     * Picks the payload type and branch in invoke; a mismatched payload fails with
     * ClassCastException.
     */
    public final int mode;
    public final WelcomeActivity activity;

    public WelcomeCallbackFunction(final WelcomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object payload) {
        final int act = this.mode;
        final WelcomeActivity context = this.activity;

        switch (act) {
            case 0: {
                // Unboxed as a Boolean; when false, the remote config fetch and a first referrer
                // token pass run before the branch on edition.
                final boolean ex = (boolean) payload;

                if (!ABTest.isOptOutTrial()) {
                    // Trial users go on to the purchase pages, so the product list is fetched ahead.
                    BillingCache.requestProductInfo();
                }

                if (!ex) {
                    // A non-positive timeout fetches the remote config with the SDK default timeout,
                    // without waiting here.
                    RemoteConfigManager2.fetchWithTimeout(-1L, new CallbackAction(2));

                    // A true result accepts the EULA and notifies; if the activity still waits for
                    // the referrer token afterwards, it finishes.
                    boolean check = context.processReferrerAccessToken();
                    if (check) {
                        context.acceptEulaAndNotify();
                    }
                    if (context.waitingForReferrerToken) {
                        context.finish();
                    }
                }

                // Partner onboarding sources and the DIRECT edition take the accept-and-finish
                // path; other users who pass the referrer check go to the trial intro unless opted
                // out of trial.
                final Edition m = ABTest.welcomeIntroMode();
                if (AppPrefs.getUtmSource().equals("partner_onboard")
                        || AppPrefs.getUtmSource().equals("cht") || m == Edition.DIRECT) {
                    boolean check = context.processReferrerAccessToken();
                    if (check) {
                        context.acceptEulaAndNotify();
                    }
                    if (context.waitingForReferrerToken) {
                        context.finish();
                    }
                } else {
                    // If the referrer check fails, nothing more happens in this call.
                    boolean check = context.processReferrerAccessToken();
                    if (!check) {
                        break;
                    }

                    if (!ABTest.isOptOutTrial()) {
                        // welcomeShown makes the later account query and auth event branches do
                        // nothing; hasPendingPermissionResult stops AuthResultCallback from
                        // starting another fake sign-in.
                        context.welcomeShown = true;
                        TmmsLogger2.debugMessage("in WelcomeActivity, start fake sign");
                        TmmsLogger2.errorMessage("=====>>> check trial status. ====>>>>>>");
                        context.networkJobManager.startFakeSignIn(true);

                        context.hasPendingPermissionResult = true;
                        // A failure while cancelling the progress dialog is only printed, and the
                        // intro still launches.
                        try {
                            if (context.progressDialog != null) {
                                context.progressDialog.cancel();
                            }
                        } catch (Throwable err) {
                            err.printStackTrace();
                        }
                        // Opened for a result with request code 611, so its outcome returns to
                        // WelcomeActivity.
                        WelcomeIntroActivity.launchForResult(context, 611, "welcome_trial_valid", false);
                        break;
                    }

                    // Opted-out users reach this pass, so processReferrerAccessToken can run three
                    // times in one call when the payload was false.
                    boolean check1 = context.processReferrerAccessToken();
                    if (check1) {
                        context.acceptEulaAndNotify();
                    }
                    if (context.waitingForReferrerToken) {
                        context.finish();
                    }
                    break;
                }
                break;
            }
            case 1: {
                final AccountQueryResult queryResult = (AccountQueryResult) payload;

                // Account query result.
                if (!context.welcomeShown
                        && context.pendingAccessToken != null
                        && context.pendingAccessToken.equals(queryResult.accountKey)) {
                    // Reached only before the intro has shown and when the result's account key
                    // equals the pending access token, so results for other requests are dropped.
                    final NetworkJobManager njm = NetworkJobManager.getInstance(context);
                    boolean needTransfer = true;
                    // No transfer when the query says skip or finds no account; with an account
                    // but neither a license key nor a transfer key the user is asked; otherwise
                    // registration with the existing license starts, passing whether the license
                    // key is empty.
                    if (queryResult.skipTransfer || !queryResult.hasAccount) {
                        needTransfer = false;
                    } else if (TextUtils.isEmpty(queryResult.licenseKey) && TextUtils.isEmpty(queryResult.transferKey)) {
                        // Show the license transfer dialog
                        if (context.progressDialog != null) {
                            context.progressDialog.dismiss();
                        }
                        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
                        builder.setTitle(R.string.available_license_popup_title);
                        builder.setMessage(R.string.available_license_popup_content);
                        // Not cancelable, so the user must press Next or Cancel;
                        // WelcomeTransferDialogListener handles action 0 as transfer and 1 as
                        // going on to the intro.
                        builder.cancelable = false;
                        builder.setPositiveButton(R.string.next,
                                new WelcomeTransferDialogListener(context,0));
                        builder.setNegativeButton(R.string.cancel,
                                new WelcomeTransferDialogListener(context, 1));

                        final Dialog alertDialog = builder.create();
                        final Window window = alertDialog.getWindow();
                        if (window != null) {
                            // Dims the screen behind the dialog to half.
                            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            window.setDimAmount(0.5f);
                        }
                        alertDialog.show();
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackWelcomeLicenseTransferPopupShown();
                    } else {
                        // Transfer the existed license to user.
                        AppAuth.initFlag.set(true);
                        njm.startRegisterWithExistLicense(true, true, TextUtils.isEmpty(queryResult.licenseKey));
                    }

                    // The intro launches here only when no transfer applies; on the dialog path
                    // its Cancel button launches it instead.
                    if (!needTransfer) {
                        context.launchIntroDelayed(true, true);
                    }
                }
                break;
            }
            default: {
                AuthEvent authEvent = (AuthEvent) payload;

                // Auth events after the intro has shown are ignored; otherwise the intro launches
                // only if a sign-in was started, and the flag is cleared either way so one sign-in
                // launches it once.
                if (!context.welcomeShown) {
                    if (context.signInStarted) {
                        context.launchIntroDelayed(true, false);
                    }
                    context.signInStarted = false;
                }
            }
        }

        // Kotlin callers expect Unit, so Unit.INSTANCE is returned for every mode.
        return Unit.INSTANCE;
    }
}
