package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the account sign-in server (OpenID Connect, host sso.example, realm Consumer): it publishes its
 * discovery document, whose endpoints are its own under the address it was reached at, and its token endpoint
 * grants nothing: no one signs in here (no browser shows the sign-in page), so every code it is sent is one it
 * never issued and is refused as the protocol says (400, invalid_grant).
 */
public final class AccountSignInStandIn implements HttpHandler {
	public static final String HOST = "sso.example";
	private static final String REALM = "/" + HOST + "/auth/realms/Consumer";

	/** The method and path of each request received, in order. */
	public final List<String> requests = new ArrayList<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
		String path = exchange.getRequestURI().getPath();
		synchronized (this) {
			requests.add(exchange.getRequestMethod() + " " + path);
		}
		String issuer = "http://" + exchange.getRequestHeaders().getFirst("Host") + REALM;
		if (path.equals(REALM + "/.well-known/openid-configuration")) {
			String oidc = issuer + "/protocol/openid-connect";
			reply(exchange, 200, "{\"issuer\":\"" + issuer + "\",\"authorization_endpoint\":\"" + oidc + "/auth\","
					+ "\"token_endpoint\":\"" + oidc + "/token\",\"end_session_endpoint\":\"" + oidc + "/logout\","
					+ "\"jwks_uri\":\"" + oidc + "/certs\",\"response_types_supported\":[\"code\"],"
					+ "\"subject_types_supported\":[\"public\"],\"id_token_signing_alg_values_supported\":[\"RS256\"]}");
		} else if (path.equals(REALM + "/protocol/openid-connect/token") && "POST".equals(exchange.getRequestMethod())) {
			reply(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"code not issued by this server\"}");
		} else {
			reply(exchange, 404, "{\"error\":\"not_found\"}");
		}
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
