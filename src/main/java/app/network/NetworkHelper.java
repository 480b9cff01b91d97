/*
 * Static helpers for Wi-Fi and network state, plus shared objects that other code reads through
 * these fields. SSID and BSSID reads go through NetworkUtils or the system WifiManager and yield
 * null when nothing can be read. isHostReachable times a TCP connect with a two-second limit.
 * startWifiCheck queues two UpdateTask runs, raises serviceStarted and then asks the system to
 * start WifiCheckService.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.icon.PolicyChecker;
import app.providers.ServiceProviders;
import app.shield.NetworkUtils;

import com.google.gson.internal.bind.ObjectsUtil;
import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import session.AppSession;
import settings.ConfigHolder;
import events.UpdateTask;
import lazy.LazyValue;
import wifi.WifiHistoryStore;

public final class NetworkHelper {

    public static final ConfigHolder logger = new ConfigHolder();
    /** The same holder, under the name the Wi-Fi history job (BackgroundTask) reads it by. */
    public static final ConfigHolder historyHolder = logger;
    /**
     * Each lazy value is built from its ServiceProviders factory through AppScope.lazyOf;
     * getComponent reads componentLazy.
     */
    public static final LazyValue wifiCheckLazy = AppScope.lazyOf(ServiceProviders.trackerFactory);
    public static final LazyValue serviceLazy = AppScope.lazyOf(ServiceProviders.repositoryFactoryA);
    public static final LazyValue componentLazy = AppScope.lazyOf(ServiceProviders.repositoryFactoryB);
    public static final PolicyChecker monitor = new PolicyChecker();
    /** The same checker, under the name the Wi-Fi check screens read it by. */
    public static final PolicyChecker policyChecker = monitor;
    /**
     * startWifiCheck sets this to true before it requests the service, so the flag is already true
     * even if startService throws.
     */
    public static final AtomicBoolean serviceStarted = new AtomicBoolean(false);

    /** The trusted Wi-Fi networks (see trustcache.ConfigHolder; refreshed by WifiTrustRemover). */
    public static final trustcache.ConfigHolder trustedWifiList = trustcache.ConfigHolder.INSTANCE;

    /** The name (SSID, without quotes) of the connected Wi-Fi network, or null. */
    public static final String getWifiSsid(Context context) {
        // Any exception from the NetworkUtils lookup is logged and turned into null, unlike
        // getNetworkInfo, which calls the same lookup without a catch.
        try {
            return app.shield.NetworkUtils.getConnectedWifiName(context, true);
        } catch (Exception e) {
            TmmsLogger2.errorTagged("NetworkUtils", "exception in getWifiSsid:" + e);
            return null;
        }
    }

    /** The same as getConnectedWifiBSSID. */
    public static final String getConnectedWifiBssid(Context context) {
        return getConnectedWifiBSSID(context);
    }

    public static final String getConnectedWifiBSSID(Context context) {
        ObjectsUtil.checkNotNullParameter(context, "context");
        // Stays null when Wi-Fi is off or the lookup throws; getBSSID itself may also yield null
        // when no network is connected.
        String bssid = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager.isWifiEnabled()) {
                bssid = wifiManager.getConnectionInfo().getBSSID();
            }
        } catch (Exception e) {
            TmmsLogger2.errorTagged("NetworkUtils", "exception in getConnectedWifiBSSID:" + e);
        }
        return bssid;
    }

    public static final String getNetworkInfo(Context context) {
        ObjectsUtil.checkNotNullParameter(context, "context");
        return NetworkUtils.getConnectedWifiName(context, true);
    }

    public static final boolean isHostReachable(String host) {
        Socket socket = new Socket();
        // An unresolvable host makes connect throw an IOException, which counts as unreachable.
        InetSocketAddress address = new InetSocketAddress(host, 443);
        // When ServiceConfig.standInBase is non-null, the host and port parsed from that URI
        // replace host on port 443.
        if (com.pelsavio.tmmssuite.service.ServiceConfig.standInBase != null) { // the servers' stand-in on this machine
            java.net.URI standIn = java.net.URI.create(com.pelsavio.tmmssuite.service.ServiceConfig.standInBase);
            address = new InetSocketAddress(standIn.getHost(), standIn.getPort());
        }
        long startTime = System.nanoTime();

        long endTime;
        long latency;
        try {
            // connect gives up after 2000 ms; the latency is the nanoTime difference taken right
            // after connect succeeds, so it excludes the close.
            socket.connect(address, 2000);
            endTime = System.nanoTime();
            try {
                socket.close();
                latency = endTime - startTime;
            } catch (IOException e) {
                // A failed close, a timeout or any other I/O error sets latency to Long.MAX_VALUE,
                // the only value that makes the method return false.
                latency = Long.MAX_VALUE;
            }
        } catch (SocketTimeoutException e) {
            latency = Long.MAX_VALUE;
        } catch (IOException e) {
            latency = Long.MAX_VALUE;
        }
        TmmsLogger2.debugTagged("NetworkUtils", "latency:" + latency);
        return latency < Long.MAX_VALUE;
    }

    public static final void startWifiCheck(Context context) {
        ObjectsUtil.checkNotNullParameter(context, "context");
        // Two separate UpdateTask instances run: one handed to BackgroundRunner.launchIo with the
        // session scope, one posted through EventBus.postOnIo.
        BackgroundRunner.launchIo(AppSession.getScope(), new UpdateTask());
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new UpdateTask());
        serviceStarted.set(true);
        context.startService(new Intent(context, WifiCheckService.class));
    }

    public static final WifiHistoryStore getComponent() {
        // The cast throws ClassCastException if the repositoryFactoryB factory yields another
        // type.
        return (WifiHistoryStore) componentLazy.getValue();
    }
}
