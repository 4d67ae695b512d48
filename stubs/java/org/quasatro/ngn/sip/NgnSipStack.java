// Stand-in for the native SIP/media stack (NGN): the stack's transport; with no SIP here, each request goes as HTTP to the back end's relay at http://<SIP host>[:<-Dstub.server.port>]/sip/<op> (backup host on failure), with the headers added by addHeader and this stack's instance id (its binding when registered). Like the stack it stands in for, it keeps its log in the app's SIP log folder (InitDataActivity.SIP_LOG_DIR, one file a day, "yyyy-MM-dd sip.log"), one line per request and per event received.
package org.quasatro.ngn.sip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import android.util.Log;

import com.rallevel.vxin.app.ui.InitDataActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.quasatro.ngn.utils.NgnConfigurationEntry;

public class NgnSipStack {
	private static final NgnSipStack instance = new NgnSipStack();

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** This stack among the devices that register as one user (a SIP instance id). */
	private final String instanceId = UUID.randomUUID().toString();

	public static NgnSipStack getInstance() {
		return instance;
	}

	public void addHeader(String name, String value) {
		synchronized (headers) {
			headers.put(name, value);
		}
	}

	/** A relay answer: the HTTP status and the body text. */
	public static final class Response {
		public final int code;
		public final String body;

		Response(int code, String body) {
			this.code = code;
			this.body = body;
		}
	}

	/** A POST to the relay with a JSON body made of the (name, value) pairs and the instance; logged with its answer. */
	public Response post(String op, String... fields) throws IOException {
		JSONObject body = new JSONObject();
		try {
			for (int i = 0; i + 1 < fields.length; i += 2) {
				body.put(fields[i], fields[i + 1]);
			}
			body.put("instance", instanceId);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		try {
			Response response = relay(op, body.toString());
			log(op + " " + body + " -> " + response.code);
			return response;
		} catch (IOException e) {
			log(op + " " + body + " failed: " + e);
			throw e;
		}
	}

	/** A GET of the relay's queue for the user and this stack's binding. */
	public Response get(String op, String user) throws IOException {
		return relay(op + "?user=" + URLEncoder.encode(user, "UTF-8") + "&instance=" + instanceId, null);
	}

	/** Adds one line (time and event) to the stack's log of the day. */
	public static synchronized void log(String event) {
		Date now = new Date();
		File dir = new File(InitDataActivity.SIP_LOG_DIR);
		dir.mkdirs();
		File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(now) + " sip.log");
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			out.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + event + "\n");
		} catch (IOException e) {
			Log.e("NgnSipStack", "log not written: " + e);
		}
	}

	private Response relay(String path, String body) throws IOException {
		String primary = NgnConfigurationEntry.getHost();
		String backup = NgnConfigurationEntry.getBackupHost();
		try {
			return send(primary, path, body);
		} catch (IOException e) {
			if (backup == null || backup.length() == 0 || backup.equals(primary)) {
				throw e;
			}
			return send(backup, path, body);
		}
	}

	/** The host as the app gives it; without a port, the back end's port setting, if any. */
	private static String address(String host) {
		String port = System.getProperty("stub.server.port");
		if (port == null || host.indexOf(':') >= 0) {
			return host;
		}
		return host + ":" + port;
	}

	private Response send(String host, String path, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + address(host) + "/sip/" + path).openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			synchronized (headers) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (body != null) {
				byte[] data = body.getBytes(StandardCharsets.UTF_8);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (in != null) {
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						bos.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			return new Response(code, new String(bos.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			conn.disconnect();
		}
	}
}
