package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the URL rating server (not the real one), registered with ServerStandIn.addHost for its
 * host. GET .../rate?host=..&port=..&path=.. (the request that the URL-rating library's stand-in
 * TmWtpNative builds) answers the rating of the host in the form that TmWtpNative reads:
 * "category=N;score=N;risk=N;wildcard=N;ttl=N". Ratings come from {@link #rate}: a rating given for a
 * domain covers its sub-domains (wildcard level = the number of labels below it); a host that nothing
 * rates is "untested" (score 71, category 0). A request without a host gets 400.
 */
public final class WebStandIn implements HttpHandler {
	/** Score of a host that nothing rates. */
	public static final int UNTESTED = 71;
	private final Map<String, int[]> ratings = new HashMap<>();
	/** How many ratings were answered. */
	public int answered;

	/** Rates a domain and its sub-domains: category (one byte a category) and score (low: dangerous). */
	public synchronized WebStandIn rate(String domain, int category, int score) {
		ratings.put(domain.toLowerCase(Locale.ROOT), new int[] {category, score});
		return this;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String host = query.getOrDefault("host", "").toLowerCase(Locale.ROOT);
		if (!exchange.getRequestURI().getPath().endsWith("/rate") || host.isEmpty()) {
			reply(exchange, 400, "error=bad request");
			return;
		}
		reply(exchange, 200, rating(host));
	}

	private synchronized String rating(String host) {
		answered++;
		String name = host;
		for (int level = 0; ; level++) {
			int[] rating = ratings.get(name);
			if (rating != null) {
				return "category=" + rating[0] + ";score=" + rating[1] + ";risk=" + (rating[1] < 50 ? 1 : 0)
						+ ";wildcard=" + level + ";ttl=3600";
			}
			int dot = name.indexOf('.');
			if (dot < 0) {
				return "category=0;score=" + UNTESTED + ";risk=0;wildcard=-1;ttl=3600";
			}
			name = name.substring(dot + 1);
		}
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
