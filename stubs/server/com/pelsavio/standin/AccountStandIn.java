package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the carrier's entitlement-check server (host security.provider.example, check.asp), a licence
 * server, so it always refuses: it keeps no serials, and answers every check (the registration, PID NWC0,
 * too) in the server's result.htm form (an ini part in the first HTML comment, then the popup's texts) with a
 * RET that the program counts as expired: 404 when no serial or GUID is sent, else 410 (the serial is not
 * registered to this device). It never answers 200, 201/500/501 or 204.
 */
public final class AccountStandIn implements HttpHandler {
	public static final String HOST = "security.provider.example";

	/** The query of each check received, in order. */
	public final List<Map<String, String>> checks = new ArrayList<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		synchronized (this) {
			checks.add(query);
		}
		boolean sent = !query.getOrDefault("SN", "").isEmpty() && !query.getOrDefault("GUID", "").isEmpty();
		int ret = sent ? 410 : 404;
		byte[] body = ("<html><!--\n[RESULT]\nVER=1\nRET=" + ret + "\nPOPUP=1\nINTERVAL=1\nSKIPPOPUP=0\n-->\n<body>"
				+ "<font>Security service</font><font>Status " + ret + "</font><font>"
				+ (sent ? "This serial is not registered to this device." : "No serial was sent.")
				+ "</font></body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
