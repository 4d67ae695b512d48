/*
 * A single DatabaseManager wraps one SQLiteOpenHelper for app_db.db. openDatabase and
 * closeDatabase share a reference count, so all callers use the same SQLiteDatabase object.
 * onCreate runs only when the file does not exist yet and builds every table in one pass.
 * onUpgrade does nothing.
 */
package com.b.a.a.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.cache.store.schema.DatabaseSchema;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app database "app_db.db" with the tables of DatabaseSchema. One shared SQLiteDatabase is
 * opened by the first openDatabase and closed when closeDatabase brings the count back to zero;
 * every openDatabase must be paired with a closeDatabase.
 */
public class DatabaseManager {

	public static final String DB_NAME = "app_db.db";

	/**
	 * SQLiteOpenHelper calls onUpgrade only when this number rises above the stored version, and
	 * onUpgrade is empty here.
	 */
	private static final int DB_VERSION = 1;

	private static DatabaseManager instance;

	private final DatabaseHelper helper;

	private final AtomicInteger openCount = new AtomicInteger();

	private SQLiteDatabase database;

	private DatabaseManager(Context context) {
		// The application context is kept, so the singleton never holds on to the Activity that
		// first asked for it.
		helper = new DatabaseHelper(context.getApplicationContext());
	}

	/**
	 * The method is synchronized so that concurrent first calls build only one instance. The
	 * context matters only on that first call.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// The database is reopened when the count first reaches 1, or if the handle was closed in
		// the meantime. For example, two opens give count 2 and one handle; the first close leaves
		// it open at 1, and the second closes it at 0.
		if (openCount.incrementAndGet() == 1 || database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		// The count > 0 check stops an unmatched extra close from driving the count below zero.
		if (openCount.get() > 0 && openCount.decrementAndGet() == 0 && database != null) {
			database.close();
			database = null;
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DatabaseSchema schema = new DatabaseSchema();
			db.execSQL(schema.createAppDownloadTable());
			db.execSQL(schema.createInstallTable());
			db.execSQL(schema.createGroupNameTable());
			db.execSQL(schema.createGroupAdvTable());
			db.execSQL(schema.createCallLogTable());
			db.execSQL(schema.createGroupUserTable());
			db.execSQL(schema.createDataVersionTable());
			// The trigger is created after the tables above, because SQLite needs the table a
			// trigger is on to exist first.
			db.execSQL(schema.createGroupDeleteTrigger());
			db.execSQL(schema.createCloudBackupTable());
			db.execSQL(schema.createGroupBgSetTable());
			db.execSQL(schema.createGroupRingSetTable());
			db.execSQL(schema.createDataRefreshRecordTable());
			db.execSQL(schema.createGroupForbidSetTable());
			db.execSQL(schema.createDynamicTable());
			db.execSQL(schema.createDynamicCommentTable());
			db.execSQL(schema.createDynamicPraiseTable());
			db.execSQL(schema.createAssetDynamicTable());
			db.execSQL(schema.createAssetDynamicCommentTable());
			db.execSQL(schema.createAssetDynamicPraiseTable());
			db.execSQL(schema.createFeedBackTable());
			db.execSQL(schema.createFeedbackPostsTable());
			db.execSQL(schema.createFeedbackCommentTable());
			// These statements insert rows into the feedback tables, so they run only after those
			// tables have been created.
			List statements = schema.getFeedBackInsertStatements();
			for (Object sql : statements) {
				db.execSQL((String) sql);
			}
			db.execSQL(schema.createProjectDynamicTable());
			db.execSQL(schema.createProjectDynamicCommentTable());
			db.execSQL(schema.createProjectDynamicPraiseTable());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
