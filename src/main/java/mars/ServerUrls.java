package mars;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The server addresses that the scan (MARS) engine's requests use, by name ("uni", "tmpn"), set
 * by the application from ServiceConfig at start.
 */
public final class ServerUrls {

	public static final ConcurrentHashMap<String, String> urls = new ConcurrentHashMap<>();

	private ServerUrls() {
	}

	public static String get(String name) {
		return urls.get(name);
	}
}
