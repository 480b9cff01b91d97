package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the server pop-ups' server (PMAC, host pmacservice.vendor.example, GetPopupByDevice_v2): it holds
 * the pop-up campaigns in order, each a name and its content (the NOTIFICATION_* fields), and answers a device
 * with the campaign after the last one that the device says it has shown (LastPopupName), its content Base64
 * coded as the server sends it; with no campaign left, NeedPopup is false.
 */
public final class PmacStandIn implements HttpHandler {
	public static final String HOST = "pmacservice.vendor.example";
	private static final Pattern LAST = Pattern.compile("\"LastPopupName\"\\s*:\\s*\"([^\"]*)\"");

	private final Map<String, String> campaigns = new LinkedHashMap<>();
	/** The LastPopupName of each request received. */
	public final List<String> requests = new ArrayList<>();

	/** A campaign: its name and the pop-up's content (a JSON object of the NOTIFICATION_* fields). */
	public synchronized PmacStandIn addCampaign(String name, String contentJson) {
		campaigns.put(name, contentJson);
		return this;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher last = LAST.matcher(body);
		String lastShown = last.find() ? last.group(1) : "";
		String name = null;
		String content = null;
		synchronized (this) {
			requests.add(lastShown);
			boolean after = lastShown.isEmpty() || !campaigns.containsKey(lastShown);
			for (Map.Entry<String, String> campaign : campaigns.entrySet()) {
				if (after) {
					name = campaign.getKey();
					content = campaign.getValue();
					break;
				}
				after = campaign.getKey().equals(lastShown);
			}
		}
		String response = name == null ? "{\"NeedPopup\":\"N\"}"
				: "{\"NeedPopup\":\"Y\",\"PopupName\":\"" + name + "\",\"PopupContent\":\""
						+ Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)) + "\"}";
		byte[] out = ("{\"GetPopupByDeviceResponse\":{\"ReturnCode\":\"0\",\"Response\":" + response + "}}")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}
}
