/*
 * Keeps one shared, reference-counted read-write connection to the vcc.db3 file in the app's files
 * directory. The constructor runs resolveDbPath, which records the path only if the file exists.
 * acquire opens the connection on the first open reference and enables write-ahead logging, and
 * release closes it when the count returns to zero, so each acquire needs exactly one release.
 * getInstalledNumbers follows this pairing to read the numbers of company_person rows marked
 * install=1.
 */
package com.rallevel.vxin.contacts.calllog;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.b.a.a.util.AppConfig2;
import com.b.a.a.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理数据库对象 提供唯一的
 */
public class CompanyDatabaseManager {
	/**
	 * Stays empty when the file was missing at the last resolve, in which case openDatabase
	 * returns null.
	 */
	private static String dbPath = "";
	private static final String[] treeColumns = new String[] {"serverId", "pid", "name", "hasParent", "hasChild", "level", "shareflg" };
	private static final String[] treeColumnsNoShare = new String[] {"serverId", "pid", "name", "hasParent", "hasChild", "level"};
	private static final String[] personColumns = new String[] {"name", "jobprofession", "number", "orgid", "unid", "install" };
	private static final String[] personDetailColumns = new String[] { "unid", "name", "jobprofession", "number", "orgid", "nickname"  };
	
	private static final String[] moduleColumns = new String[] {"unid", "names", "img", "status", "orders" };
	private static final String[] contentColumns = new String[] { "type_id", "contents", "status"  };
	/**
	 * Counts acquire calls not yet released; the connection stays open while this is above zero.
	 */
	private AtomicInteger openCount = new AtomicInteger();

	private static CompanyDatabaseManager instance = null;
	protected SQLiteDatabase database;

	private CompanyDatabaseManager() {
		resolveDbPath();
	}

	/**
	 * Returns null instead of throwing when the path is blank or the open fails, so callers must
	 * check the result.
	 */
	private synchronized SQLiteDatabase openDatabase(boolean readOnly) {
		SQLiteDatabase db = null;
		if (!StringUtil2.isBlank(dbPath)) {
			try {
				db = SQLiteDatabase.openDatabase(dbPath, null, readOnly ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return db;
	}

	/**
	 * Can be called again to pick up a file created later. The path is reset to empty first, so a
	 * file that no longer exists clears it.
	 */
	public static void resolveDbPath() {
		try {
			dbPath = "";
			File file = AppConfig2.getApplication().getFileStreamPath("vcc.db3");
			if (file.exists()) {
				dbPath = file.getAbsolutePath();
			}
		} catch (Exception ignored) {
		}
	}

	public static CompanyDatabaseManager getInstance() {
		if (instance == null) {
			instance = new CompanyDatabaseManager();
		}
		return instance;
	}

	private SQLiteDatabase getDatabase() {
		SQLiteDatabase db = null;
		db = acquire();
		return db;
	}

	@SuppressLint("NewApi")
	public synchronized SQLiteDatabase acquire() {
		// Only the first reference opens the database; later ones reuse it. If that open failed,
		// database stays null, and later acquires return null until the count falls back to zero.
		int count = openCount.incrementAndGet();
		if (count == 1) {
			// Opening new database
			database = openDatabase(false);
			if(database != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				database.enableWriteAheadLogging();
			}
		}
		return database;
	}

	public synchronized void release() {
		if (openCount.decrementAndGet() == 0) {
			// Closing database
			if (database != null) {
				database.close();
			}
			database = null;
		}
	}

	public List getInstalledNumbers() {
		List list = null;
		SQLiteDatabase db = getDatabase();
		// release is still needed here because acquire already raised openCount.
		if (db == null) {
			release();
			return list;
		}
		list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query("company_person", new String[] { "number" }, "install=1", null, null, null, null);
			// Returns an empty list when no rows match; the result is null only when the database
			// could not be opened.
			if (cursor == null || !cursor.moveToFirst()) {
				return list;
			}
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			release();
		}
		return list;
	}
}
