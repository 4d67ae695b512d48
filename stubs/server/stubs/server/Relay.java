/*
 * Stand-in for the SIP side of the back end (see BackEnd): the users registered on the SIP
 * stand-in and the MESSAGEs queued for each, fetched by that user. Protocol in JSON:
 * POST /sip/register {user}, POST /sip/unregister {user}, POST /sip/message {from,to,body},
 * GET /sip/poll?user=X (returns and removes X's queued messages).
 * POST /sip/invite {from,to,media} rings the callee: an entry {id,from,to,invite:media,time} is queued
 * for it, or 480 comes back while the callee is not registered.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Relay {

	private static final Set<String> online = new HashSet<String>();
	private static final Map<String, List<JsonObject>> queues = new HashMap<String, List<JsonObject>>();
	private static long lastId;

	static synchronized Reply handle(String op, Request req) {
		if ("poll".equals(op)) {
			String user = req.query.get("user");
			List<JsonObject> queue = queues.remove(user);
			JsonArray out = new JsonArray();
			if (queue != null) {
				for (JsonObject m : queue) {
					out.add(m);
				}
			}
			return Reply.json(out.toString());
		}
		JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
		switch (op) {
		case "register":
			online.add(BackEnd.str(in, "user"));
			return Reply.json("{\"retcode\":0}");
		case "unregister":
			online.remove(BackEnd.str(in, "user"));
			return Reply.json("{\"retcode\":0}");
		case "invite":
			return invite(in);
		case "message":
			long id = send(BackEnd.str(in, "from"), BackEnd.str(in, "to"), BackEnd.str(in, "body"));
			return Reply.json("{\"retcode\":0,\"id\":" + id + "}");
		default:
			return null;
		}
	}

	/** A call to a registered callee: queued for its next poll, as a message is. */
	private static Reply invite(JsonObject in) {
		String to = BackEnd.str(in, "to");
		if (!online.contains(to)) {
			return new Reply(480, "text/plain", "temporarily unavailable");
		}
		long id = send(BackEnd.str(in, "from"), to, "");
		List<JsonObject> queue = queues.get(to);
		queue.get(queue.size() - 1).addProperty("invite", BackEnd.str(in, "media"));
		return Reply.json("{\"retcode\":0,\"id\":" + id + "}");
	}

	/** Queues a message for its receiver; the message server's endpoints put chat messages here too. */
	static synchronized long send(String from, String to, String body) {
		JsonObject m = BackEnd.obj("id", ++lastId, "from", from, "to", to, "body", body, "time", System.currentTimeMillis());
		List<JsonObject> queue = queues.get(to);
		if (queue == null) {
			queue = new ArrayList<JsonObject>();
			queues.put(to, queue);
		}
		queue.add(m);
		return lastId;
	}

	/** How many messages wait for the user. */
	static synchronized int pending(String user) {
		List<JsonObject> queue = queues.get(user);
		return queue == null ? 0 : queue.size();
	}

	static synchronized boolean isOnline(String user) {
		return online.contains(user);
	}

	static synchronized void unregister(String user) {
		online.remove(user);
	}
}
