package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the telemetry (TC) log server, host tc.vendor.example, path /tc/log (not the real server): the program
 * sends each event it records (TelemetryCollectionRequest, one job an event, queued by the network job service) as a
 * GET whose query holds the module id, the page and the event (each the hex of its UTF-8 name), the ids (caid, sn,
 * guid, muid, sid) and the additional info (URL-coded JSON). It keeps each log it is sent, page and event decoded,
 * in the order received, and answers 200; a log without module, page or event, or not hex where hex is due, is
 * refused (400) and not kept.
 */
public final class TelemetryStandIn implements HttpHandler {
	public static final String HOST = "tc.vendor.example";

	/** One log received. */
	public static final class Log {
		public final String page;
		public final String event;
		public final Map<String, String> query;

		Log(String page, String event, Map<String, String> query) {
			this.page = page;
			this.event = event;
			this.query = query;
		}
	}

	public final List<Log> logs = Collections.synchronizedList(new ArrayList<>());

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		Map<String, String> query = new LinkedHashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String page = fromHex(query.get("page"));
		String event = fromHex(query.get("event"));
		if (!exchange.getRequestURI().getPath().endsWith("/tc/log") || isEmpty(query.get("module")) || page == null
				|| event == null) {
			SupportLogStandIn.reply(exchange, 400, "{\"status\":\"BAD_REQUEST\"}");
			return;
		}
		logs.add(new Log(page, event, query));
		SupportLogStandIn.reply(exchange, 200, "{\"status\":\"OK\"}");
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/** A name sent as the hex of its UTF-8 bytes; null when it is missing or not hex. */
	private static String fromHex(String hex) {
		if (isEmpty(hex) || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
