/*
 * Chooses a Wi-Fi checker code in order. A disabled checker gives 13, and an enabled FeatureGate
 * returns 11 at once. On a connected Wi-Fi network, the result is 10 if NetworkHelper.logger has
 * the network's BSSID logged and 14 if not. Otherwise PolicyChecker's network-safety result gives
 * 10 or 12.
 */
package app.check;

import android.content.Context;

import app.wifi2.FeatureGate;
import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.icon.PolicyChecker;
import app.network.NetworkHelper;
import app.scan.listener.DataEventHandler;
import app.shield.NetworkUtils;

public final class WiFiCheck implements DataEventHandler {
    public static final PolicyChecker policyChecker = NetworkHelper.policyChecker;
    public final long scanId;

    public WiFiCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        if (NetworkUtils.isWifiCheckerEnabled(AppGlobals.appContext)) {
            if (FeatureGate.isEnabled()) {
                return 11;
            }
            if (PolicyChecker.isWifiConnected()) {
                Context context = AppGlobals.appContext;
                com.google.gson.internal.bind.RuntimeHelpers.g(context);
                return NetworkHelper.logger.isLogged(NetworkHelper.getConnectedWifiBssid(context)) ? 10 : 14;
            }
            return PolicyChecker.isNetworkSafe() ? 10 : 12;
        }
        return 13;
    }

    @Override
    public final String getTitle() {
        return "WiFiChecker";
    }
}
