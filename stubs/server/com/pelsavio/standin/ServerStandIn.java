package com.pelsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the servers that the program reaches and that can't be had here (not the real ones): an HTTP
 * server on this machine, which the setting server_stand_in (or the system property tmms.server.standin) points
 * the program at. ServiceConfig then sends "https://HOST/PATH" to "BASE/HOST/PATH", so the first path segment
 * tells which server is meant:
 * - the carrier's connectivity-check page, which answers that the carrier's network is reached;
 * - the carrier's sign-in server (form posts with ID 1002, 1005, 1006, 1010, 1011): it holds the carrier
 *   contracts that {@link #addContract} registers, checks the access key, and keeps each serial's status,
 *   nickname, mail address and device information as the requests change them;
 * - any other server: 503, as a server that isn't there.
 */
public final class ServerStandIn implements Closeable {
	private static final String CONNECTIVITY_HOST = "files.provider.example";
	private static final String SIGN_IN_HOST = "www.provider.example";
	private static final Charset SHIFT_JIS = Charset.forName("Shift_JIS");

	private final HttpServer server;
	private final Map<String, Contract> contracts = new HashMap<>();
	private final Map<String, com.sun.net.httpserver.HttpHandler> hosts = new HashMap<>();

	/** One carrier contract: the customer, the security agreement and its serials. */
	public static final class Contract {
		final String ngnCommonId;
		final String accessKey;
		final String customerName;
		final String mailAddress;
		/** "1" waiting for registration, "2" active, "3" service stopped. */
		public String securityStatus = "2";
		final Map<String, Serial> serials = new LinkedHashMap<>();

		Contract(String ngnCommonId, String accessKey, String customerName, String mailAddress) {
			this.ngnCommonId = ngnCommonId;
			this.accessKey = accessKey;
			this.customerName = customerName;
			this.mailAddress = mailAddress;
		}

		/** Adds a serial waiting for its install (status 1). */
		public Serial addSerial(String serialId) {
			Serial serial = new Serial(serialId);
			serials.put(serialId, serial);
			return serial;
		}
	}

	/** One serial: status 0 waiting for registration, 1 waiting for install, 2 installing, 3 active, 4 re-installing, 5 stopped. */
	public static final class Serial {
		final String serialId;
		public String status = "1";
		public String nickName = "";
		public String mailAddress = "";
		final Map<String, String> deviceInfo = new LinkedHashMap<>();
		final Map<String, String> grants = new LinkedHashMap<>();

		Serial(String serialId) {
			this.serialId = serialId;
		}
	}

	private ServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ServerStandIn start() throws IOException {
		return new ServerStandIn();
	}

	/** The base URL that the setting takes. */
	public String baseUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/** Serves one more server of the program: requests for host go to handler (its path with the host cut off). */
	public synchronized void addHost(String host, com.sun.net.httpserver.HttpHandler handler) {
		hosts.put(host, handler);
	}

	public synchronized Contract addContract(String ngnCommonId, String accessKey, String customerName,
			String mailAddress) {
		Contract contract = new Contract(ngnCommonId, accessKey, customerName, mailAddress);
		contracts.put(ngnCommonId, contract);
		return contract;
	}

	public synchronized String serialStatus(String ngnCommonId, String serialId) {
		Contract contract = contracts.get(ngnCommonId);
		Serial serial = contract == null ? null : contract.serials.get(serialId);
		return serial == null ? null : serial.status;
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.replaceFirst("^/", "").split("/", 2);
		String host = parts[0];
		String rest = parts.length > 1 ? "/" + parts[1] : "/";
		com.sun.net.httpserver.HttpHandler other;
		synchronized (this) {
			other = hosts.get(host);
		}
		if (other != null) {
			other.handle(exchange);
			return;
		}
		byte[] body = readAll(exchange.getRequestBody());
		if (host.equals(CONNECTIVITY_HOST)) {
			reply(exchange, 200, "text/html; charset=UTF-8", "<html><body>" + rest + "</body></html>");
		} else if (host.equals(SIGN_IN_HOST) && "POST".equals(exchange.getRequestMethod())) {
			reply(exchange, 200, "text/xml; charset=UTF-8", signIn(parseForm(new String(body, StandardCharsets.US_ASCII))));
		} else {
			reply(exchange, 503, "text/plain; charset=UTF-8", "no stand-in for " + host);
		}
	}

	/** The carrier's sign-in server: one form post, one XML answer. */
	synchronized String signIn(Map<String, String> form) {
		String id = form.getOrDefault("ID", "");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><EsatResponse>");
		Contract contract = contracts.get(form.get("NgnCommonID"));
		String code;
		Serial serial = null;
		if (!id.matches("1002|1005|1006|1010|1011") || !"E".equals(form.get("CompanyID"))) {
			code = "0001";
		} else if (contract == null) {
			code = "0002";
		} else if (!contract.accessKey.equals(form.get("AccessKey"))) {
			code = "9991";
		} else if (contract.securityStatus.equals("3")) {
			code = "1003";
		} else if (!id.equals("1002") && (serial = contract.serials.get(form.get("SerialID"))) == null) {
			code = "1006";
		} else {
			code = apply(id, form, contract, serial);
		}
		xml.append("<BaseData><ID>").append(escape(id)).append("</ID><CompanyID>E</CompanyID><ResultCode>")
				.append(code).append("</ResultCode></BaseData>");
		if (code.equals("0000")) {
			appendContract(xml, contract, id.equals("1002"));
		}
		return xml.append("</EsatResponse>").toString();
	}

	private static String apply(String id, Map<String, String> form, Contract contract, Serial serial) {
		switch (id) {
			case "1005":
			case "1006": {
				String from = id.equals("1005") ? "1" : "3";
				if (!serial.status.equals(from)) {
					return "1006";
				}
				String nickName = form.getOrDefault("NickName", "");
				for (Serial other : contract.serials.values()) {
					if (other != serial && other.nickName.equals(nickName)) {
						return "1007";
					}
				}
				if (nickName.isEmpty()) {
					return "1007";
				}
				serial.nickName = nickName;
				serial.mailAddress = form.getOrDefault("MailAddressSN", "");
				serial.status = id.equals("1005") ? "2" : "4";
				return "0000";
			}
			case "1011":
				if (!serial.status.equals("2") && !serial.status.equals("4")) {
					return "1006";
				}
				for (String key : new String[] {"OsVerInfo", "CpuInfo", "MemInfo", "HddInfo", "IeVerInfo",
						"EsatVerInfo", "StVerInfo"}) {
					serial.deviceInfo.put(key, form.getOrDefault(key, ""));
				}
				for (String key : new String[] {"GrantGetMailAddress", "GrantGetPCInfo", "GrantExtraFunction"}) {
					serial.grants.put(key, form.getOrDefault(key, "0"));
				}
				serial.status = "3";
				return "0000";
			case "1010":
				serial.mailAddress = form.getOrDefault("MailAddressSN", "");
				serial.grants.put("GrantGetMailAddress", form.getOrDefault("GrantGetMailAddress", "0"));
				return "0000";
			default:
				return "0000";
		}
	}

	private static void appendContract(StringBuilder xml, Contract contract, boolean withSerials) {
		xml.append("<CustomerInformation><NgnCommonID>").append(escape(contract.ngnCommonId))
				.append("</NgnCommonID><BasicSerialCount>").append(contract.serials.size())
				.append("</BasicSerialCount><CustomerName>").append(escape(contract.customerName))
				.append("</CustomerName><MailAddressAL>").append(escape(contract.mailAddress))
				.append("</MailAddressAL></CustomerInformation>");
		if (!withSerials) {
			return;
		}
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
		xml.append("<SecurityAgreement AgreementID=\"0\" SecurityID=\"").append(escape(contract.ngnCommonId))
				.append("\"><ServiceType>1</ServiceType><SecurityStatus>").append(contract.securityStatus)
				.append("</SecurityStatus><DateServiceStart>").append(now).append("</DateServiceStart></SecurityAgreement>");
		for (Serial serial : contract.serials.values()) {
			xml.append("<SecuritySerial SerialID=\"").append(escape(serial.serialId)).append("\"><NickName>")
					.append(escape(serial.nickName)).append("</NickName><SerialStatus>").append(serial.status)
					.append("</SerialStatus><ConstructionEndDate>").append(now).append("</ConstructionEndDate><MailAddressSN>")
					.append(escape(serial.mailAddress)).append("</MailAddressSN>");
			for (Map.Entry<String, String> grant : serial.grants.entrySet()) {
				xml.append('<').append(grant.getKey()).append('>').append(escape(grant.getValue()))
						.append("</").append(grant.getKey()).append('>');
			}
			for (Map.Entry<String, String> info : serial.deviceInfo.entrySet()) {
				xml.append('<').append(info.getKey()).append('>').append(escape(info.getValue()))
						.append("</").append(info.getKey()).append('>');
			}
			xml.append("</SecuritySerial>");
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), SHIFT_JIS));
			}
		}
		return form;
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
