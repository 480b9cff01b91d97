package com.pelsavio.trendvpn.inter;

import com.pelsavio.trendvpn.IBlockRecord;

/**
 * Set on VpnManager by the app; the VPN's URL checker service asks it whether a connection or an
 * http request seen in the tunnel is to be blocked.
 */
public interface ITrendVpnConnectionChecker {

    /** True when the connection of the given app uid to ip:port (domain, protocol) is to be cut. */
    boolean checkNeedBlockConnection(int uid, String ip, int port, String domain, int protocol);

    /** The block page to answer the request with, or null to let the request through. */
    IBlockRecord checkHttpBlockPage(int uid, String url, String ip, int port);
}
