package com.pelsavio.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the lost-device protection's push-command server (TMPN; not the real one), registered with
 * ServerStandIn.addHost for its host:
 * - POST .../ConfirmCommand ({"ConfirmCommandRequest":{"TransactionID","UniqueID"}}): the fetch of a pushed command.
 *   A transaction that {@link #queue} holds is answered with its command (ReturnCode "200", Response {"Command"}) and
 *   the fetch is recorded in {@link #confirmed}; an unknown one gets ReturnCode "93000008" (transaction not found);
 * - POST .../AcceptedCommand ({"AcceptedCommandRequest":{"Command","TransactionID","UniqueID"}}): the device's report
 *   that it carried a command out, recorded in {@link #accepted} ("TRANSACTION:COMMAND"); ReturnCode "200", or
 *   "93000008" for a transaction it never queued.
 * Other paths: 404.
 */
public final class AntitheftStandIn implements HttpHandler {
	private final Map<String, String> commands = new HashMap<>();
	/** The transactions whose command the device fetched, in order. */
	public final List<String> confirmed = new ArrayList<>();
	/** The commands the device reported as carried out ("TRANSACTION:COMMAND"), in order. */
	public final List<String> accepted = new ArrayList<>();

	/** Queues a command (LOCK, LOCATE, WIPE, SCREAM...) under the transaction id that the push carries. */
	public synchronized AntitheftStandIn queue(String transactionId, String command) {
		commands.put(transactionId, command);
		return this;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!"POST".equals(exchange.getRequestMethod())) {
			reply(exchange, 405, "{}");
			return;
		}
		JsonObject body;
		try {
			body = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			reply(exchange, 400, "{}");
			return;
		}
		if (path.endsWith("/ConfirmCommand") && body.has("ConfirmCommandRequest")) {
			String tid = text(body.getAsJsonObject("ConfirmCommandRequest"), "TransactionID");
			String command;
			synchronized (this) {
				command = commands.get(tid);
				if (command != null) {
					confirmed.add(tid);
				}
			}
			reply(exchange, 200, command == null ? response("ConfirmCommandResponse", "93000008", "\"transaction not found\"")
					: response("ConfirmCommandResponse", "200", "{\"Command\":\"" + command + "\"}"));
		} else if (path.endsWith("/AcceptedCommand") && body.has("AcceptedCommandRequest")) {
			JsonObject detail = body.getAsJsonObject("AcceptedCommandRequest");
			String tid = text(detail, "TransactionID");
			boolean known;
			synchronized (this) {
				known = commands.containsKey(tid);
				if (known) {
					accepted.add(tid + ":" + text(detail, "Command"));
				}
			}
			reply(exchange, 200, response("AcceptedCommandResponse", known ? "200" : "93000008", "\"\""));
		} else {
			reply(exchange, 404, "{}");
		}
	}

	private static String text(JsonObject object, String name) {
		return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
	}

	private static String response(String name, String code, String response) {
		return "{\"" + name + "\":{\"ReturnCode\":\"" + code + "\",\"Response\":" + response + "}}";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
