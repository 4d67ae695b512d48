/*
 * Stand-in for the feedback part of the portal API (see BackEnd): a user's feedback posts and the
 * comments on them, as FeedbackService sends them (header signature "fromid:..,token:..", body
 * feedbackId, commentId, lastupdatetime, content {title,text,media} with Base64 title and text).
 * The lists come back as FeedBackResponseParser reads them: retcode, desc, lastupdatetime and
 * {"feedbacksql":[..]} / {"commentsql":[..]}, the SQL that brings the app's feedback_posts and
 * feedback_comment tables up to what changed after the time that the app sends.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Feedback {

	static class Post {
		String id, mobile, name, title, text, media, created;
		long changed;
		boolean deleted;
	}

	static class Comment {
		String id, feedbackId, mobile, name, text, media, created;
		long changed;
		boolean deleted;
	}

	private static final Map<String, Post> posts = new LinkedHashMap<String, Post>();
	private static final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
	private static int lastId;
	private static long lastTime;

	static boolean handles(String op) {
		return op.endsWith("Feedback") || op.endsWith("FeedbackList") || op.endsWith("FeedbackComment");
	}

	static synchronized Reply handle(String op, Request req) {
		String xml = req.xml();
		AppPush.Account user = Portal.user(BackEnd.tag(xml, "signature"));
		if (user == null) {
			return result(2, "未登录", "");
		}
		switch (op) {
		case "publishFeedback":
			JsonObject content = content(BackEnd.tag(xml, "content"));
			Post p = new Post();
			p.id = String.valueOf(++lastId);
			p.mobile = user.mobile;
			p.name = user.name;
			p.title = BackEnd.str(content, "title");
			p.text = BackEnd.str(content, "text");
			p.media = BackEnd.str(content, "media");
			p.created = now();
			p.changed = tick();
			posts.put(p.id, p);
			return result(0, "成功", "");
		case "deleteFeedback":
			Post gone = posts.get(BackEnd.tag(xml, "feedbackId"));
			if (gone == null || gone.deleted || !gone.mobile.equals(user.mobile)) {
				return result(1, "没有这条反馈", "");
			}
			gone.deleted = true;
			gone.changed = tick();
			for (Comment c : comments.values()) {
				if (c.feedbackId.equals(gone.id) && !c.deleted) {
					c.deleted = true;
					c.changed = gone.changed;
				}
			}
			return result(0, "成功", "");
		case "addFeedbackComment":
			Post on = posts.get(BackEnd.tag(xml, "feedbackId"));
			if (on == null || on.deleted || !on.mobile.equals(user.mobile)) {
				return result(1, "没有这条反馈", "");
			}
			JsonObject body = content(BackEnd.tag(xml, "content"));
			Comment c = new Comment();
			c.id = String.valueOf(++lastId);
			c.feedbackId = on.id;
			c.mobile = user.mobile;
			c.name = user.name;
			c.text = BackEnd.str(body, "text");
			c.media = BackEnd.str(body, "media");
			c.created = now();
			c.changed = tick();
			comments.put(c.id, c);
			on.changed = c.changed;
			return result(0, "成功", "");
		case "deleteFeedbackComment":
			Comment old = comments.get(BackEnd.tag(xml, "commentId"));
			if (old == null || old.deleted || !old.mobile.equals(user.mobile)) {
				return result(1, "没有这条评论", "");
			}
			old.deleted = true;
			old.changed = tick();
			return result(0, "成功", "");
		case "getFeedbackList":
			return list(user, BackEnd.tag(xml, "lastupdatetime"));
		case "getFeedbackComment":
			return comments(user, BackEnd.tag(xml, "lastupdatetime"));
		default:
			return null;
		}
	}

	/** The user's feedback posts changed after the time sent ("0000" the first time). */
	private static Reply list(AppPush.Account user, String last) {
		long since = toLong(last);
		JsonArray sql = new JsonArray();
		for (Post p : posts.values()) {
			if (!p.mobile.equals(user.mobile) || p.changed <= since) {
				continue;
			}
			sql.add("delete from feedback_posts where id=" + quote(p.id));
			if (!p.deleted) {
				sql.add("insert into feedback_posts (id,name,mobile,media,title,post_content,status,create_time) values (" + quote(p.id) + ","
						+ quote(p.name) + "," + quote(p.mobile) + "," + quote(p.media) + "," + quote(p.title) + "," + quote(p.text) + "," + quote(status(p)) + ","
						+ quote(p.created) + ")");
			}
		}
		JsonObject list = new JsonObject();
		list.add("feedbacksql", sql);
		return result(0, "成功", "<lastupdatetime>" + lastTime + "</lastupdatetime><feedbacklist>" + BackEnd.esc(list.toString()) + "</feedbacklist>");
	}

	/**
	 * The comments changed after the time sent, on all of the user's feedback posts: the app keeps
	 * one time for the comments of every post, so each answer covers them all.
	 */
	private static Reply comments(AppPush.Account user, String last) {
		long since = toLong(last);
		JsonArray sql = new JsonArray();
		for (Comment c : comments.values()) {
			Post p = posts.get(c.feedbackId);
			if (!p.mobile.equals(user.mobile) || c.changed <= since) {
				continue;
			}
			sql.add("delete from feedback_comment where id=" + quote(c.id));
			if (!c.deleted) {
				sql.add("insert into feedback_comment (id,feedback_id,name,cmt_content,media,mobile,create_time) values (" + quote(c.id) + ","
						+ quote(c.feedbackId) + "," + quote(c.name) + "," + quote(c.text) + "," + quote(c.media) + "," + quote(c.mobile) + "," + quote(c.created) + ")");
			}
		}
		JsonObject list = new JsonObject();
		list.add("commentsql", sql);
		return result(0, "成功", "<lastupdatetime>" + lastTime + "</lastupdatetime><commentlist>" + BackEnd.esc(list.toString()) + "</commentlist>");
	}

	/** Answered once someone other than its author has commented on it. */
	private static String status(Post p) {
		for (Comment c : comments.values()) {
			if (c.feedbackId.equals(p.id) && !c.deleted && !c.mobile.equals(p.mobile)) {
				return "已回复";
			}
		}
		return "待处理";
	}

	private static JsonObject content(String json) {
		try {
			JsonElement e = JsonParser.parseString(json);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static long tick() {
		lastTime = Math.max(Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) * 1000, lastTime + 1);
		return lastTime;
	}

	private static Reply result(int code, String desc, String rest) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><retcode>" + code + "</retcode><desc>" + desc + "</desc>"
				+ rest + "</response>");
	}

	/** A quoted SQL text literal (the replies' SQL is run as given, by FeedbackDao and CloudBackupStore). */
	static String quote(String s) {
		return s == null ? "''" : "'" + s.replace("'", "''") + "'";
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
