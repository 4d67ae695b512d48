/*
 * Reads and writes the app_download_info table that records app downloads. Each method that
 * touches the database takes it from the DatabaseManager singleton and releases it with
 * closeDatabase after its work. DownloadTask writes progress through updateByUrl; syncAll
 * reconciles the table with a list of apps, and the query methods turn rows into AppInfo objects,
 * resetting progress for "5" rows whose file has gone. Statuses are stored as strings;
 * queryByInstallState groups "1" and "2" as installed and "3" to "6" as not installed.
 */
package com.rallevel.vxin.personcenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.cache.DatabaseManager;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadDao {

	private Context context;

	public DownloadDao(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 根据url 更新数据
	 */
	public void updateByUrl(String url, ContentValues values) {
		// Changes every row whose url column equals url; the row count is discarded. DownloadTask
		// calls this after each chunk it reads.
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		db.update("app_download_info", values, "url=?", new String[] { url });
		DatabaseManager.getInstance(context).closeDatabase();
	}

	/**
	 * 根据包名更新数据
	 * 
	 * @return 更新的行数
	 */
	public int updateByPackage(String packageName, ContentValues values) {
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		// Returns 0 when no row has this package, or more than 1 if several rows share it.
		int result = db.update("app_download_info", values, "app_package=?", new String[] { packageName});
		DatabaseManager.getInstance(context).closeDatabase();
		return result;
	}

	/**
	 * 查询所有下载记录
	 */
	public List<AppInfo> queryAll() {
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		List<AppInfo> downloadList = new ArrayList<AppInfo>();
		// All columns of all rows; an empty table gives an empty list, not null.
		Cursor cursor = db.query("app_download_info", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			AppInfo da = new AppInfo();
			// Unlike the lookup in syncAll, this copies file_path and download_status as well.
			da.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
			da.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
			da.setDownloadStatus(cursor.getString(cursor.getColumnIndex("download_status")));
			da.setId(cursor.getString(cursor.getColumnIndex("_id")));
			da.setAppPackage(cursor.getString(cursor.getColumnIndex("app_package")));
			da.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
			da.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloaded_size")));
			da.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			da.setAppIconPath(cursor.getString(cursor.getColumnIndex("app_icon_path")));
			da.setAppVersionCode(cursor.getString(cursor.getColumnIndex("app_version_code")));
			da.setAppVersionName(cursor.getString(cursor.getColumnIndex("app_version_name")));
			da.setAppDescri(cursor.getString(cursor.getColumnIndex("app_descri")));
			
			downloadList.add(da);
		}
		if (cursor != null) {
			cursor.close();
		}
		DatabaseManager.getInstance(context).closeDatabase();
		return downloadList;
	}

	/**
	 * 根据ID删除
	 */
	public void deleteById(String id) {
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		db.delete("app_download_info", "_id=?", new String[] { id });
		DatabaseManager.getInstance(context).closeDatabase();
	}

	/**
	 * 按给定列表同步下载记录：插入新记录，更新有变化的记录
	 */
	public void syncAll(List<AppInfo> items) {
		// Held open for the whole sync; queryAll and deleteById below open and close the database
		// on their own in between.
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		//删除已经下载的不是市场的应用
		List<AppInfo> downloadList = queryAll();
		
		// getPackageNames collects ids, so a stored row survives only if its _id matches the getId
		// of some item. Example: stored ids a and b with items a and c deletes b and keeps a.
		List<String> appPackageNames = getPackageNames(items);
		for (AppInfo downloadInfo : downloadList) {
			if(!appPackageNames.contains(downloadInfo.getId())){
				deleteById(downloadInfo.getId());
			}
		}
		
		Cursor cursor = null;
		for (int i = 0; i < items.size(); i++) {
			AppInfo da = items.get(i);
			// Each item needs a fresh query, so the previous item's cursor is closed first; the
			// last one is closed after the loop.
			if (cursor != null) {
				cursor.close();
			}
			cursor = db.query("app_download_info", null, "app_package=?",
					new String[] { da.getAppPackage() }, null, null, null);
			// A row with the item's package exists: compare it field by field; otherwise insert a
			// new row.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				AppInfo appInfo = new AppInfo();
				appInfo.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
				appInfo.setId(cursor.getString(cursor.getColumnIndex("_id")));
				appInfo.setAppPackage(cursor.getString(cursor.getColumnIndex("app_package")));
				
				appInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
				appInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloaded_size")));
				appInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				appInfo.setAppIconPath(cursor.getString(cursor.getColumnIndex("app_icon_path")));
				appInfo.setAppVersionCode(cursor.getString(cursor.getColumnIndex("app_version_code")));
				appInfo.setAppVersionName(cursor.getString(cursor.getColumnIndex("app_version_name")));
				appInfo.setAppDescri(cursor.getString(cursor.getColumnIndex("app_descri")));
	
				// download_status and file_path take no part in this test, so an item differing
				// only in status leaves the row as it is. Strings go through equalsNonEmpty, file
				// size through plain !=.
				if (!equalsNonEmpty(appInfo.getUrl(), da.getUrl())
						|| appInfo.getFileSize() != da.getFileSize()
						|| !equalsNonEmpty(appInfo.getAppName(), da.getAppName())
						|| !equalsNonEmpty(appInfo.getId(), da.getId())
						|| !equalsNonEmpty(appInfo.getAppIconPath(), da.getAppIconPath())
						|| !equalsNonEmpty(appInfo.getAppVersionCode(), da.getAppVersionCode())
						|| !equalsNonEmpty(appInfo.getAppVersionName(), da.getAppVersionName())
						|| !equalsNonEmpty(appInfo.getAppDescri(), da.getAppDescri())) {
	
					ContentValues values = new ContentValues();
	
					// 下载地址或文件大小变化时重置已下载进度
					if (!equalsNonEmpty(appInfo.getUrl(), da.getUrl()) || appInfo.getFileSize() != da.getFileSize()) {
						values.put("downloaded_size", 0);
						values.put("file_path","");
					}
	
					// Every listed column, download_status included, is overwritten with the
					// item's values.
					values.put("file_size", da.getFileSize());
					values.put("app_name", da.getAppName());
					values.put("download_status", da.getDownloadStatus());
					values.put("_id", da.getId());
					values.put("app_package", da.getAppPackage());
					values.put("url", da.getUrl());
					values.put("app_icon_path", da.getAppIconPath());
					values.put("app_version_name", da.getAppVersionName());
					values.put("app_version_code", da.getAppVersionCode());
					values.put("app_descri", da.getAppDescri());
	
					// Matches by package, so all rows sharing this package are updated, not only
					// the one read above.
					db.update("app_download_info", values,"app_package=?", new String[] { da.getAppPackage() });
	
				}
			} else {
				// New rows get no downloaded_size or file_path here.
				ContentValues values = new ContentValues();
				values.put("app_name", da.getAppName());
				values.put("_id", da.getId());
				values.put("app_package",da.getAppPackage());
				values.put("file_size", da.getFileSize());
				values.put("download_status", da.getDownloadStatus());
				values.put("url", da.getUrl());
				values.put("app_icon_path",da.getAppIconPath());
				values.put("app_version_name",da.getAppVersionName());
				values.put("app_version_code",da.getAppVersionCode());
				values.put("app_descri",da.getAppDescri());
				db.insert("app_download_info", null, values);
			}
		}
		
		// Closes the last item's cursor; with an empty items list none was opened.
		if (cursor != null) {
			cursor.close();
		}
		DatabaseManager.getInstance(context).closeDatabase();
	}
	
	/**
	 * Returns whether two strings count as unchanged for syncAll: a filled value against an empty
	 * one is a change, and two filled values are compared with case-sensitive String.equals.
	 */
	private boolean equalsNonEmpty(String obj1, String obj2) {
		// Empty on both sides is no change.
		if (StringUtil.isEmpty(obj1) && StringUtil.isEmpty(obj2)) {
			return true;
		} else if (StringUtil.isEmpty(obj1) || StringUtil.isEmpty(obj2)) {
			return false;
		} else {
			return obj1.equals(obj2);
		}
	}
	/**
	 * 获取列表中各应用的id
	 */
	public List<String> getPackageNames(List<AppInfo> appList){
		
		// Holds getId() of each entry in list order, duplicates kept; syncAll compares these with
		// stored _id values.
		List<String> appPackageNames = new ArrayList<String>();
		for (AppInfo downloadInfo : appList) {
			appPackageNames.add(downloadInfo.getId());
		}
		return appPackageNames;
	}
	
	/**
	 * 根据包名查询下载记录
	 */
	public AppInfo queryByPackage(String packageName) {
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		// Only the first matching row is read when several share the package.
		Cursor c = db.query("app_download_info", null, "app_package=?", new String[] { packageName },
				null, null, null);
		// Created before the lookup, so a missing package yields an empty AppInfo rather than
		// null; callers must check its fields.
		AppInfo da = new AppInfo();
        if (c.moveToFirst()) {
        	da.setFilePath(c.getString(c.getColumnIndex("file_path")));
			da.setAppName(c.getString(c.getColumnIndex("app_name")));
			da.setDownloadStatus(c.getString(c.getColumnIndex("download_status")));
			da.setId(c.getString(c.getColumnIndex("_id")));
			da.setAppPackage(c.getString(c.getColumnIndex("app_package")));
			da.setFileSize(c.getLong(c.getColumnIndex("file_size")));
			da.setDownloadedSize(c.getLong(c.getColumnIndex("downloaded_size")));
			da.setUrl(c.getString(c.getColumnIndex("url")));
			da.setAppIconPath(c.getString(c.getColumnIndex("app_icon_path")));
			da.setAppVersionCode(c.getString(c.getColumnIndex("app_version_code")));
			da.setAppVersionName(c.getString(c.getColumnIndex("app_version_name")));
			da.setAppDescri(c.getString(c.getColumnIndex("app_descri")));
			//校验文件是否存在
			if("5".equals(da.getDownloadStatus()) && !FileUtils.isFileExist(da.getFilePath())){
				da.setDownloadStatus("4");
				da.setDownloadedSize(0L);
				ContentValues values = new ContentValues();
				values.put("downloaded_size", 0);
				db.update("app_download_info", values, "app_package=?", new String[] { da.getAppPackage() });
			}
        }
        c.close();
        DatabaseManager.getInstance(context).closeDatabase();
        return da;
	}
	
	/**
	 * 按安装状态把下载记录分为 installed 与 unInstalled 两组
	 */
	public HashMap<String, List<AppInfo>> queryByInstallState() {
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		// Scans every row; the file check below may write to the table while this cursor is open.
		Cursor downloadCursor = db.query("app_download_info", null, null,null, null, null, null);
		List<AppInfo> installedList = new ArrayList<AppInfo>();
		List<AppInfo> unInstalledList = new ArrayList<AppInfo>();
		// Both keys are put after the scan, so callers get empty lists rather than missing
		// entries.
		HashMap<String,List<AppInfo>> map = new HashMap<String,List<AppInfo>>();
		while (downloadCursor.moveToNext()) {
			final AppInfo da = new AppInfo();
			da.setFilePath(downloadCursor.getString(downloadCursor.getColumnIndex("file_path")));
			da.setAppName(downloadCursor.getString(downloadCursor.getColumnIndex("app_name")));
			da.setDownloadStatus(downloadCursor.getString(downloadCursor.getColumnIndex("download_status")));
			da.setId(downloadCursor.getString(downloadCursor.getColumnIndex("_id")));
			da.setAppPackage(downloadCursor.getString(downloadCursor.getColumnIndex("app_package")));
			da.setFileSize(downloadCursor.getLong(downloadCursor.getColumnIndex("file_size")));
			da.setDownloadedSize(downloadCursor.getLong(downloadCursor.getColumnIndex("downloaded_size")));
			da.setUrl(downloadCursor.getString(downloadCursor.getColumnIndex("url")));
			da.setAppIconPath(downloadCursor.getString(downloadCursor.getColumnIndex("app_icon_path")));
			da.setAppVersionCode(downloadCursor.getString(downloadCursor.getColumnIndex("app_version_code")));
			da.setAppVersionName(downloadCursor.getString(downloadCursor.getColumnIndex("app_version_name")));
			da.setAppDescri(downloadCursor.getString(downloadCursor.getColumnIndex("app_descri")));
			
			// Rows with an empty status, or one outside "1" to "6", go into neither list.
			if(!StringUtil.isEmpty(da.getDownloadStatus())){
				if(da.getDownloadStatus().equals("1") || da.getDownloadStatus().equals("2")){
					installedList.add(da);
				}else if(da.getDownloadStatus().equals("3") || da.getDownloadStatus().equals("4") 
						|| da.getDownloadStatus().equals("5") || da.getDownloadStatus().equals("6")){
					//校验文件是否存在
					if(da.getDownloadStatus().equals("5") && !FileUtils.isFileExist(da.getFilePath())){
						da.setDownloadStatus("4");
						da.setDownloadedSize(0L);
						
						ContentValues values = new ContentValues();
						values.put("downloaded_size", 0);
						db.update("app_download_info", values, "app_package=?", new String[] { da.getAppPackage() });
					}
					unInstalledList.add(da);
				}
			}
		}
		downloadCursor.close();
		map.put("installed", installedList);
		map.put("unInstalled", unInstalledList);
		DatabaseManager.getInstance(context).closeDatabase();
		return map;
	}

}
