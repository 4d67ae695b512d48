/*
 * Stand-in for the apppush control API of the back end (see BackEnd): home domain, random
 * number, SMS code (logged, no SMS gateway), log-in with keys 3DES-wrapped with the code (a
 * log-in from another device forces the device logged in before offline, through Relay),
 * token apply and release, log-out, online status and the app catalogue. Requests are the XML
 * documents that AbstractRequestBean writes; replies carry the tags that XmlHelper_httpwmmp reads.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class AppPush {

	/** Seconds a token lives. */
	static final int VALID_SECONDS = 7200;
	/** Milliseconds an SMS code lives, as the log-in screen tells the user (15 minutes). */
	static final long CODE_MILLIS = 15 * 60 * 1000L;
	/** The one enterprise that the stand-in's accounts belong to. */
	static final String EC_ID = "1";

	private static final SecureRandom RANDOM = new SecureRandom();

	/** A phone number's account and its current log-in. */
	static class Account {
		String mobile;
		String name;
		String random;
		String code;
		long codeTime;
		String imsi, imei;
		/** The device of the current log-in: its IMSI and IMEI. */
		String device;
		String terminalid, token, curtime, upkey;
		long tokenExpiry;
	}

	static final Map<String, Account> accounts = new HashMap<String, Account>();
	/** The app catalogue: appid to the app's JSON (as GetAppList and GetAppDetail give it). */
	static final Map<String, JsonObject> apps = new HashMap<String, JsonObject>();
	static long catalogueVersion;

	static synchronized Account account(String mobile) {
		Account a = accounts.get(mobile);
		if (a == null) {
			a = new Account();
			a.mobile = mobile;
			a.name = mobile;
			accounts.put(mobile, a);
		}
		return a;
	}

	/** The SMS code last sent to this number, or null: what the phone would read from the SMS. */
	public static synchronized String lastCode(String mobile) {
		Account a = accounts.get(mobile);
		return a == null ? null : a.code;
	}

	/**
	 * The enterprise administrator's side, which no app screen has: adds or replaces an app (its
	 * JSON as GetAppList gives it, keyed by "appid") in the catalogue and bumps its version.
	 */
	public static synchronized void publishApp(String json) {
		JsonObject app = JsonParser.parseString(json).getAsJsonObject();
		apps.put(BackEnd.str(app, "appid"), app);
		catalogueVersion = System.currentTimeMillis();
	}

	/** The account whose log-in holds this token, or null. */
	static synchronized Account byToken(String token) {
		for (Account a : accounts.values()) {
			if (token != null && token.equals(a.token) && System.currentTimeMillis() < a.tokenExpiry) {
				return a;
			}
		}
		return null;
	}

	static synchronized Reply handle(String cmd, Request req) {
		String xml = req.xml();
		// GetRandomNum is posted to the GetHomeDomain URL: the header's cmdid names the command.
		String cmdid = BackEnd.tag(xml, "cmdid");
		if (cmdid != null && !cmdid.isEmpty()) {
			cmd = cmdid;
		}
		Map<String, String> sig = BackEnd.signature(BackEnd.tag(xml, "signature"));
		String mobile = sig.get("fromid");
		if (mobile == null || mobile.isEmpty() || "null".equals(mobile)) {
			return reply(cmd, 1, "");
		}
		if (mobile.contains("_")) {
			mobile = mobile.substring(0, mobile.indexOf('_'));
		}
		Account a = account(mobile);
		switch (cmd) {
		case "GetHomeDomain":
			return reply(cmd, 0, "<host>" + hosts() + "</host>");
		case "GetRandomNum":
			a.random = String.valueOf(100000000 + RANDOM.nextInt(900000000));
			return reply(cmd, 0, "<random>" + a.random + "</random>");
		case "RegisterCode":
			return registerCode(a, sig, xml);
		case "Login":
			return login(a, sig, xml);
		case "GetAppList":
			return appList(a, sig, xml);
		case "GetAppDetail":
			return appDetail(a, sig, xml);
		case "TokenApply":
		case "TokenRelease":
		case "Logout":
		case "GetOnlineStatus":
			break;
		default:
			return null;
		}
		// The commands below carry the terminal id and a digest of the body made with the log-in's
		// time, IMEI, IMSI and up key.
		if (a.terminalid == null || !a.terminalid.equals(BackEnd.tag(xml, "terminalid"))) {
			return reply(cmd, "Logout".equals(cmd) ? 3 : 1, "");
		}
		if (!digestOk(a, sig, xml)) {
			return reply(cmd, 1, "");
		}
		switch (cmd) {
		case "TokenApply":
			a.token = newKey(32);
			a.tokenExpiry = System.currentTimeMillis() + VALID_SECONDS * 1000L;
			return reply(cmd, 0, "<token>" + a.token + "</token><validtime>" + VALID_SECONDS + "</validtime>");
		case "TokenRelease":
			a.token = null;
			return reply(cmd, 0, "");
		case "Logout":
			a.token = null;
			a.terminalid = null;
			a.upkey = null;
			Relay.unregister(a.mobile);
			return reply(cmd, 0, "");
		default:
			return onlineStatus(xml);
		}
	}

	private static Reply registerCode(Account a, Map<String, String> sig, String xml) {
		JsonObject info;
		try {
			info = JsonParser.parseString(BackEnd.tag(xml, "appinfo")).getAsJsonObject();
		} catch (Exception e) {
			return reply("RegisterCode", 255, "");
		}
		// appsig as RegisterCodeBean makes it: AppID&APPKEY&mobile&random, over the random number
		// that GetRandomNum gave this number.
		String mobile = sig.get("fromid");
		String appid = BackEnd.str(info, "appid");
		String expected = a.random == null ? null : BackEnd.md5(appid + "&" + "YOUR_APP_KEY" + "&" + mobile + "&" + a.random);
		if (!mobile.matches("\\d{5,20}(_pad)?") || expected == null || !expected.equals(BackEnd.str(info, "appsig"))) {
			return reply("RegisterCode", 1, "");
		}
		a.random = null;
		a.code = String.valueOf(100000 + RANDOM.nextInt(900000));
		a.codeTime = System.currentTimeMillis();
		a.imsi = sig.get("imsi");
		a.imei = sig.get("imei");
		BackEnd.log("SMS to " + a.mobile + ": verification code " + a.code);
		return reply("RegisterCode", 0, "");
	}

	private static Reply login(Account a, Map<String, String> sig, String xml) {
		if (a.imsi == null || !a.imsi.equals(sig.get("imsi")) || !a.imei.equals(sig.get("imei"))) {
			return reply("Login", 6, "");
		}
		if (a.code == null || System.currentTimeMillis() - a.codeTime > CODE_MILLIS) {
			return reply("Login", 13, "");
		}
		if (!BackEnd.md5(a.code).equals(BackEnd.tag(xml, "registercode"))) {
			return reply("Login", 15, "");
		}
		String code = a.code;
		a.code = null;
		String device = a.imsi + "," + a.imei;
		if (a.terminalid != null && !device.equals(a.device)) {
			// another device takes the number over: the one logged in until now is told through the SIP relay
			Relay.forceOffline(a.mobile);
		}
		a.device = device;
		a.terminalid = a.mobile + BackEnd.md5(a.mobile + a.imsi + a.imei + System.nanoTime());
		a.token = newKey(32);
		a.tokenExpiry = System.currentTimeMillis() + VALID_SECONDS * 1000L;
		a.curtime = String.valueOf(System.currentTimeMillis());
		a.upkey = newKey(16);
		String base = "http://127.0.0.1:" + BackEnd.port();
		JsonArray ecs = new JsonArray();
		ecs.add(BackEnd.obj("ec_id", EC_ID));
		JsonObject user = BackEnd.obj("userName", a.name);
		user.add("ec_info", ecs);
		return reply("Login", 0, "<curtime>" + a.curtime + "</curtime>"
				+ "<terminalid>" + a.terminalid + "</terminalid>"
				+ "<userinfo>" + BackEnd.esc(user.toString()) + "</userinfo>"
				+ "<upkey>" + wrap(code, a.upkey) + "</upkey><upkeyvalidtime>" + VALID_SECONDS + "</upkeyvalidtime>"
				+ "<downkey>" + wrap(code, newKey(16)) + "</downkey><downkeyvalidtime>" + VALID_SECONDS + "</downkeyvalidtime>"
				+ "<basekey>" + wrap(code, newKey(16)) + "</basekey><basekeyvalidtime>" + VALID_SECONDS + "</basekeyvalidtime>"
				+ "<sessionkey>" + newKey(16) + "</sessionkey>"
				+ "<srvproxyurl>" + base + "</srvproxyurl><downloadproxyurl>" + base + "</downloadproxyurl>"
				+ "<token>" + a.token + "</token><validtime>" + VALID_SECONDS + "</validtime>");
	}

	/** MD of the signature = MD5(body + log-in time + IMEI + IMSI + up key), as encodeMsg2Xml makes it. */
	private static boolean digestOk(Account a, Map<String, String> sig, String xml) {
		String body = BackEnd.tag(xml, "body");
		int from = xml.indexOf("<body>");
		int to = xml.lastIndexOf("</body>");
		if (from >= 0 && to > from) {
			body = xml.substring(from + 6, to);
		}
		return a.upkey != null && BackEnd.md5(body + a.curtime + a.imei + a.imsi + a.upkey).equals(sig.get("MD"));
	}

	private static Reply onlineStatus(String xml) {
		JsonArray out = new JsonArray();
		JsonArray in = JsonParser.parseString(BackEnd.tag(xml, "userinfolist")).getAsJsonObject().getAsJsonArray("userInfoList");
		for (int i = 0; in != null && i < in.size(); i++) {
			String msisdn = BackEnd.str(in.get(i).getAsJsonObject(), "msisdn");
			out.add(BackEnd.obj("msisdn", msisdn, "status", Relay.isOnline(msisdn) ? "1" : "0"));
		}
		JsonObject list = new JsonObject();
		list.add("userInfoList", out);
		return reply("GetOnlineStatus", 0, "<userinfolist>" + BackEnd.esc(list.toString()) + "</userinfolist>");
	}

	private static Reply appList(Account a, Map<String, String> sig, String xml) {
		if (BackEnd.tag(xml, "terminalid") != null && (a.terminalid == null || !digestOk(a, sig, xml))) {
			return reply("GetAppList", 1, "");
		}
		JsonArray array = new JsonArray();
		for (JsonObject app : apps.values()) {
			array.add(app);
		}
		JsonObject list = new JsonObject();
		list.add("applist", array);
		return reply("GetAppList", 0, "<applist>" + BackEnd.esc(list.toString())
				+ "</applist><timestamp>" + catalogueVersion + "</timestamp>");
	}

	private static Reply appDetail(Account a, Map<String, String> sig, String xml) {
		if (BackEnd.tag(xml, "terminalid") != null && (a.terminalid == null || !digestOk(a, sig, xml))) {
			return reply("GetAppDetail", 1, "");
		}
		JsonObject app = apps.get(BackEnd.tag(xml, "appid"));
		if (app == null) {
			return reply("GetAppDetail", 2, "");
		}
		return reply("GetAppDetail", 0, "<appid>" + BackEnd.esc(BackEnd.str(app, "appid")) + "</appid><appdetail>" + BackEnd.esc(app.toString()) + "</appdetail>");
	}

	/** The home domain: every net type on this server. */
	private static String hosts() {
		JsonArray array = new JsonArray();
		for (String netype : new String[] { "asset", "conference", "portal", "imp", "control", "sip", "media" }) {
			array.add(BackEnd.obj("netype", netype, "main_ip", "127.0.0.1", "main_port", BackEnd.port(),
					"back_ip", "127.0.0.1", "back_port", BackEnd.port()));
		}
		return BackEnd.esc(array.toString());
	}

	private static Reply reply(String cmd, int retcode, String body) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><transid>" + System.currentTimeMillis()
				+ "</transid><cmdid>" + cmd + "</cmdid><msgtype>1</msgtype></header><body><retcode>" + retcode + "</retcode>"
				+ body + "</body></response>");
	}

	static String newKey(int hexChars) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < hexChars) {
			sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return sb.toString();
	}

	/** 3DES-ECB of the key with the SMS code (zero-padded to 24 bytes), in hex, as LoginTask unwraps it. */
	static String wrap(String code, String key) {
		try {
			byte[] k = java.util.Arrays.copyOf(code.getBytes("UTF-8"), 24);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)));
			StringBuilder sb = new StringBuilder();
			for (byte b : cipher.doFinal(key.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
