/*
 * Stand-in for the app's back end, which can't be had: one small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1, port 80 unless -Dstub.server.port=N says otherwise.
 * It serves only the paths that the app calls, in the formats that the app's own request and
 * response classes write and read, and keeps its state in memory: accounts and log-in sessions
 * (AppPush), the SIP message relay (Relay), groups (Groups), posts, folders, files and cards
 * (Portal), the company directory (Contacts), feedback (Feedback), cloud backups (Backups), chat
 * messages (Imp), conferences (Conference) and the workbench (Workbench).
 * Each request path is logged in one line; an SMS code is logged in place of an SMS.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class BackEnd {

	private static HttpServer server;
	private static long requests;

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("stub.server.port", 80));
	}

	/** Starts the server once (port 0 takes a free port); later calls return the running one. */
	public static synchronized HttpServer start(int port) throws IOException {
		if (server != null) {
			return server;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		server.createContext("/", BackEnd::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		log("listening on http://127.0.0.1:" + port());
		return server;
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	public static void log(String line) {
		System.out.println("[stub-server] " + line);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		log(ex.getRequestMethod() + " " + path);
		Reply reply;
		try {
			Request req = new Request(ex);
			synchronized (BackEnd.class) {
				requests++;
			}
			if (path.startsWith("/apppush/")) {
				reply = AppPush.handle(path.substring("/apppush/".length()), req);
			} else if (path.startsWith("/sip/")) {
				reply = Relay.handle(path.substring("/sip/".length()), req);
			} else if (path.startsWith("/portal/api/") || path.startsWith("/asset/api/")) {
				// "/portal/api//addComment" (an address that ends in "/" plus "/addComment") names addComment.
				String op = path.substring(path.indexOf("/api/") + 5).replaceAll("^/+", "");
				if ("downloadContact".equals(op) || "syncContact".equals(op)) {
					reply = Contacts.handle(op, req);
				} else if (Feedback.handles(op)) {
					reply = Feedback.handle(op, req);
				} else if (Backups.handles(op)) {
					reply = Backups.handle(op, req);
				} else {
					reply = Groups.handles(op) ? Groups.handle(op, req) : Portal.handle(op, req);
				}
			} else if (path.startsWith("/assetCommon/api/")) {
				String op = path.substring("/assetCommon/api/".length());
				reply = Workbench.handle(op, req);
				reply = reply != null ? reply : Portal.handle(op, req);
			} else if (path.startsWith("/conference/conferenceApi/")) {
				reply = Conference.handle(path.substring("/conference/conferenceApi/".length()), req);
			} else if (path.startsWith("/imp/")) {
				reply = Imp.handle(path.substring("/imp/".length()), req);
			} else if (path.startsWith("/portal/apk/")) {
				// The build that an administrator published (checkAppVersionUpdate's download URL).
				reply = Portal.apk(path.substring("/portal/apk/".length()));
			} else if (path.startsWith("/portal/") && "GET".equals(req.method)) {
				// An image path (a group's imagePath) under the portal's address: the media id.
				reply = Portal.media(path.substring(path.lastIndexOf('/') + 1));
			} else if ("/".equals(path)) {
				reply = new Reply(200, "text/html", "<html><body>up, " + requests + " requests served</body></html>");
			} else {
				reply = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e));
		}
		if (reply == null) {
			reply = new Reply(404, "text/plain", "no such path: " + path);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type + "; charset=UTF-8");
		if (reply.gzip) {
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		if (reply.fileName != null) {
			// A download names its file, URL-encoded UTF-8 as the app's downloaders decode it.
			ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\""
					+ java.net.URLEncoder.encode(reply.fileName, StandardCharsets.UTF_8).replace("+", "%20") + "\"");
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** One request: path, query parameters and the body (un-gzipped when it comes gzipped). */
	public static class Request {
		public final String method;
		public final Map<String, String> query;
		public final byte[] raw;
		public final String contentType;
		/** The Host header: the address by which the app reached this server. */
		public final String host;

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			host = ex.getRequestHeaders().getFirst("Host");
			query = form(ex.getRequestURI().getRawQuery());
			contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] data = readAll(ex.getRequestBody());
			if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
				data = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(data)));
			}
			raw = data;
		}

		public String text() {
			return new String(raw, StandardCharsets.UTF_8);
		}

		/** The body as XML: a form field "xml" when the body is a form, else the body itself. */
		public String xml() {
			String t = text();
			if (t.startsWith("xml=")) {
				return form(t).get("xml");
			}
			return t;
		}
	}

	public static class Reply {
		final int status;
		final String type;
		final byte[] body;
		boolean gzip;
		/** The name that a download gives its file (Content-Disposition), or null. */
		String fileName;

		public Reply(int status, String type, String body) {
			this(status, type, body.getBytes(StandardCharsets.UTF_8));
		}

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply xml(String xml) {
			return new Reply(200, "text/xml", xml);
		}

		static Reply json(String json) {
			return new Reply(200, "application/json", json);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return map;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	/** Text of the first element of that name (entities undone), or null. */
	static String tag(String xml, String name) {
		if (xml == null) {
			return null;
		}
		Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">|<" + name + "\\s*/>", Pattern.DOTALL).matcher(xml);
		if (!m.find()) {
			return null;
		}
		String v = m.group(1) == null ? "" : m.group(1);
		if (v.startsWith("<![CDATA[") && v.endsWith("]]>")) {
			return v.substring(9, v.length() - 3);
		}
		return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The values of a "k:v,k:v" signature, e.g. fromid:...,imsi:...,imei:...,token:...,MD:... */
	static Map<String, String> signature(String sig) {
		Map<String, String> map = new HashMap<String, String>();
		if (sig != null) {
			for (String part : sig.split(",")) {
				int i = part.indexOf(':');
				if (i > 0) {
					map.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
				}
			}
		}
		return map;
	}

	/** A JSON object of key, value pairs (strings, numbers, booleans, JSON elements). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) kv[i], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) kv[i], (Boolean) v);
			} else {
				o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
			}
		}
		return o;
	}

	/** A member as text ("" when absent or null). */
	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Upper-case hex MD5, as the app's LongMD5 computes it. */
	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
