package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands for a social site (Facebook, Twitter) that the social privacy scanner opens in its WebViews, registered for
 * each of the site's hosts: plain HTML pages. Its sign-in page (a path with "login") is a form that leads to the
 * settings page; its settings pages (a path with "settings") list the privacy settings that a test sets, each with
 * its current value. Any other page: 404.
 */
public final class PrivacyStandIn implements HttpHandler {
	/** Each setting's id, its title and current value. */
	private final Map<String, String[]> settings = new LinkedHashMap<>();

	public synchronized PrivacyStandIn setSetting(String id, String title, String value) {
		settings.put(id, new String[] {title, value});
		return this;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/[^/]*", ""); // the site's host cut off
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>");
		int status = 200;
		if (path.contains("login")) {
			page.append("<form method=\"get\" action=\"/settings/\"><input type=\"email\" name=\"email\">")
					.append("<input type=\"password\" name=\"pass\"><button type=\"submit\">Log in</button></form>");
		} else if (path.contains("settings")) {
			page.append("<h1>Privacy</h1><ul>");
			synchronized (this) {
				for (Map.Entry<String, String[]> setting : settings.entrySet()) {
					page.append("<li id=\"").append(escape(setting.getKey())).append("\">").append(escape(setting.getValue()[0]))
							.append(": ").append(escape(setting.getValue()[1])).append("</li>");
				}
			}
			page.append("</ul>");
		} else {
			status = 404;
			page.append("no page ").append(escape(path));
		}
		byte[] out = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
