/*
 * Stand-in for the SIP side of the back end (see BackEnd): the users registered on the SIP
 * stand-in and the MESSAGEs queued for each, fetched by that user. Protocol in JSON:
 * POST /sip/register {user,instance}, POST /sip/unregister {user,instance}, POST /sip/message {from,to,body},
 * GET /sip/poll?user=X&instance=I (returns and removes what waits for X and for X's binding I),
 * POST /sip/options {user} (the stack's keep-alive; 404 while X is not registered).
 * "instance" names the registering stack (one device); a user may be registered from several.
 * POST /sip/invite {from,to,media} rings the callee: an entry {id,from,to,invite:media,time} is queued
 * for it, or 480 comes back while the callee is not registered. The relay keeps the call (id, who
 * calls whom) until a side hangs up: POST /sip/accept {from,to} is the callee (from) taking the ringing
 * call of to, POST /sip/hangup {from,to} ends the call between the two, ringing or connected; the
 * other side gets {id,from,to,accept|bye:call id,time} on its next poll, and 481 comes back when no
 * such call is up. forceOffline queues the server's "@scf:force_offline@" for each binding of a user.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Relay {

	/** The body of the server's forced log-out, as the app's SipEventReceiver reads it, and its sender. */
	static final String FORCE_OFFLINE = "content:\"@scf:force_offline@\"";
	static final String SERVER = "scf";

	/** Each registered user's bindings: the instances of the stacks that registered as it. */
	private static final Map<String, Set<String>> online = new HashMap<String, Set<String>>();
	/** What waits for a user, or for one binding of it (key "user/instance"). */
	private static final Map<String, List<JsonObject>> queues = new HashMap<String, List<JsonObject>>();
	/** The calls rung and not hung up: id to {caller, callee, "ringing" or "connected"}. */
	private static final Map<Long, String[]> calls = new LinkedHashMap<Long, String[]>();
	private static long lastId;

	static synchronized Reply handle(String op, Request req) {
		if ("poll".equals(op)) {
			String user = req.query.get("user");
			JsonArray out = new JsonArray();
			for (String key : new String[] { binding(user, req.query.get("instance")), user }) {
				List<JsonObject> queue = queues.remove(key);
				if (queue != null) {
					for (JsonObject m : queue) {
						out.add(m);
					}
				}
			}
			return Reply.json(out.toString());
		}
		JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
		String user = BackEnd.str(in, "user");
		switch (op) {
		case "register":
			if (!online.containsKey(user)) {
				online.put(user, new HashSet<String>());
			}
			online.get(user).add(BackEnd.str(in, "instance"));
			// a new binding: nothing meant for an earlier binding of this stack reaches it
			queues.remove(binding(user, BackEnd.str(in, "instance")));
			return Reply.json("{\"retcode\":0}");
		case "unregister":
			Set<String> bindings = online.get(user);
			if (bindings != null && bindings.remove(BackEnd.str(in, "instance")) && bindings.isEmpty()) {
				online.remove(user);
			}
			return Reply.json("{\"retcode\":0}");
		case "options":
			// the stack's keep-alive: answered while the user is registered
			return online.containsKey(user) ? Reply.json("{\"retcode\":0}") : new Reply(404, "text/plain", "not registered");
		case "invite":
			return invite(in);
		case "accept":
		case "hangup":
			return answer(op, BackEnd.str(in, "from"), BackEnd.str(in, "to"));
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
		if (!online.containsKey(to)) {
			return new Reply(480, "text/plain", "temporarily unavailable");
		}
		String from = BackEnd.str(in, "from");
		long id = queue(to, BackEnd.obj("id", ++lastId, "from", from, "to", to, "invite", BackEnd.str(in, "media"), "time", System.currentTimeMillis()));
		calls.put(id, new String[] { from, to, "ringing" });
		return Reply.json("{\"retcode\":0,\"id\":" + id + "}");
	}

	/**
	 * from takes (accept: as the callee of a ringing call) or ends (hangup) its latest call with to;
	 * to is told on its next poll. 481 when there is no such call.
	 */
	private static Reply answer(String op, String from, String to) {
		Long id = null;
		for (Map.Entry<Long, String[]> c : calls.entrySet()) {
			String[] call = c.getValue();
			boolean toFrom = call[0].equals(to) && call[1].equals(from);
			if ("accept".equals(op) ? toFrom && "ringing".equals(call[2]) : toFrom || call[0].equals(from) && call[1].equals(to)) {
				id = c.getKey();
			}
		}
		if (id == null) {
			return new Reply(481, "text/plain", "call does not exist");
		}
		if ("accept".equals(op)) {
			calls.get(id)[2] = "connected";
		} else {
			calls.remove(id);
		}
		queue(to, BackEnd.obj("id", ++lastId, "from", from, "to", to, "accept".equals(op) ? "accept" : "bye", id, "time", System.currentTimeMillis()));
		return Reply.json("{\"retcode\":0,\"id\":" + id + "}");
	}

	/**
	 * The server's forced log-out of user's devices, when another device has logged in as it: the
	 * message is queued for each binding registered now, and the bindings are dropped.
	 */
	static synchronized void forceOffline(String user) {
		Set<String> bindings = online.remove(user);
		for (String instance : bindings == null ? new HashSet<String>() : bindings) {
			queue(binding(user, instance), BackEnd.obj("id", ++lastId, "from", SERVER, "to", user, "body", FORCE_OFFLINE, "time", System.currentTimeMillis()));
		}
	}

	/** Queues a message for its receiver; the message server's endpoints put chat messages here too. */
	static synchronized long send(String from, String to, String body) {
		return queue(to, BackEnd.obj("id", ++lastId, "from", from, "to", to, "body", body, "time", System.currentTimeMillis()));
	}

	private static long queue(String key, JsonObject m) {
		List<JsonObject> queue = queues.get(key);
		if (queue == null) {
			queue = new ArrayList<JsonObject>();
			queues.put(key, queue);
		}
		queue.add(m);
		return m.get("id").getAsLong();
	}

	private static String binding(String user, String instance) {
		return user + "/" + (instance == null ? "" : instance);
	}

	/** How many messages wait for the user. */
	static synchronized int pending(String user) {
		List<JsonObject> queue = queues.get(user);
		return queue == null ? 0 : queue.size();
	}

	static synchronized boolean isOnline(String user) {
		return online.containsKey(user);
	}

	static synchronized void unregister(String user) {
		online.remove(user);
	}
}
