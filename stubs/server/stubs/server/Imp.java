/*
 * Stand-in for the message server (imp) of the back end (see BackEnd): a sent chat message (the
 * form field "xml" that SendMessageHandler posts, messageRequest/requestHeader/messageBody) is
 * queued on the SIP relay for each receiver, in the JSON that the app's MessageProcessor reads;
 * online status is the relay's registration; media go to the portal's file store; the offline
 * message count (downloadMsg/down.htm) is what waits on the relay.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Imp {

	static Reply handle(String path, Request req) {
		if (path.startsWith("mediaController/")) {
			return path.contains("upload") ? upload(req) : Portal.handle("download", req);
		}
		if ("downloadMsg/down.htm".equals(path)) {
			return offline(req.xml());
		}
		Map<String, String> form = BackEnd.form(req.text());
		switch (path) {
		case "messageController/sendSms.htm":
		case "messageController/sendSmsByQueue.htm":
		case "messageController/sendMms.htm":
		case "messageController/sendMmsByQueue.htm":
			return send(form.containsKey("xml") ? form.get("xml") : req.text());
		case "userController/getOnLineStatus.htm":
			String tel = form.get("telnum");
			return Reply.json(BackEnd.obj("onLineStatus", Relay.isOnline(tel), "telnum", tel).toString());
		case "messageController/updateMsgState.htm":
			return read(form.get("telnum"), form.get("fromTelnum"), form.get("appTimestamp"));
		case "userController/updateAppTelStatus.htm":
		case "userController/baiDuPushUser.htm":
			return Reply.json(BackEnd.obj("retCode", form.containsKey("telnum") ? 1 : -1).toString());
		default:
			return null;
		}
	}

	/**
	 * The offline messages of the user that userToken names: they wait on the relay, which hands
	 * them out when the user's SIP stand-in polls. message = how many wait, complete = 1 when all of
	 * them are queued for delivery (always, here), 0 for an unknown token.
	 */
	private static Reply offline(String xml) {
		AppPush.Account user = AppPush.byToken(BackEnd.tag(xml, "userToken"));
		int waiting = user == null ? 0 : Relay.pending(user.mobile);
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><body><messageBody><message>" + waiting
				+ "</message><complete>" + (user == null ? 0 : 1) + "</complete></messageBody></body></response>");
	}

	/** One-to-one texts handed on and not yet read: from, to, messageId, sessionId, time. */
	private static final List<String[]> unread = new ArrayList<String[]>();

	/**
	 * A read receipt: fromTelnum has read what telnum sent it up to appTimestamp. Each such
	 * message goes back to its sender over the relay as a status report (status 3, read), in the
	 * JSON that MessageProcessor reads.
	 */
	private static Reply read(String telnum, String fromTelnum, String appTimestamp) {
		if (telnum == null || fromTelnum == null) {
			return Reply.json(BackEnd.obj("retCode", -1).toString());
		}
		long until = toLong(appTimestamp);
		List<String[]> done = new ArrayList<String[]>();
		synchronized (unread) {
			for (String[] m : unread) {
				if (m[0].equals(telnum) && m[1].equals(fromTelnum) && Long.parseLong(m[4]) <= until) {
					done.add(m);
				}
			}
			unread.removeAll(done);
		}
		for (String[] m : done) {
			Relay.send(fromTelnum, telnum, BackEnd.obj("messageId", m[2], "receiveTelnum", telnum, "status", 3, "message", "",
					"srcMobile", fromTelnum, "sessionId", m[3], "messageType", 1, "appTimestamp", System.currentTimeMillis(),
					"sessionType", 0).toString());
		}
		return Reply.json(BackEnd.obj("retCode", 1).toString());
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return Long.MAX_VALUE;
		}
	}

	/**
	 * retCode 1 sent, -2 not in the group, -3 receiver has not installed the app, -1 sender not
	 * logged in.
	 */
	private static Reply send(String xml) {
		String from = BackEnd.tag(xml, "userCode");
		String sessionId = BackEnd.tag(xml, "sessionId");
		String sessionType = BackEnd.tag(xml, "sessionType");
		String messageId = BackEnd.tag(xml, "messageId");
		String terminal = BackEnd.tag(xml, "terminal");
		long now = System.currentTimeMillis();
		AppPush.Account sender = AppPush.byToken(BackEnd.tag(xml, "userToken"));
		int code = 1;
		List<String> to = new ArrayList<String>();
		if (sender == null || !sender.mobile.equals(from)) {
			code = -1;
		} else if ("0".equals(sessionType) || sessionType == null || sessionType.isEmpty()) {
			to.add(terminal);
			if (!Groups.installed(terminal)) {
				code = -3;
			}
			if (sessionId == null || sessionId.isEmpty() || "null".equals(sessionId)) {
				sessionId = from.compareTo(terminal) < 0 ? from + terminal : terminal + from;
			}
		} else {
			List<String> members = Groups.membersOf(sessionId);
			if (!members.contains(from)) {
				code = -2;
			}
			for (String m : members) {
				if (!m.equals(from)) {
					to.add(m);
				}
			}
		}
		if (code == 1) {
			if ("0".equals(sessionType) || sessionType == null || sessionType.isEmpty()) {
				synchronized (unread) {
					unread.add(new String[] { from, terminal, messageId, sessionId, String.valueOf(now) });
				}
			}
			for (String receiver : to) {
				Relay.send(from, receiver, BackEnd.obj("messageId", messageId, "receiveTelnum", receiver, "status", 0,
						"message", BackEnd.tag(xml, "content"), "srcMobile", from, "sessionId", sessionId, "messageType", 1,
						"appTimestamp", now, "sessionType", toInt(sessionType)).toString());
			}
		}
		return Reply.json("{\"header\":" + BackEnd.obj("retCode", code, "appTimestamp", now, "messageId", messageId, "sessionId", sessionId) + "}");
	}

	/**
	 * A chat picture, voice, video, file or map: refused as a sent text is (retcode -3 receiver
	 * without the app, -2 sender not in the group), else kept in the portal's file store and queued
	 * on the relay for the receiver(s) that toUser names (type:0 a number, type:1 a group).
	 */
	private static Reply upload(Request req) {
		Map<String, String> toUser = BackEnd.signature(req.query.get("toUser"));
		String id = String.valueOf(toUser.get("id"));
		boolean group = "1".equals(toUser.get("type"));
		AppPush.Account sender = Portal.user(req.query.get("signature"));
		if (sender != null && !group && !Groups.installed(id)) {
			return Reply.json("{\"retcode\":-3,\"ret\":\"\"}");
		}
		if (sender != null && group && !Groups.membersOf(id).contains(sender.mobile)) {
			return Reply.json("{\"retcode\":-2,\"ret\":\"\"}");
		}
		Reply reply = Portal.handle("upload", req);
		com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(new String(reply.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
		if (answer.get("retcode").getAsInt() != 0) {
			return reply;
		}
		com.google.gson.JsonObject ret = com.google.gson.JsonParser.parseString(answer.get("ret").getAsString()).getAsJsonObject();
		Portal.StoredFile file = Portal.file(BackEnd.str(ret, "mediaId"));
		List<String> to = new ArrayList<String>();
		if (group) {
			for (String m : Groups.membersOf(id)) {
				if (!m.equals(file.owner)) {
					to.add(m);
				}
			}
		} else {
			to.add(id);
		}
		String sessionId = group ? id : file.owner.compareTo(id) < 0 ? file.owner + id : id + file.owner;
		String message = BackEnd.obj("mediaId", file.id, "mediaName", file.name, "mediaType", toInt(file.type), "mediaDetail",
				file.detail, "detailEncoded", "0").toString();
		for (String receiver : to) {
			Relay.send(file.owner, receiver, BackEnd.obj("messageId", BackEnd.str(ret, "messageId"), "receiveTelnum", receiver,
					"status", 0, "message", message, "srcMobile", file.owner, "sessionId", sessionId, "messageType", 1,
					"appTimestamp", file.time, "sessionType", group ? 1 : 0).toString());
		}
		return Reply.json(BackEnd.obj("retcode", 0, "ret", BackEnd.obj("createdAt", file.time, "messageId", BackEnd.str(ret, "messageId"),
				"mediaId", file.id, "sessionId", sessionId).toString()).toString());
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
