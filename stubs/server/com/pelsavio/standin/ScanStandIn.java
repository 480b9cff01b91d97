package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the scan engine's pattern-update server (not the real one), which the engine reaches with
 * GET PATTERN_URL + "/sdk/pattern/common/update". It keeps the pattern releases that {@link #release} adds and
 * answers with the latest one as a pattern file ("#version V", then one "KIND<TAB>VALUE<TAB>NAME" line an
 * entry, the format that the engine's stand-in loads); 404 while nothing is released or for another path,
 * 405 for another method. Each served download is counted.
 */
public final class ScanStandIn implements HttpHandler {
	public static final String HOST = "ctapi.service.example";
	private static final String UPDATE_PATH = "/sdk/pattern/common/update";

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
		if (!path.endsWith(UPDATE_PATH)) {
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
