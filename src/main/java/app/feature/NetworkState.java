/*
 * Holds process-wide Wi-Fi and VPN status and turns it into numeric codes for callers. Two
 * AtomicBoolean flags are shared with other code: enabled, which FeatureReporter's mode 0 clears
 * when reachability probes fail, and scanInProgress, set through setScanInProgress. The policy
 * checker and the Wi-Fi history store are taken from NetworkHelper once, in the static
 * initializer. getWifiState and checkWifiResult combine a version check, restriction state, BSSID
 * trust, policy settings and VPN state into their codes.
 */
package app.feature;

import android.content.Context;
import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.icon.PolicyChecker;
import app.network.NetworkHelper;
import app.parentalcontrol.ParentalControlPrefs;
import app.connectivity.SdkVersionCheck;
import wifi.WifiHistoryStore;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkState {
    public static final PolicyChecker wifiPolicy;

    public static final WifiHistoryStore ssidStore;

    /**
     * While true, isWifiSafe returns false when the Wi-Fi checker is enabled.
     */
    public static final AtomicBoolean scanInProgress = new AtomicBoolean(false);

    /**
     * Starts true, and nothing in this class sets it back to true once it has been cleared.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Returns 0 in three cases: when restricted, when the version check with 28 fails, or on a
     * trusted network with no VPN. It returns 1 for a VPN on a trusted network or an untrusted
     * network without a VPN, and 2 for a VPN on an untrusted network.
     */
    public static int getWifiState(final Context context) {
        int state = 0;
        if (!AppUtils.isRestricted(context) && new SdkVersionCheck(context, 28).isSatisfied()) {
            String bssid = NetworkHelper.getConnectedWifiBssid(context);
            PolicyChecker policy = wifiPolicy;
            boolean trusted;
            // An enabled policy makes any network trusted; otherwise the connected BSSID must be
            // trusted and trust must be enabled.
            if (!policy.isPolicyEnabled()) {
                trusted = false;
                if (NetworkHelper.logger.isTrusted(bssid)) {
                    policy.getClass();
                    trusted = PolicyChecker.isTrustEnabled() ? true : false;
                }
            } else {
                trusted = true;
            }

            if (isVpnActive() && !trusted) {
                state = 2;
            } else if (isVpnActive()) {
                state = 1;
            } else if (trusted) {
                state = state;
            } else {
                state = 1;
            }
        }
        return state;
    }

    public static boolean isVpnActive() {
        wifiPolicy.getClass();
        // A VPN of any app is up on the device.
        return app.shield.VpnUtil.isVpnActive();
    }

    /**
     * Needs a non-empty stored check name. With the checker on, it returns false during a scan.
     * With the checker off and the version check with 28 satisfied, the current network name must
     * equal the stored name; otherwise it returns true.
     */
    public static boolean isWifiSafe(Context context) {
        ssidStore.getClass();
        String ssid = WifiHistoryStore.getWifiCheckName2();
        if (!TextUtils.isEmpty(ssid)) {
            if (ParentalControlPrefs.isWifiCheckerEnabled()) {
                if (scanInProgress.get()) {
                    return false;
                }
            } else if (new SdkVersionCheck(context, 28).isSatisfied()) {
                String networkName = NetworkHelper.getNetworkInfo(context);
                if (TextUtils.isEmpty(networkName) || !networkName.equals(ssid)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks run in order and the first match wins. The codes are 8 when the version check fails,
     * 0 for a trusted BSSID with trust on and no VPN, 4 when enabled is cleared, 2 for policy off
     * and unrestricted, 1 for a VPN and unrestricted, and 16 when restricted with policy off or a
     * VPN up. Otherwise it returns 0. Example: an untrusted BSSID with the flag set, policy on, a
     * VPN up and no restriction gives 1.
     */
    public static int checkWifiResult(Context context) {
        if (!new SdkVersionCheck(context, 28).isSatisfied()) {
            return 8;
        }

        String bssid = NetworkHelper.getConnectedWifiBssid(context);
        TmmsLogger2.debugTagged("WifiCheckResult", "SSID:" + NetworkHelper.getNetworkInfo(context) + ";BSSID:" + bssid);

        if (NetworkHelper.logger.isTrusted(bssid)) {
            wifiPolicy.getClass();
            if (PolicyChecker.isTrustEnabled()) {
                if (!isVpnActive()) {
                    return 0;
                }
            }
        }

        if (!isEnabled()) {
            return 4;
        }

        PolicyChecker policy = wifiPolicy;
        if (!policy.isPolicyEnabled()) {
            if (!AppUtils.isRestricted(context)) {
                return 2;
            }
        }

        if (isVpnActive()) {
            if (!AppUtils.isRestricted(context)) {
                return 1;
            }
        }

        policy.getClass();
        if (!PolicyChecker.isPolicyEnabled() || isVpnActive()) {
            if (AppUtils.isRestricted(context)) {
                return 16;
            }
        }

        return 0;
    }

    public static boolean isEnabled() {
        return enabled.get();
    }

    public static void setScanInProgress(final boolean value) {
        scanInProgress.set(value);
    }

    static {
        // Runs once at class load, so both fields keep whatever NetworkHelper returned at that
        // moment.
        wifiPolicy = NetworkHelper.monitor;
        ssidStore = NetworkHelper.getComponent();
    }
}
