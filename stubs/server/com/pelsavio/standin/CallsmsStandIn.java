package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the call-block servers (not the real ones), registered with ServerStandIn.addHost for
 * their hosts:
 * - the fraud-buster token server (POST .../fb/token): a request that carries a bearer token of JWT
 *   form (header.claims.signature) gets a new access token, which the server keeps;
 * - the phone check server (POST .../kestrel/phone/check): for a holder of an issued access token, rates
 *   each number of "phone_numbers" from the numbers that {@link #rate} registered ("no_result" for
 *   others); without a valid token, 401;
 * - the fraud-buster SMS scan (POST .../fb/sms/scan), for a holder of an issued access token: a message
 *   ("msg") holding a phrase that {@link #flagSms} registered gets that phrase's severity ("scam"), others
 *   "safe" with arbiter "not_found"; without a valid token, 401;
 * - the phone pattern server (GET .../mustcheck/phone/info): describes the pattern that {@link #publishPattern}
 *   published (version, update time, download address, SHA-256 of the archive), and serves the archive
 *   (GET .../pattern/NAME.zip: a zip holding NAME.txt with the published lines, which stay as given);
 *   without a published pattern, 404;
 * - the scam-alert contacts upload (POST .../saga/contacts), counted in {@link #contactUploads}: for a
 *   holder of an issued access token, {"status":"ok"}; without one, 401.
 * Other paths: 404.
 */
public final class CallsmsStandIn implements HttpHandler {
	private static final Pattern NUMBER = Pattern.compile("\"(\\+?[0-9#*]+)\"");
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, String[]> ratings = new HashMap<>();
	private String patternName;
	private byte[] patternZip;
	private String patternVersion;
	private String patternDate;

	/** Publishes a pattern file (its lines as given) under NAME.txt, zipped as NAME.zip. */
	public synchronized CallsmsStandIn publishPattern(String name, String version, String updateTime, String... lines)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			zip.putNextEntry(new java.util.zip.ZipEntry(name + ".txt"));
			zip.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		patternName = name;
		patternZip = bytes.toByteArray();
		patternVersion = version;
		patternDate = updateTime;
		return this;
	}

	private final Map<String, String> smsPhrases = new HashMap<>();

	/** Registers a phrase (a link, a wording) whose messages get this severity ("scam", "uncertain"). */
	public synchronized CallsmsStandIn flagSms(String phrase, String severity) {
		smsPhrases.put(phrase, severity);
		return this;
	}

	/** How many SMS scans were answered. */
	public int smsScanned;

	/** How many phone check requests were answered (with results). */
	public int checksAnswered;

	/** How many scam-alert contact uploads reached the server. */
	public int contactUploads;

	/** Registers the rating ("scam", "noise", "safe") and display name of one number. */
	public synchronized CallsmsStandIn rate(String number, String rating, String displayName) {
		ratings.put(number, new String[] {rating, displayName});
		return this;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
		if ("GET".equals(exchange.getRequestMethod())) {
			pattern(exchange, path);
		} else if (!"POST".equals(exchange.getRequestMethod())) {
			reply(exchange, 405, "{}");
		} else if (path.endsWith("/fb/token")) {
			if (bearer.split("\\.", -1).length != 3) {
				reply(exchange, 401, "{\"error\":\"bad token request\"}");
				return;
			}
			String token = UUID.randomUUID().toString();
			synchronized (this) {
				tokens.add(token);
			}
			reply(exchange, 200, "{\"access_token\":\"" + token + "\"}");
		} else if (path.endsWith("/saga/contacts")) {
			synchronized (this) {
				contactUploads++;
				reply(exchange, tokens.contains(bearer) ? 200 : 401, tokens.contains(bearer) ? "{\"status\":\"ok\"}" : "{}");
			}
		} else if (path.endsWith("/kestrel/phone/check") || path.endsWith("/fb/sms/scan")) {
			synchronized (this) {
				if (!tokens.contains(bearer)) {
					reply(exchange, 401, "{\"error\":\"invalid token\"}");
					return;
				}
			}
			reply(exchange, 200, path.endsWith("/fb/sms/scan") ? scanSms(body) : check(body));
		} else {
			reply(exchange, 404, "{}");
		}
	}

	private synchronized void pattern(HttpExchange exchange, String path) throws IOException {
		if (patternZip == null) {
			reply(exchange, 404, "[]");
		} else if (path.endsWith("/mustcheck/phone/info")) {
			String hostSegment = path.substring(0, path.indexOf("/mustcheck/"));
			String download = "http://" + exchange.getRequestHeaders().getFirst("Host") + hostSegment + "/pattern/"
					+ patternName + ".zip";
			reply(exchange, 200, "[{\"type\":\"BLOCK\",\"version\":\"" + patternVersion + "\",\"fbn_version\":\""
					+ patternVersion + "\",\"update_time\":\"" + patternDate + "\",\"download\":\"" + download
					+ "\",\"checksum_sha256\":\"" + sha256(patternZip) + "\",\"total_line\":\"0\"}]");
		} else if (path.endsWith("/pattern/" + patternName + ".zip")) {
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			exchange.sendResponseHeaders(200, patternZip.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(patternZip);
			}
		} else {
			reply(exchange, 404, "[]");
		}
	}

	private static String sha256(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized String scanSms(String body) {
		smsScanned++;
		Matcher msg = Pattern.compile("\"msg\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
		String text = msg.find() ? msg.group(1).replace("\\/", "/").replace("\\\"", "\"") : "";
		for (Map.Entry<String, String> phrase : smsPhrases.entrySet()) {
			if (!text.isEmpty() && text.contains(phrase.getKey())) {
				return "{\"severity\":\"" + phrase.getValue() + "\",\"isspam\":0,\"arbiter\":\"stand-in\"}";
			}
		}
		return "{\"severity\":\"safe\",\"isspam\":0,\"arbiter\":\"not_found\"}";
	}

	private synchronized String check(String body) {
		int start = body.indexOf("\"phone_numbers\"");
		int end = start < 0 ? -1 : body.indexOf(']', start);
		StringBuilder json = new StringBuilder("{\"arbiter\":\"stand-in\",\"results\":[");
		if (end > 0) {
			Matcher m = NUMBER.matcher(body.substring(start + 15, end));
			boolean first = true;
			while (m.find()) {
				String number = m.group(1);
				String[] rating = ratings.getOrDefault(number, new String[] {"no_result", ""});
				json.append(first ? "" : ",").append("{\"raw_number\":\"").append(number).append("\",\"number\":\"")
						.append(number).append("\",\"rating\":\"").append(rating[0]).append("\",\"country\":\"JP\",")
						.append("\"display_name\":\"").append(rating[1].replace("\"", "")).append("\",")
						.append("\"category\":{\"main\":\"\",\"sub\":\"\"},\"tags\":[]}");
				first = false;
			}
		}
		checksAnswered++;
		return json.append("]}").toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
