/*
 * Stand-in for the group part of the portal API of the back end (see BackEnd): project groups and
 * their members, kept with a version number per change. Requests are the XML documents that
 * GroupHttp builds (msgheader userid/token, msginfo); the sync replies carry the SQL that
 * GroupDao.executeBatch runs ({"groupsql":[..],"groupInfo":[..]} and {"membersql":[..]}), made
 * from the stored groups for the changes the client has not seen yet.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Groups {

	static class Group {
		int id;
		String name, remark, creator, created, image, pId, type, pName;
		long groupTime, memberTime;
		final Map<String, Member> members = new LinkedHashMap<String, Member>();
	}

	static class Member {
		String guid, phone, name, company, department, job, created, creator;
		boolean admin;
	}

	private static final List<String> OPS = Arrays.asList("createPersonalGroupzip", "modPersonalGroup", "deletePersonalGroup",
			"addGroupMember", "deleteGroupMember", "modGroupMember", "getGroupMember", "getGroupNMember", "getAllGroupNMember",
			"clientInstallStatus");

	private static final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
	/** Per phone: group id to the version at which the phone lost it (left, removed, dissolved). */
	private static final Map<String, Map<Integer, Long>> lost = new HashMap<String, Map<Integer, Long>>();
	private static long version;
	private static int lastId = 1000;

	static boolean handles(String op) {
		return OPS.contains(op);
	}

	static synchronized Reply handle(String op, Request req) {
		String xml = req.xml();
		if ("clientInstallStatus".equals(op)) {
			return installStatus(xml);
		}
		String phone = BackEnd.tag(xml, "userid");
		AppPush.Account user = AppPush.byToken(BackEnd.tag(xml, "token"));
		if (user == null || !user.mobile.equals(phone)) {
			return result(2, "");
		}
		String gid = BackEnd.tag(xml, "groupid");
		Group g = gid == null ? null : groups.get(toInt(gid));
		if ("createPersonalGroupzip".equals(op)) {
			return create(user, xml);
		}
		if ("getAllGroupNMember".equals(op)) {
			Reply r = sync(phone, null, BackEnd.tag(xml, "lastupdatetime"));
			r = new Reply(200, "text/xml", gzip(r.body));
			return r;
		}
		if (g == null || !g.members.containsKey(phone)) {
			// A group that is gone or that the user is not in: 3, which the callers take as "gone".
			return result(3, "");
		}
		Member me = g.members.get(phone);
		switch (op) {
		case "getGroupNMember":
			return sync(phone, g, BackEnd.tag(xml, "lastupdatetime"));
		case "getGroupMember":
			return sync(phone, g, BackEnd.tag(xml, "lastupdatetime"));
		case "modPersonalGroup":
			if (!me.admin) {
				return result(2, "");
			}
			g.name = BackEnd.tag(xml, "groupname");
			g.remark = BackEnd.tag(xml, "remark");
			String image = BackEnd.tag(xml, "imageInfo");
			if (image != null && !image.isEmpty() && !"null".equals(image)) {
				g.image = Portal.storeBase64(image, phone);
			}
			g.groupTime = ++version;
			notify("updgroup", phone, g, null, g.members.keySet());
			return result(0, "<groupid>" + g.id + "</groupid>" + (g.image == null ? "" : "<imagePath>" + g.image + "</imagePath>"));
		case "deletePersonalGroup":
			if (me.admin) {
				for (String p : g.members.keySet()) {
					lose(p, g);
				}
				groups.remove(g.id);
				version++;
				notify("delgroup", phone, g, null, g.members.keySet());
			} else {
				g.members.remove(phone);
				lose(phone, g);
				g.memberTime = ++version;
				notify("delgroupuser", phone, g, me, g.members.keySet());
			}
			return result(0, "<groupid>" + g.id + "</groupid>");
		case "addGroupMember":
			addMembers(g, phone, BackEnd.tag(xml, "groupmembers"));
			g.memberTime = ++version;
			notify("addgroupuser", phone, g, null, g.members.keySet());
			return result(0, "<groupid>" + g.id + "</groupid>");
		case "deleteGroupMember":
			JsonArray ids = JsonParser.parseString(BackEnd.tag(xml, "groupmembers")).getAsJsonObject().getAsJsonArray("memberlist");
			for (JsonElement e : ids) {
				String id = e.isJsonPrimitive() ? e.getAsString() : BackEnd.str(e.getAsJsonObject(), "phone");
				for (Member m : new ArrayList<Member>(g.members.values())) {
					// Only an admin removes others; anyone removes himself.
					if ((id.equals(m.guid) || id.equals(m.phone)) && (me.admin || m == me)) {
						g.members.remove(m.phone);
						lose(m.phone, g);
						notify("delgroupuser", phone, g, m, java.util.Collections.singletonList(m.phone));
						notify("delgroupuser", phone, g, m, g.members.keySet());
					}
				}
			}
			g.memberTime = ++version;
			return result(0, "<groupid>" + g.id + "</groupid>");
		case "modGroupMember":
			Member m = null;
			for (Member each : g.members.values()) {
				if (each.guid.equals(BackEnd.tag(xml, "memberid")) || each.phone.equals(BackEnd.tag(xml, "phone"))) {
					m = each;
				}
			}
			if (m == null || (!me.admin && m != me)) {
				return result(2, "");
			}
			m.name = BackEnd.tag(xml, "displayname");
			m.company = BackEnd.tag(xml, "company");
			m.department = BackEnd.tag(xml, "department");
			m.job = BackEnd.tag(xml, "jobprofession");
			g.memberTime = ++version;
			notify("updgroupuser", phone, g, m, g.members.keySet());
			return result(0, "<groupid>" + g.id + "</groupid>");
		default:
			return null;
		}
	}

	private static Reply create(AppPush.Account user, String xml) {
		Group g = new Group();
		g.id = ++lastId;
		g.name = BackEnd.tag(xml, "groupname");
		g.remark = BackEnd.tag(xml, "remark");
		g.pId = BackEnd.tag(xml, "pId");
		g.type = BackEnd.tag(xml, "type");
		g.creator = user.mobile;
		g.created = now();
		String image = BackEnd.tag(xml, "imageInfo");
		if (image != null && !image.isEmpty() && !"null".equals(image)) {
			g.image = Portal.storeBase64(image, user.mobile);
		}
		if (g.pId != null && !g.pId.isEmpty() && groups.containsKey(toInt(g.pId))) {
			g.pName = groups.get(toInt(g.pId)).name;
		}
		Member me = member(g, user.mobile, user.name, user.mobile);
		me.admin = true;
		addMembers(g, user.mobile, BackEnd.tag(xml, "groupmembers"));
		g.groupTime = g.memberTime = ++version;
		groups.put(g.id, g);
		notify("addgroup", user.mobile, g, null, g.members.keySet());
		return result(0, "<groupid>" + g.id + "</groupid>" + (g.image == null ? "" : "<imagePath>" + g.image + "</imagePath>"));
	}

	private static void addMembers(Group g, String by, String json) {
		if (json == null || json.isEmpty() || "null".equals(json)) {
			return;
		}
		for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("memberlist")) {
			JsonObject o = e.getAsJsonObject();
			String phone = BackEnd.str(o, "phone");
			if (!phone.isEmpty() && !g.members.containsKey(phone)) {
				Member m = member(g, phone, BackEnd.str(o, "displayname"), by);
				m.company = BackEnd.str(o, "company");
				m.department = BackEnd.str(o, "department");
				m.job = BackEnd.str(o, "jobprofession");
				if (lost.containsKey(phone)) {
					lost.get(phone).remove(g.id);
				}
			}
		}
	}

	private static Member member(Group g, String phone, String name, String by) {
		Member m = new Member();
		m.guid = g.id + "_" + phone;
		m.phone = phone;
		m.name = name == null || name.isEmpty() ? phone : name;
		m.created = now();
		m.creator = by;
		g.members.put(phone, m);
		return m;
	}

	/**
	 * Tells the members of a change over the SIP relay, as PushMessageHandler reads it: cmd,
	 * operator, operatorTime (epoch ms, as GroupChangeTask reads it), messageId, objectives [{key,value}].
	 */
	private static void notify(String cmd, String operator, Group g, Member who, Iterable<String> to) {
		JsonArray objectives = new JsonArray();
		objectives.add(BackEnd.obj("key", "groupId", "value", String.valueOf(g.id)));
		objectives.add(BackEnd.obj("key", "groupName", "value", g.name));
		if (who != null) {
			objectives.add(BackEnd.obj("key", "groupUserId", "value", who.guid));
			objectives.add(BackEnd.obj("key", "groupUserName", "value", who.name));
			objectives.add(BackEnd.obj("key", "groupUserPhone", "value", who.phone));
		}
		for (String phone : to) {
			if (!phone.equals(operator)) {
				Relay.send(operator, phone, BackEnd.obj("cmd", cmd, "operator", operator, "operatorTime", System.currentTimeMillis(),
						"messageId", operator + System.nanoTime(), "objectives", objectives).toString());
			}
		}
	}

	private static void lose(String phone, Group g) {
		Map<Integer, Long> map = lost.get(phone);
		if (map == null) {
			map = new HashMap<Integer, Long>();
			lost.put(phone, map);
		}
		map.put(g.id, version + 1);
	}

	/**
	 * The SQL for what changed after the versions that the client sends: a JSON
	 * {"grouplist":[{groupid,grouptime,membertime}]} as GroupDao.getDataVersionJson writes it, or
	 * one version number, or nothing (all).
	 */
	private static Reply sync(String phone, Group only, String last) {
		long since = 0;
		Map<String, long[]> known = new HashMap<String, long[]>();
		if (last != null && last.trim().startsWith("{")) {
			for (JsonElement e : JsonParser.parseString(last).getAsJsonObject().getAsJsonArray("grouplist")) {
				JsonObject o = e.getAsJsonObject();
				known.put(BackEnd.str(o, "groupid"), new long[] { toLong(BackEnd.str(o, "grouptime")), toLong(BackEnd.str(o, "membertime")) });
			}
			if (known.containsKey("-999")) {
				since = known.get("-999")[1];
			}
		} else if (last != null) {
			since = toLong(last.trim());
		}
		JsonArray groupSql = new JsonArray();
		JsonArray groupInfo = new JsonArray();
		JsonArray memberSql = new JsonArray();
		for (Group g : groups.values()) {
			if (!g.members.containsKey(phone) || (only != null && only != g)) {
				continue;
			}
			long[] v = known.containsKey(String.valueOf(g.id)) ? known.get(String.valueOf(g.id)) : new long[] { since, since };
			if (g.groupTime > v[0]) {
				Member creator = g.members.get(g.creator);
				String[] py = pinyin(g.name);
				groupSql.add("insert or replace into TS_GROUP_NAME (UUID,GROUP_NAME,CREATE_USER,CREATE_DATE,GROUP_STATUS,GROUP_REMARK,USERNAME,SPNAME,QPNAME,FNAME_FPY_NUM,image_path,assetId,p_id,type,p_name) values ("
						+ g.id + "," + q(g.name) + "," + q(g.creator) + "," + q(g.created) + ",'1'," + q(g.remark) + ","
						+ q(creator == null ? g.creator : creator.name) + "," + q(py[1]) + "," + q(py[0]) + "," + py[2] + ","
						+ q(g.image) + "," + q(assetId(g)) + "," + q(g.pId) + "," + q(g.type) + "," + q(g.pName) + ")");
			}
			groupInfo.add(BackEnd.obj("groupId", String.valueOf(g.id), "assetId", assetId(g), "pId", g.pId, "type", g.type, "pName", g.pName));
			if (g.memberTime > v[1]) {
				memberSql.add("delete from TS_GROUP_USER where GROUP_ID='" + g.id + "'");
				for (Member m : g.members.values()) {
					String[] py = pinyin(m.name);
					memberSql.add("insert into TS_GROUP_USER (GU_UUID,GROUP_ID,USERTYPE,DISPLAYNAME,USER_ACCOUNT,USER_STATUS,CREATE_DATE,CREATE_USER,GU_REMARK,ISAUT,SPNAME,QPNAME,ISJTUSER,COMPANY,DEPARTMENT,JOBPROFESSION,ISTEMP,FNAME_FPY_NUM,INSTALL) values ("
							+ q(m.guid) + ",'" + g.id + "','2'," + q(m.name) + "," + q(m.phone) + ",'1'," + q(m.created) + "," + q(m.creator)
							+ ",''," + (m.admin ? "'1'" : "'0'") + "," + q(py[1]) + "," + q(py[0]) + ",'0'," + q(m.company) + ","
							+ q(m.department) + "," + q(m.job) + ",'0'," + py[2] + "," + (installed(m.phone) ? 1 : 0) + ")");
				}
			}
		}
		Map<Integer, Long> gone = lost.get(phone);
		if (gone != null) {
			for (Map.Entry<Integer, Long> e : gone.entrySet()) {
				long[] v = known.containsKey(String.valueOf(e.getKey())) ? known.get(String.valueOf(e.getKey())) : new long[] { since, since };
				if ((only == null || only.id == e.getKey()) && e.getValue() > Math.min(v[0], v[1])) {
					groupSql.add("delete from TS_GROUP_NAME where UUID=" + e.getKey());
				}
			}
		}
		JsonObject list = new JsonObject();
		list.add("groupsql", groupSql);
		list.add("groupInfo", groupInfo);
		JsonObject members = new JsonObject();
		members.add("membersql", memberSql);
		return result(0, (only == null ? "" : "<groupid>" + only.id + "</groupid>")
				+ "<grouplist>" + BackEnd.esc(list.toString()) + "</grouplist><groupmembers>" + BackEnd.esc(members.toString())
				+ "</groupmembers><lastupdatetime>" + version + "</lastupdatetime>");
	}

	/** Which of the listed phones use the app (have logged in): {"userlist":[{"phone"}]} in, a JSON list out. */
	private static Reply installStatus(String xml) {
		JsonArray out = new JsonArray();
		String list = BackEnd.tag(xml, "userlist");
		if (list != null && !list.isEmpty()) {
			for (JsonElement e : JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("userlist")) {
				String phone = BackEnd.str(e.getAsJsonObject(), "phone");
				if (installed(phone)) {
					out.add(BackEnd.obj("phone", phone, "install", "1"));
				}
			}
		}
		return result(0, "<installuser>" + BackEnd.esc(out.toString()) + "</installuser>");
	}

	/** The members of a group (a group chat's session id is the group id). */
	static synchronized List<String> membersOf(String groupId) {
		Group g = groups.get(toInt(groupId == null ? "" : groupId));
		return g == null ? new ArrayList<String>() : new ArrayList<String>(g.members.keySet());
	}

	static boolean installed(String phone) {
		synchronized (AppPush.class) {
			AppPush.Account a = AppPush.accounts.get(phone);
			return a != null && a.curtime != null;
		}
	}

	static String assetId(Group g) {
		return String.valueOf(g.id);
	}

	private static Reply result(int code, String rest) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><body><retcode>" + code + "</retcode>" + rest + "</body></response>");
	}

	/** Full pinyin, initials and the full pinyin's first letters on a phone keypad (for sorting). */
	static String[] pinyin(String name) {
		StringBuilder full = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : (name == null ? "" : name).toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				py = null;
			}
			String s = py != null && py.length > 0 ? py[0] : String.valueOf(c).toLowerCase();
			full.append(s);
			initials.append(s.charAt(0));
		}
		StringBuilder digits = new StringBuilder("0");
		String keys = "22233344455566677778889999";
		for (char c : full.toString().toCharArray()) {
			if (digits.length() < 10) {
				digits.append(c >= 'a' && c <= 'z' ? keys.charAt(c - 'a') : '1');
			}
		}
		return new String[] { full.toString(), initials.toString(), String.valueOf(Long.parseLong(digits.toString())) };
	}

	/** A quoted SQL text literal (the reply's SQL is run as given by GroupDao). */
	private static String q(String s) {
		return s == null ? "''" : "'" + s.replace("'", "''") + "'";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static byte[] gzip(byte[] data) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(bos);
			out.write(data);
			out.close();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
