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
 * Stands for the carrier's entitlement-check server (host security.provider.example, check.asp): it holds the
 * serials that the carrier has sold and their state, and answers each check from the serial, the device's
 * GUID and the product id (PID) that it is sent, in the server's result.htm form (an ini part in the first
 * HTML comment, then a popup's texts when POPUP is 1). PID NWC0 registers the device's GUID to its serial.
 */
public final class AccountStandIn implements HttpHandler {
	public static final String HOST = "security.provider.example";

	private static final class Serial {
		boolean stopped;
		String guid;
	}

	private final Map<String, Serial> serials = new HashMap<>();
	/** The query of each check received, in order. */
	public final List<Map<String, String>> checks = new ArrayList<>();

	/** A serial that the carrier has sold and that is in service. */
	public synchronized AccountStandIn addSerial(String serial) {
		serials.put(serial, new Serial());
		return this;
	}

	/** The serial as registered already (PID NWC0) by the device of this GUID. */
	public synchronized AccountStandIn register(String serial, String guid) {
		serials.get(serial).guid = guid;
		return this;
	}

	/** The carrier stops the serial's service. */
	public synchronized void stop(String serial) {
		serials.get(serial).stopped = true;
	}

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
		int ret = check(query);
		StringBuilder html = new StringBuilder("<html><!--\n[RESULT]\nVER=1\nRET=").append(ret)
				.append("\nPOPUP=").append(ret == 200 ? 0 : 1).append("\nINTERVAL=1\nSKIPPOPUP=0\n-->\n<body>");
		if (ret != 200) {
			html.append("<font>Security service</font><font>Status ").append(ret).append("</font><font>")
					.append(ret == 204 ? "The service of this serial is stopped." : "This serial is not registered to this device.")
					.append("</font>");
		}
		byte[] body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized int check(Map<String, String> query) {
		checks.add(query);
		Serial serial = serials.get(query.getOrDefault("SN", ""));
		String guid = query.getOrDefault("GUID", "");
		if (serial == null || guid.isEmpty()) {
			return 404;
		}
		if ("NWC0".equals(query.get("PID")) && serial.guid == null) {
			serial.guid = guid;
		}
		if (!guid.equals(serial.guid)) {
			return 410;
		}
		return serial.stopped ? 204 : 200;
	}
}
