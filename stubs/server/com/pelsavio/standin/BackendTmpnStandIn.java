package com.pelsavio.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands for the push-notification (TMPN) server, host tmpn.vendor.example (not the real server), its
 * RegisterDestinationID call: a device registers the push token (DestinationID) that Firebase gave it under its
 * UniqueID, for a product (PID) and a push service (PNServiceID). It keeps the latest token of each UniqueID and
 * answers ReturnCode 0; a request without UniqueID, PID or DestinationID is refused (ReturnCode 1, nothing kept).
 */
public final class BackendTmpnStandIn implements HttpHandler {
	public static final String HOST = "tmpn.vendor.example";

	/** The registered token of each device (UniqueID). */
	public final Map<String, String> destinations = new LinkedHashMap<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (!exchange.getRequestURI().getPath().endsWith("/RegisterDestinationID")) {
			SupportLogStandIn.reply(exchange, 404, "{}");
			return;
		}
		JsonObject request = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("RegisterDestinationIDRequest");
		String device = field(request, "UniqueID");
		String token = field(request, "DestinationID");
		boolean complete = !device.isEmpty() && !token.isEmpty() && !field(request, "PID").isEmpty();
		if (complete) {
			synchronized (this) {
				destinations.put(device, token);
			}
		}
		SupportLogStandIn.reply(exchange, 200, "{\"RegisterDestinationIDResponse\":{\"ReturnCode\":\"" + (complete ? "0" : "1")
				+ "\",\"Response\":\"" + (complete ? "Success" : "Missing parameter") + "\"}}");
	}

	private static String field(JsonObject request, String name) {
		return request == null || !request.has(name) || request.get(name).isJsonNull() ? "" : request.get(name).getAsString();
	}
}
