package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the licence server (UniService, host vbmreg.vendor.example): it always refuses. Each call
 * (GetLicense, GetAuthKeyForDeviceTrial, GetActivateCodeInfo, ...) is answered in the server's form, the
 * call's name plus "Response" holding a ReturnCode, with the refusal code and no licence, trial or key.
 */
public final class LicenceStandIn implements HttpHandler {
	public static final String HOST = "vbmreg.vendor.example";
	/** The code of every answer: the request is refused. */
	public static final String REFUSED = "95000630";

	/** The calls received (the last part of each path), in order. */
	public final List<String> calls = new ArrayList<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
		String path = exchange.getRequestURI().getPath();
		String call = path.substring(path.lastIndexOf('/') + 1);
		synchronized (this) {
			calls.add(call);
		}
		byte[] body = ("{\"" + call + "Response\":{\"ReturnCode\":\"" + REFUSED
				+ "\",\"Response\":\"refused: the licence server's stand-in grants nothing\"}}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
