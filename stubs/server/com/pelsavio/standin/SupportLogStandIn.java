package com.pelsavio.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the support team's log repository (not the real one), which the auto-feedback module reaches with
 * PUT /api/v1/logrepo: it takes a JSON body with the product (pid), the feedback type, content_name and the zipped
 * log in base64 (content), and the device's uid, version, model and osVer where it has them; it keeps each upload,
 * refuses a body that lacks one of the first four or whose content is not a zip archive (400), and any other path
 * or method (404 / 405).
 */
public final class SupportLogStandIn implements HttpHandler {
	private static final String[] FIELDS = {"pid", "type", "content_name", "content"};

	/** One upload that the repository accepted. */
	public static final class Upload {
		public final String type;
		public final String uid;
		public final byte[] log;

		Upload(String type, String uid, byte[] log) {
			this.type = type;
			this.uid = uid;
			this.log = log;
		}
	}

	public final List<Upload> uploads = new ArrayList<>();
	/** Why each refused request was refused. */
	public final List<String> refusals = new ArrayList<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (!path.endsWith("/api/v1/logrepo")) {
			refuse(exchange, 404, "{\"status\":\"not found\"}");
			return;
		}
		if (!"PUT".equals(exchange.getRequestMethod())) {
			refuse(exchange, 405, "{\"status\":\"method not allowed\"}");
			return;
		}
		try {
			JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			for (String field : FIELDS) {
				if (!json.has(field) || json.get(field).isJsonNull()) {
					refuse(exchange, 400, "{\"status\":\"missing " + field + "\"}");
					return;
				}
			}
			byte[] log = Base64.getDecoder().decode(json.get("content").getAsString());
			if (log.length < 4 || log[0] != 'P' || log[1] != 'K') {
				refuse(exchange, 400, "{\"status\":\"content is not a zip archive\"}");
				return;
			}
			synchronized (this) {
				uploads.add(new Upload(json.get("type").getAsString(), json.has("uid") ? json.get("uid").getAsString() : null, log));
				reply(exchange, 200, "{\"status\":\"OK\",\"id\":" + uploads.size() + "}");
			}
		} catch (RuntimeException e) {
			refuse(exchange, 400, "{\"status\":\"malformed body\"}");
		}
	}

	private synchronized void refuse(HttpExchange exchange, int status, String json) throws IOException {
		refusals.add(status + " " + json);
		reply(exchange, status, json);
	}

	static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
