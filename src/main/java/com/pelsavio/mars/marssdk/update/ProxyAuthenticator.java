package com.pelsavio.mars.marssdk.update;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers an HTTP proxy's authentication challenge with the configured user name and password,
 * for the proxy at host:port only, and at most a few times per request (authCount) so a wrong
 * password does not loop.
 */
public class ProxyAuthenticator extends Authenticator {
	private static final int MAX_TRIES = 3;

	private String host;
	private int port;
	private String username;
	private String password;
	public int authCount = 0;

	public ProxyAuthenticator(String host, int port, String username, String password) {
		setAuth(host, port, username, password);
	}

	public void setAuth(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() != RequestorType.PROXY) {
			return null;
		}
		if (host != null && !host.equalsIgnoreCase(getRequestingHost()) || port != getRequestingPort()) {
			return null;
		}
		if (++authCount > MAX_TRIES) {
			return null;
		}
		return new PasswordAuthentication(username, password != null ? password.toCharArray() : new char[0]);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProxyAuthenticator)) {
			return false;
		}
		ProxyAuthenticator other = (ProxyAuthenticator) o;
		return port == other.port && eq(host, other.host) && eq(username, other.username) && eq(password, other.password);
	}

	@Override
	public int hashCode() {
		return (host != null ? host.hashCode() : 0) * 31 + port;
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
