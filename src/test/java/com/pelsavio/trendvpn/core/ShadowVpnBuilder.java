package com.pelsavio.trendvpn.core;

import android.net.ConnectivityManager;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * Test-only: VpnService.Builder's String forms parse the address with InetAddress.parseNumericAddress, a hidden
 * Android method that this JVM lacks; here they parse it with InetAddress.getByName (a numeric address is never
 * looked up) and hand it on to the Builder's own InetAddress forms. establish hands the service a file as its tunnel
 * ({@link #tunnel}): the test appends the apps' packets to it and reads what the tunnel wrote back.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
	public static File tunnel;
	public static final List<String> allowed = new ArrayList<>();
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

	/** The system's check (its package service, missing here) that the app is installed; the allowed apps kept. */
	@Implementation
	protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
		RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
		allowed.add(packageName);
		return builder;
	}

	@Implementation
	protected ParcelFileDescriptor establish() throws IOException {
		tunnel = File.createTempFile("tun", null);
		return ParcelFileDescriptor.open(tunnel, ParcelFileDescriptor.MODE_READ_WRITE);
	}

	/** The system's answer to which app owns a connection: the app the test names. */
	@Implements(ConnectivityManager.class)
	public static class Owner extends ShadowConnectivityManager {
		public static int uid = -1;

		@Implementation(minSdk = 29)
		protected int getConnectionOwnerUid(int protocol, InetSocketAddress local, InetSocketAddress remote) {
			return uid;
		}
	}
}
