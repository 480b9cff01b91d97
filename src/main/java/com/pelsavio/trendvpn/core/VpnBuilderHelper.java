/*
 * Configures an Android VpnService.Builder so the tunnel takes all traffic. setup sets the
 * session, the tunnel's own addresses, DNS servers, default routes and MTU, then adds per-app
 * rules, an optional configure intent and an optional HTTP proxy. Between the default routes and
 * the MTU it calls routeAll, which reads interface triples from ContentShieldService.jni_ifconfig
 * and adds a route per usable interface address. Two statics carry state across calls:
 * IP_V6_SUPPORT, which setup may overwrite and which controls every IPv6 address, route and DNS
 * choice, and sDnsList, which setup fills from Util.getDns. setup also adds the uid of each listed
 * package to ContentShieldService's sAppsUid.
 */
package com.pelsavio.trendvpn.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.source.mediaparser.VpnBuilderApi29;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.trendvpn.util.Util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import text.StringUtils2;

public final class VpnBuilderHelper {
    private static final String TAG = "VpnBuilderHelper";
    public static final VpnBuilderHelper INSTANCE = new VpnBuilderHelper();
    /**
     * Starts true and keeps its last value across setup calls; only a non-null ipV6Supported
     * argument or setIP_V6_SUPPORT changes it.
     */
    private static boolean IP_V6_SUPPORT = true;
    private static final String SELF_IP_V4 = "10.1.10.1";
    private static final String SELF_IP2_V4 = "10.1.10.2";
    private static final String SELF_IP_V6 = "fd00:1:fd00:1:fd00:1:fd00:1";
    /**
     * Stays null until setup runs without a configured DNS list; after that it holds the list most
     * recently returned by Util.getDns.
     */
    private static List<? extends InetAddress> sDnsList = null;

    private VpnBuilderHelper() {}

    public final boolean getIP_V6_SUPPORT() {
        return IP_V6_SUPPORT;
    }

    public final List<InetAddress> getSDnsList() {
        return (List<InetAddress>) sDnsList;
    }

    public final String getSELF_IP2_V4() {
        return SELF_IP2_V4;
    }

    public final String getSELF_IP_V4() {
        return SELF_IP_V4;
    }

    public final String getSELF_IP_V6() {
        return SELF_IP_V6;
    }

    public final void setIP_V6_SUPPORT(boolean z) {
        IP_V6_SUPPORT = z;
    }

    public final void setSDnsList(List<? extends InetAddress> list) {
        sDnsList = list;
    }

    /**
     * Returns the same builder it was given, after changing it. The ipV6Supported check must come
     * first, because the addresses, DNS filter and routes below all read IP_V6_SUPPORT. A null
     * ipV6Supported keeps the previous value rather than restoring true.
     */
    public final VpnService.Builder setup(VpnService.Builder builder, Context context, String session, String configureActivity, List<String> list, int mtu, List<String> apps, boolean allow, boolean prepareLockDown, String proxy, boolean useProxy, String selfIp, Boolean ipV6Supported, boolean extraFlag) {
        RuntimeHelpers.j((Object) builder, "builder");
        RuntimeHelpers.j((Object) context, "context");
        boolean noSession = true;
        // A null or blank session name skips both setSession and its log line.
        if (!(session == null || StringUtils2.isBlank(session))) {
            noSession = false;
        }
        if (!noSession) {
            builder.setSession(session);
            Log.i(ContentShieldService.Companion.getTAG(), "Session Name: " + session + ", prepareLockDown: " + prepareLockDown);
        }
        if (ipV6Supported != null) {
            boolean booleanValue = ipV6Supported;
            INSTANCE.setIP_V6_SUPPORT(booleanValue);
        }
        // selfIp replaces only the IPv4 address. When IPv6 is on, the IPv6 address is always
        // SELF_IP_V6 with a single-host /128 prefix.
        builder.addAddress(selfIp == null ? SELF_IP_V4 : selfIp, 32);
        if (IP_V6_SUPPORT) {
            builder.addAddress(SELF_IP_V6, 128);
        }
        // With no configured list, the system DNS servers are fetched, cached in sDnsList, and
        // filtered. With IPv6 off, only Inet4Address entries are added, so a list holding one IPv4
        // and one IPv6 server adds only the first. Configured servers are added as strings without
        // that filter.
        if (list == null || list.isEmpty()) {
            Util util = Util.INSTANCE;
            sDnsList = util.getDns(context);
            RuntimeHelpers.g(sDnsList);
            for (InetAddress inetAddress : sDnsList) {
                if (IP_V6_SUPPORT || (inetAddress instanceof Inet4Address)) {
                    Log.i(ContentShieldService.Companion.getTAG(), RuntimeHelpers.stringPlus((Object) inetAddress, (Object) "Add Default Dns Server: "));
                    builder.addDnsServer(inetAddress);
                }
            }
        } else {
            for (String dnsServer : list) {
                Log.i(ContentShieldService.Companion.getTAG(), RuntimeHelpers.stringPlus((Object) dnsServer, (Object) "Add Configed Dns Server: "));
                builder.addDnsServer(dnsServer);
            }
        }
        // Prefix 0 matches every address, so all IPv4 traffic, and IPv6 traffic too when it is
        // enabled, enters the tunnel.
        builder.addRoute("0.0.0.0", 0);
        if (IP_V6_SUPPORT) {
            builder.addRoute("0:0:0:0:0:0:0:0", 0);
        }
        // Adds interface routes after the defaults; routeAll changes nothing while no
        // ContentShieldService instance exists.
        routeAll(builder);
        builder.setMtu(mtu);
        // During lockdown preparation, the allow or disallow rules are not applied to the builder,
        // but uids are still collected. An unknown package only logs NameNotFoundException, and
        // the loop continues. A uid is kept only when it is positive.
        if (apps != null && (apps.isEmpty() ^ true)) {
            for (String pkg : apps) {
                if (!prepareLockDown) {
                    try {
                        if (allow) {
                            builder.addAllowedApplication(pkg);
                        } else {
                            builder.addDisallowedApplication(pkg);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                int uidByPkgName = Util.INSTANCE.getUidByPkgName(pkg, context);
                if (uidByPkgName > 0) {
                    ContentShieldService.Companion.getSAppsUid().add(Integer.valueOf(uidByPkgName));
                }
                Log.i(ContentShieldService.Companion.getTAG(), "PrepareLockDown: " + prepareLockDown + ", Allow: " + allow + ", pkg: " + pkg);
            }
        }
        // configureActivity is a class name loaded with Class.forName. An unknown name is only
        // logged, leaving the builder without a configure intent.
        if (!TextUtils.isEmpty(configureActivity)) {
            try {
                RuntimeHelpers.g(configureActivity);
                Class<?> cls = Class.forName(configureActivity);
                Intent intent = new Intent(context, cls);
                PendingIntent activity;
                if (Build.VERSION.SDK_INT >= 23) {
                    activity = PendingIntent.getActivity(context, 0, intent, 201326592);
                } else {
                    activity = PendingIntent.getActivity(context, 0, intent, 134217728);
                }
                builder.setConfigureIntent(activity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= 29 && useProxy && proxy != null) {
            List proxyParts = StringUtils2.split(proxy, new String[]{":"});
            VpnBuilderApi29.setHttpProxy(builder, ProxyInfo.buildDirectProxy((String) proxyParts.get(0), Integer.parseInt((String) proxyParts.get(1))));
        }
        return builder;
    }

    public final void routeAll(VpnService.Builder builder) {
        try {
            RuntimeHelpers.j(builder, "builder");
            Log.i(ContentShieldService.Companion.getTAG(), "routeAll");
            if (ContentShieldService.Companion.getInstance() == null) {
                return;
            }
            ContentShieldService instance = ContentShieldService.Companion.getInstance();
            RuntimeHelpers.g(instance);
            // interface list comes as triples: name, address, second value
            String[] interfaces = instance.jni_ifconfig();
            // The start indexes run 0, 3, 6, and so on, below the array length. Each triple reads
            // index+2, so the array length must be a multiple of three.
            IntProgression progression = RangesKt.step(RangesKt.until(0, interfaces.length), 3);
            int first = progression.getFirst();
            int last = progression.getLast();
            int step = progression.getStep();
            // An empty array gives first 0 and last -1 with step 3, so the method returns without
            // adding any route.
            if ((step <= 0 || first > last) && (step >= 0 || last > first)) {
                return;
            }
            while (true) {
                String name = interfaces[first];
                String address = interfaces[first + 1];
                String extra = interfaces[first + 2];
                // Loopback, names starting with tun (such as the VPN's own interface), and triples
                // with a null field are only logged.
                if (name == null || name.equals("lo") || StringUtils2.startsWith(name, "tun", false) || extra == null || address == null) {
                    Log.i(ContentShieldService.Companion.getTAG(), RuntimeHelpers.stringPlus((Object) address, (Object) "routeAll Skip route "));
                } else {
                    Log.i(ContentShieldService.Companion.getTAG(), "routeAll Add route " + address + ' ' + extra);
                    // An exception from resolving the address reaches the outer catch and is
                    // rethrown, which skips any remaining interfaces.
                    InetAddress byName = InetAddress.getByName(address);
                    // try ever shorter prefixes until the route is accepted
                    int prefixLength = 31;
                    while (true) {
                        int nextPrefixLength = prefixLength - 1;
                        try {
                            builder.addRoute(byName, prefixLength);
                            Log.i(ContentShieldService.Companion.getTAG(), "addRoute success " + address + " / " + prefixLength);
                            break;
                        } catch (Exception e) {
                            if (prefixLength == 0) {
                                Log.i(ContentShieldService.Companion.getTAG(), RuntimeHelpers.stringPlus((Object) address, (Object) "addRoute failed "));
                            }
                            if (nextPrefixLength < 0) {
                                break;
                            }
                            prefixLength = nextPrefixLength;
                        }
                    }
                }
                if (first == last) {
                    return;
                }
                first += step;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it. The RuntimeException
     * return type exists only so the call site can write throw, and this method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
