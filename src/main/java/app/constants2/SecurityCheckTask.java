/*
 * Runs one of two device checks off the main thread and reports completion on the shared event
 * bus. Type 0 checks Wi-Fi: it finishes at once when the network is already judged safe; otherwise
 * it registers for the Wi-Fi outcome and starts the check service. Any other type runs the Play
 * Integrity request when the last result has expired, after checking that Google Play services are
 * present.
 */
package app.constants2;

import android.content.Context;

import androidx.recyclerview.widget.IntegrityCheckCallback;

import app.core2.TmmsLogger2;
import app.feature.NetworkState;
import app.integrity.IntegrityCheckThread;
import app.integrity.IntegrityHelper;
import app.network.NetworkHelper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;

import java.security.SecureRandom;

public final class SecurityCheckTask implements Runnable {
    public final int type;
    public final SecurityCheckManager manager;
    public final Context context;

    public SecurityCheckTask(SecurityCheckManager securityCheckManager, Context context, int i) {
        this.type = i;
        this.manager = securityCheckManager;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Context context = this.context;
        switch (i) {
            case 0:
                // A safe network still gets the finish event, so listeners need no separate path
                // for it.
                if (NetworkState.isWifiSafe(context)) {
                    tk.SharedEventBus.getDefault().post(new AppEvent("action_evrivo_wifi_check_finish"));
                    return;
                }
                try {
                    // checking is set before the service starts and is cleared if the start
                    // throws.
                    this.manager.checking = true;
                    NetworkState.setScanInProgress(true);
                    // The service posts its outcome (WifiStatusEvent) on the session bus too: that ends this check.
                    session.AppSession.getEventChannel().register(this.manager, wifistatus.WifiStatusEvent.class, outcome -> {
                        this.manager.checking = false;
                        NetworkState.setScanInProgress(false);
                        tk.SharedEventBus.getDefault().post(new AppEvent("action_evrivo_wifi_check_finish"));
                        return kotlin.Unit.INSTANCE;
                    });
                    NetworkHelper.startWifiCheck(context);
                    return;
                } catch (IllegalStateException unused) {
                    TmmsLogger2.errorTagged(SecurityCheckManager.TAG, "Not allowed to start Wifi Check Service Intent");
                    this.manager.checking = false;
                    NetworkState.setScanInProgress(false);
                    tk.SharedEventBus.getDefault().post(new AppEvent("action_evrivo_wifi_check_finish"));
                    return;
                }
            default:
                if (!IntegrityHelper.isCheckExpired()) {
                    tk.SharedEventBus.getDefault().post(new AppEvent("action_safetynet_finish"));
                    return;
                }
                TmmsLogger2.errorTagged("IntegrityHelper", "start request play integrity.");
                IntegrityHelper integrityHelper = new IntegrityHelper();
                new IntegrityCheckThread(context).start();
                IntegrityCheckCallback recyclerAdapter = new IntegrityCheckCallback(context);
                TmmsLogger2.errorTagged("IntegrityHelper", "start check");
                integrityHelper.sessionAdapter = recyclerAdapter;
                // Any result other than 0 (ConnectionResult.SUCCESS) means Play services cannot
                // serve the request, so the check is reported as failed and no token is requested.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                    integrityHelper.sessionAdapter.reportCheckFailed("GooglePlayServices is not available on this device");
                    return;
                }
                // 50-character alphanumeric nonce for the integrity token request
                String str = "";
                SecureRandom secureRandom = new SecureRandom();
                // nextInt(62) matches the 62-character alphabet, so every index is valid and each
                // character is equally likely.
                for (int i2 = 0; i2 < 50; i2++) {
                    str = str + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(secureRandom.nextInt(62));
                }
                IntegrityTokenRequest build = IntegrityTokenRequest.builder().setNonce(str).build();
                // The request is asynchronous; the helper's listeners handle its success or
                // failure.
                Task requestIntegrityToken = IntegrityManagerFactory.create(context.getApplicationContext()).requestIntegrityToken(build);
                requestIntegrityToken.addOnSuccessListener(integrityHelper.listener);
                requestIntegrityToken.addOnFailureListener(integrityHelper.recyclerAdapter);
                return;
        }
    }
}
