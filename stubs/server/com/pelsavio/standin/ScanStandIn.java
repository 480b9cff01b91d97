package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the scan engine's pattern-update server (not the real one), which the engine reaches with
 * GET PATTERN_URL + "/sdk/pattern/common/update". It keeps the pattern releases that {@link #release} adds and
 * answers with the latest one as a pattern file ("#version V", then one "KIND<TAB>VALUE<TAB>NAME" line an
 * entry, the format that the engine's stand-in loads); 404 while nothing is released or for another path,
 * 405 for another method. Each served download is counted. On the same host it is also the scan (reputation) server
 * that the safe-install check asks about a store app, GET MARS_SERVER_URL + "/app/tmmi?0501=NAME&0502=DEVELOPER...":
 * it looks the app up in the table that {@link #rate} fills and answers {"app0": {...}} with the threat's name
 * (8103) and risk (a102 300) for a listed app, and result code 404 (8102: the app has no rating) for another;
 * 400 without a name. The query is signed with the scan server's account ({@link #USER}, {@link #KEY}: the
 * program's own is encrypted, which the string cipher's stand-in leaves unread).
 */
public final class ScanStandIn implements HttpHandler {
	public static final String HOST = "ctapi.service.example";
	private static final String UPDATE_PATH = "/sdk/pattern/common/update";
	private static final String REPUTATION_PATH = "/app/tmmi";
	/** The stand-in's account on the scan (reputation) server, which the scan tests give the program. */
	public static final String USER = "standin";
	public static final String KEY = "standin-scan-key";

	/** Threat names of the store apps that the reputation query knows, by app name and developer. */
	private final Map<String, String> reputations = new HashMap<>();
	public int reputationQueries;

	/** Lists a store app (its name and developer, as the store's install page shows them) as this threat. */
	public synchronized void rate(String appName, String developer, String threatName) {
		reputations.put(appName + '\n' + developer, threatName);
	}

	private final List<String> releases = new ArrayList<>();
	public int downloads;

	/** Releases a pattern of this version with the given entries ({KIND, VALUE, NAME} each). */
	public synchronized void release(String version, String[]... entries) {
		StringBuilder file = new StringBuilder("#version ").append(version).append('\n');
		for (String[] entry : entries) {
			file.append(entry[0]).append('\t').append(entry[1]).append('\t').append(entry[2]).append('\n');
		}
		releases.add(file.toString());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith(REPUTATION_PATH) && "GET".equals(exchange.getRequestMethod())) {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String name = query.get("0501");
			if (name == null || name.isEmpty()) {
				reply(exchange, 400, "no app name");
				return;
			}
			String threat;
			synchronized (this) {
				reputationQueries++;
				threat = reputations.get(name + '\n' + query.get("0502"));
			}
			reply(exchange, 200, "{\"app0\":{\"8102\":" + (threat == null ? 404 : 200) + ",\"8103\":\""
					+ (threat == null ? "" : threat.replace("\"", "")) + "\",\"a102\":" + (threat == null ? 0 : 300) + "}}");
		} else if (!path.endsWith(UPDATE_PATH)) {
			reply(exchange, 404, "no such path");
		} else if (!"GET".equals(exchange.getRequestMethod())) {
			reply(exchange, 405, "method not allowed");
		} else {
			String latest;
			synchronized (this) {
				latest = releases.isEmpty() ? null : releases.get(releases.size() - 1);
				if (latest != null) {
					downloads++;
				}
			}
			if (latest == null) {
				reply(exchange, 404, "no pattern released");
			} else {
				reply(exchange, 200, latest);
			}
		}
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
