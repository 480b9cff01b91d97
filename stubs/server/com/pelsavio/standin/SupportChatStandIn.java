package com.pelsavio.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the live chat's server (the "AS" server, not the real one), under the /api/as/v3 paths that the
 * chat SDK's EndPointService posts to: session/connect opens a session for the device's uuid and hands out its
 * session token; status/post takes a message of an open session (its seq and content) and keeps it;
 * command/getFileurl gives an upload and a download URL here for an attachment, upload/NAME keeps the file
 * that is put there and gives it back; session/disconnect closes the session; broadcast/receive tells whether
 * support is off duty (then the chat's entry is to be hidden). A post or file request with an
 * unknown session token is answered with status "INVALID_SESSION"; other paths 404.
 */
public final class SupportChatStandIn implements HttpHandler {
	/** One message that support received. */
	public static final class Message {
		public final String session;
		public final String seq;
		public final String wording;

		Message(String session, String seq, String wording) {
			this.session = session;
			this.seq = seq;
			this.wording = wording;
		}
	}

	/** Whether support is off duty: broadcast/receive then tells the program to hide the chat's entry. */
	public volatile boolean offDuty;
	/** Open sessions: token to the device's uuid. */
	public final Map<String, String> sessions = new HashMap<>();
	public final List<Message> messages = new ArrayList<>();
	public final Map<String, byte[]> files = new HashMap<>();

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		int upload = path.indexOf("/upload/");
		if (upload >= 0) {
			String name = path.substring(upload + 8);
			if ("PUT".equals(exchange.getRequestMethod())) {
				files.put(name, body);
				SupportLogStandIn.reply(exchange, 200, "{\"status\":\"OK\"}");
			} else if (files.containsKey(name)) {
				byte[] file = files.get(name);
				exchange.sendResponseHeaders(200, file.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(file);
				}
			} else {
				SupportLogStandIn.reply(exchange, 404, "{\"status\":\"NOT_FOUND\"}");
			}
			return;
		}
		JsonObject json;
		try {
			json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			json = new JsonObject();
		}
		String token = text(json.get("sessionToken"));
		if (path.endsWith("/api/as/v3/session/connect")) {
			String uuid = text(json.get("uuid"));
			String newToken = UUID.randomUUID().toString();
			sessions.put(newToken, uuid);
			SupportLogStandIn.reply(exchange, 200, "{\"status\":\"OK\",\"sessionId\":" + sessions.size()
					+ ",\"sessionToken\":\"" + newToken + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
		} else if (path.endsWith("/api/as/v3/broadcast/receive")) {
			SupportLogStandIn.reply(exchange, 200, "{\"status\":\"OK\",\"busy\":{\"offduty\":" + offDuty
					+ ",\"hideentrypoint\":" + offDuty + ",\"bot_busy\":false,\"human_busy\":false}}");
		} else if (path.endsWith("/api/as/v3/session/disconnect")) {
			SupportLogStandIn.reply(exchange, 200, "{\"status\":\"" + (sessions.remove(token) != null ? "OK" : "INVALID_SESSION") + "\"}");
		} else if (!path.endsWith("/api/as/v3/status/post") && !path.endsWith("/api/as/v3/command/getFileurl")) {
			SupportLogStandIn.reply(exchange, 404, "{\"status\":\"NOT_FOUND\"}");
		} else if (token == null || !sessions.containsKey(token)) {
			SupportLogStandIn.reply(exchange, 200, "{\"status\":\"INVALID_SESSION\"}");
		} else if (path.endsWith("/api/as/v3/status/post")) {
			JsonElement content = json.get("content");
			String wording = content != null && content.isJsonObject() ? text(content.getAsJsonObject().get("wording")) : null;
			messages.add(new Message(token, text(json.get("seq")), wording));
			SupportLogStandIn.reply(exchange, 200, "{\"status\":\"OK\"}");
		} else {
			String name = UUID.randomUUID() + "-" + text(json.get("fileName"));
			String here = "http://" + exchange.getRequestHeaders().getFirst("Host") + path.substring(0, path.indexOf("/api/as/v3/"));
			SupportLogStandIn.reply(exchange, 200, "{\"status\":\"OK\",\"uploadUrl\":\"" + here + "/upload/" + name
					+ "\",\"downloadUrl\":\"" + here + "/upload/" + name + "\"}");
		}
	}

	private static String text(JsonElement element) {
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}
}
