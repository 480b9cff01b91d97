package com.pelsavio.trendvpn.inter;

/**
 * Set on VpnManager by the app when it handles raw traffic itself: DNS queries, ip packets it
 * chooses to take, and packets it hands back to be written to the tunnel.
 */
public interface ITrendVpnTrafficHandler {

    /** True when the DNS query for the domain is to be dropped. */
    boolean checkNeedBlockDNSQuery(String domain);

    /** True when packets of the protocol to the ip are to be handed to {@link #handleIpPkt}. */
    boolean checkNeedHandleIpPkt(int protocol, String ip);

    void handleIpPkt(int protocol, byte[] pkt, int len);

    void handleDnsRequestPkt(byte[] pkt, int len);

    /** The next packet to write back into the tunnel, or null when none is waiting. */
    byte[] getPktToWriteTun();
}
