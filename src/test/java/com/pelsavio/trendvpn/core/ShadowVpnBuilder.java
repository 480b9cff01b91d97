package com.pelsavio.trendvpn.core;

import android.net.VpnService;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test-only: VpnService.Builder's String forms parse the address with InetAddress.parseNumericAddress, a hidden
 * Android method that this JVM lacks; here they parse it with InetAddress.getByName (a numeric address is never
 * looked up) and hand it on to the Builder's own InetAddress forms.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
	@RealObject private VpnService.Builder builder;

	@Implementation
	protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
		return builder.addAddress(InetAddress.getByName(address), prefixLength);
	}

	@Implementation
	protected VpnService.Builder addRoute(String address, int prefixLength) throws UnknownHostException {
		return builder.addRoute(InetAddress.getByName(address), prefixLength);
	}

	@Implementation
	protected VpnService.Builder addDnsServer(String address) throws UnknownHostException {
		return builder.addDnsServer(InetAddress.getByName(address));
	}
}
