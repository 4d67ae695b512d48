/*
 * Stand-in for the portal's cloud backup records (see BackEnd, under /portal/api/): which backup
 * file (an uploaded media id) a user made of their contacts (type 0) or messages (type 1), and
 * when. Requests are the XML that the app's BackupHelper writes (header signature; body mobile, or
 * filename, mediaid, mobile, os, type, imei); replies carry retcode "1" when it worked, and the
 * list reply the SQL statements that set the app's cloud_backup rows to the stored ones
 * (<groupadvs>{"cloudbackups":[..]}</groupadvs>).
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Backups {

	static class Backup {
		int uuid;
		String filename, mediaId, mobile, os, imei, time, type;
	}

	private static final List<Backup> backups = new ArrayList<Backup>();
	private static int lastId;

	static boolean handles(String op) {
		return op.equals("getBackupCbook") || op.equals("addBackupCbook");
	}

	static synchronized Reply handle(String op, Request req) {
		String xml = req.xml();
		AppPush.Account user = Portal.user(BackEnd.tag(xml, "signature"));
		if (user == null) {
			return result("2", "not logged in", "");
		}
		if (op.equals("addBackupCbook")) {
			Backup b = new Backup();
			b.uuid = ++lastId;
			b.filename = BackEnd.tag(xml, "filename");
			b.mediaId = BackEnd.tag(xml, "mediaid");
			b.mobile = user.mobile;
			b.os = BackEnd.tag(xml, "os");
			b.imei = BackEnd.tag(xml, "imei");
			b.type = BackEnd.tag(xml, "type");
			b.time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			if (b.mediaId == null || b.mediaId.isEmpty()) {
				return result("0", "no backup file", "");
			}
			backups.add(b);
			return result("1", "ok", "");
		}
		JsonArray sql = new JsonArray();
		sql.add("delete from cloud_backup where mobile=" + Feedback.quote(user.mobile));
		for (Backup b : backups) {
			if (b.mobile.equals(user.mobile)) {
				sql.add("insert into cloud_backup (uuid,filename,mediaid,mobile,os,imei,backuptime,type) values (" + b.uuid + ","
						+ Feedback.quote(b.filename) + "," + Feedback.quote(b.mediaId) + "," + Feedback.quote(b.mobile) + ","
						+ Feedback.quote(b.os) + "," + Feedback.quote(b.imei) + "," + Feedback.quote(b.time) + ","
						+ Feedback.quote(b.type) + ")");
			}
		}
		return result("1", "ok", "<groupadvs>" + BackEnd.esc(BackEnd.obj("cloudbackups", sql).toString()) + "</groupadvs>");
	}

	private static Reply result(String code, String desc, String rest) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header/><body><retcode>" + code + "</retcode><desc>"
				+ desc + "</desc>" + rest + "</body></response>");
	}
}
