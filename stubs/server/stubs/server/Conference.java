/*
 * Stand-in for the conference API of the back end (see BackEnd). The real server would dial the
 * phones; this one only keeps each conference and its participants' states as the calls to it
 * change them: created (the creator connected, members connecting), invited, disconnected, ended.
 * Parameters come as a form (k=v&...) or as XML elements: signature ("fromid:..,token:.."),
 * creator, conferenceName, maxMembers, members (phones, comma-separated), conferenceId,
 * participantId. Replies: Result (200 ok), ResultDesc, ConferenceIdentifier, ConferenceInf (JSON).
 */
package stubs.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Conference {

	static class Meeting {
		String id, creator, name;
		int max;
		boolean ended;
		final Map<String, String[]> people = new LinkedHashMap<String, String[]>();
	}

	private static final Map<String, Meeting> meetings = new HashMap<String, Meeting>();
	private static int lastId;

	static synchronized Reply handle(String method, Request req) {
		String text = req.text();
		Map<String, String> p = text.trim().startsWith("<") ? new HashMap<String, String>() : BackEnd.form(text);
		p.putAll(req.query);
		for (String key : new String[] { "signature", "creator", "conferenceName", "maxMembers", "members", "conferenceId", "participantId" }) {
			String v = BackEnd.tag(text, key);
			if (v != null) {
				p.put(key, v);
			}
		}
		AppPush.Account user = Portal.user(p.get("signature"));
		if (user == null) {
			return result("401", "not logged in", "");
		}
		Meeting m = meetings.get(p.get("conferenceId"));
		switch (method) {
		case "createConference":
			m = new Meeting();
			m.id = String.valueOf(++lastId);
			m.creator = user.mobile;
			m.name = p.get("conferenceName");
			m.max = toInt(p.get("maxMembers"), 8);
			meetings.put(m.id, m);
			join(m, user.mobile, "Connected");
			invite(m, p.get("members"));
			return result("200", "ok", "<ConferenceIdentifier>" + m.id + "</ConferenceIdentifier>");
		case "getConferenceInfo":
			if (m == null) {
				return result("404", "no such conference", "");
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String[]> e : m.people.entrySet()) {
				list.add(BackEnd.obj("participantId", Integer.parseInt(e.getValue()[0]), "phone", e.getKey(), "speakStatus", e.getValue()[2],
						"status", e.getValue()[1]));
			}
			return result("200", "ok", "<ConferenceInf>" + BackEnd.esc(BackEnd.obj("conferenceName", m.name, "conferenceParticipant", list).toString())
					+ "</ConferenceInf>");
		case "inviteParticipants":
			if (m == null || m.ended) {
				return result("404", "no such conference", "");
			}
			return invite(m, p.get("members")) ? result("200", "ok", "<ConferenceIdentifier>" + m.id + "</ConferenceIdentifier>")
					: result("403", "conference full", "");
		case "disconnectParticipants":
			if (m == null) {
				return result("404", "no such conference", "");
			}
			for (String[] person : m.people.values()) {
				if (person[0].equals(p.get("participantId"))) {
					person[1] = "Disconnected";
					return result("200", "ok", "");
				}
			}
			return result("404", "no such participant", "");
		case "endConference":
			if (m == null || !m.creator.equals(user.mobile)) {
				return result("403", "not the creator", "");
			}
			m.ended = true;
			for (String[] person : m.people.values()) {
				person[1] = "Disconnected";
			}
			return result("200", "ok", "");
		default:
			return null;
		}
	}

	private static boolean invite(Meeting m, String members) {
		for (String phone : (members == null ? "" : members).split("[,;\\s]+")) {
			if (!phone.isEmpty() && !m.people.containsKey(phone)) {
				if (m.people.size() >= m.max) {
					return false;
				}
				join(m, phone, "Connecting");
			} else if (m.people.containsKey(phone)) {
				m.people.get(phone)[1] = "Connecting";
			}
		}
		return true;
	}

	private static void join(Meeting m, String phone, String status) {
		m.people.put(phone, new String[] { String.valueOf(m.people.size() + 1), status, "1" });
	}

	private static Reply result(String code, String desc, String rest) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Result>" + code + "</Result><ResultDesc>" + desc
				+ "</ResultDesc>" + rest + "</Response>");
	}

	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
