/*
 * Stand-in for the company directory of the portal API (see BackEnd): every account that has
 * logged in is an installed person of the one enterprise (AppPush.EC_ID), in one department named
 * after the company (the company card's name once one is stored). downloadContact answers with the
 * directory as the SQLite file vcc.db3 that ContactDatabase reads; syncContact answers with the
 * statements that bring a copy made at a timestamp up to date (<sql> per statement, as SyncTask
 * applies them). The SQLite file is written through JDBC ("jdbc:sqlite:", driver
 * org.xerial:sqlite-jdbc at run time).
 */
package stubs.server;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Contacts {

	/** The department (company_tree serverId) that every person is in. */
	static final int ORG_ID = 1;

	/** A person as last published: unid, name, nickname, time of the last change. */
	static class Person {
		int unid;
		String phone, name, nickname;
		long changed;
	}

	private static final Map<String, Person> people = new LinkedHashMap<String, Person>();
	private static String company;
	private static long companyChanged;
	private static long lastTime;

	static synchronized Reply handle(String op, Request req) {
		String xml = req.xml();
		AppPush.Account user = AppPush.byToken(BackEnd.tag(xml, "token"));
		boolean ok = user != null && user.mobile.equals(BackEnd.tag(xml, "userid"));
		refresh();
		if ("downloadContact".equals(op)) {
			if (!ok) {
				return new Reply(403, "text/plain", "not logged in");
			}
			return new Reply(200, "application/octet-stream", database());
		}
		if (!ok) {
			return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><body><retcode>2</retcode></body></response>");
		}
		long since = toLong(BackEnd.tag(xml, "timestamp"));
		StringBuilder sb = new StringBuilder();
		if (companyChanged > since) {
			sb.append("<sql>").append(BackEnd.esc("update company_tree set name=" + q(companyName()) + " where serverId=" + ORG_ID)).append("</sql>");
		}
		for (Person p : people.values()) {
			if (p.changed > since) {
				sb.append("<sql>").append(BackEnd.esc("delete from company_person where number=" + q(p.phone))).append("</sql>");
				sb.append("<sql>").append(BackEnd.esc(insertPerson(p))).append("</sql>");
			}
		}
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><body><retcode>0</retcode><timestamp>" + lastTime
				+ "</timestamp>" + sb + "</body></response>");
	}

	/** Publishes what changed in the accounts (new log-ins, names) and the company card since the last call. */
	private static void refresh() {
		List<AppPush.Account> accounts = new ArrayList<AppPush.Account>();
		synchronized (AppPush.class) {
			accounts.addAll(AppPush.accounts.values());
		}
		accounts.sort((a, b) -> a.mobile.compareTo(b.mobile));
		for (AppPush.Account a : accounts) {
			if (!Groups.installed(a.mobile)) {
				continue;
			}
			String nickname = Portal.cardField(a.mobile, "nickname");
			Person p = people.get(a.mobile);
			if (p == null) {
				p = new Person();
				p.unid = people.size() + 1;
				p.phone = a.mobile;
				people.put(a.mobile, p);
			} else if (p.name.equals(a.name) && p.nickname.equals(nickname)) {
				continue;
			}
			p.name = a.name;
			p.nickname = nickname;
			p.changed = tick();
		}
		String name = Portal.companyName();
		if (name != null && !name.isEmpty() && !name.equals(company)) {
			company = name;
			companyChanged = tick();
		}
	}

	private static long tick() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private static String companyName() {
		return company != null ? company : "EC " + AppPush.EC_ID;
	}

	private static String insertPerson(Person p) {
		String[] py = Groups.pinyin(p.name);
		return "insert into company_person (name,jobprofession,number,orgid,unid,install,allpy,firstpy,sid,nickname) values ("
				+ q(p.name) + ",''," + q(p.phone) + "," + ORG_ID + "," + p.unid + ",1," + q(py[0]) + "," + q(py[1]) + ","
				+ p.unid + "," + q(p.nickname) + ")";
	}

	/** The directory as a SQLite file: the bytes of vcc.db3. */
	private static byte[] database() {
		File file = null;
		try {
			file = File.createTempFile("vcc", ".db3");
			file.delete();
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath())) {
				try (Statement s = c.createStatement()) {
					s.executeUpdate("create table company_tree (serverId integer, pid integer, name text, hasParent integer, hasChild integer, level integer, shareflg text, oid integer, companypath text)");
					s.executeUpdate("create table client_tree (serverId integer, pid integer, name text, hasParent integer, hasChild integer, level integer, shareflg text, oid integer, companypath text)");
					s.executeUpdate("create table company_person (name text, jobprofession text, number text, orgid integer, unid integer, install integer, allpy text, firstpy text, sid integer, nickname text)");
					s.executeUpdate("create table client_person (name text, jobprofession text, number text, orgid integer, unid integer, allpy text, firstpy text, sid integer, nickname text)");
					s.executeUpdate("create table sync_info (id integer, seq integer, timestamp text, type integer)");
				}
				try (PreparedStatement ps = c.prepareStatement("insert into company_tree values (?,-1,?,0,0,1,'',1,?)")) {
					ps.setInt(1, ORG_ID);
					ps.setString(2, companyName());
					ps.setString(3, companyName());
					ps.executeUpdate();
				}
				try (PreparedStatement ps = c.prepareStatement("insert into company_person values (?,'',?,?,?,1,?,?,?,?)")) {
					for (Person p : people.values()) {
						String[] py = Groups.pinyin(p.name);
						ps.setString(1, p.name);
						ps.setString(2, p.phone);
						ps.setInt(3, ORG_ID);
						ps.setInt(4, p.unid);
						ps.setString(5, py[0]);
						ps.setString(6, py[1]);
						ps.setInt(7, p.unid);
						ps.setString(8, p.nickname);
						ps.executeUpdate();
					}
				}
				try (PreparedStatement ps = c.prepareStatement("insert into sync_info values (1,0,?,0)")) {
					ps.setString(1, String.valueOf(lastTime));
					ps.executeUpdate();
				}
			}
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			throw new IllegalStateException("cannot write vcc.db3 (is org.xerial:sqlite-jdbc on the class path?)", e);
		} finally {
			if (file != null) {
				file.delete();
			}
		}
	}

	/** A quoted SQL text literal (the reply's SQL is run as given by ContactDatabase). */
	private static String q(String s) {
		return s == null ? "''" : "'" + s.replace("'", "''") + "'";
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
