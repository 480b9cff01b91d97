package com.google.android.exoplayer2.source.mediaparser;

import android.net.ProxyInfo;
import android.net.VpnService;

/**
 * Calls kept apart from their callers so that classes using them still load on Android versions
 * that lack the API (VpnService.Builder#setHttpProxy came with API 29).
 */
public final class VpnBuilderApi29 {
    private VpnBuilderApi29() {}

    /** Sets the http proxy that the VPN offers to the apps routed through it. */
    public static VpnService.Builder setHttpProxy(VpnService.Builder builder, ProxyInfo proxyInfo) {
        return builder.setHttpProxy(proxyInfo);
    }
}
