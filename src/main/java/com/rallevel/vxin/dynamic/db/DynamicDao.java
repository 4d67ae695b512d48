/*
 * Caches feed posts for an asset in three local SQLite tables, tb_dynamic for posts plus
 * tb_dynamic_comment and tb_dynamic_praise for their children, all linked by postId. Incoming JSON
 * enters through insertDynamicList or insertDynamic, which replace any stored copy of a post and
 * then store its comment and praise arrays. Reads page through posts by the pair (createAt,
 * postIndex), then attach each post's comments, praises and media list, with each media id
 * expanded into a signed download URL. Each public operation obtains the database from getDatabase
 * and releases it in a finally block, and nested helper calls open and release their own handle
 * inside the caller's.
 */
package com.rallevel.vxin.dynamic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.b.a.a.cache.DatabaseManager;
import com.rallevel.vxin.dynamic.bean.AssetCache;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDao {

	private final int MODE_AFTER = 1; // 用于下拉刷新。查询的数据在此条数据之后。即传入数据时间为最大时间
	private final int MODE_BEFORE = 2; // 上翻页时间小的数据。即传入数据时间为最小时间
	/**
	 * With MODE_LATEST, queryDynamics ignores lastDate and lastKey and returns the newest rows for
	 * the asset.
	 */
	private final int MODE_LATEST = 0;

	private String TAG = DynamicDao.class.getCanonicalName();

	/**
	 * Created by the first getInstance call; that call's Context is kept for the life of the
	 * process, and later calls reuse it and ignore their own Context.
	 */
	private static DynamicDao instance = null;

	private Context context;

	private DynamicDao(Context context) {
		this.context = context;
	}

	public static synchronized DynamicDao getInstance(Context cx) {
		if (instance == null) {
			instance = new DynamicDao(cx);
		}
		return instance;
	}

	/**
	 * Every method that calls this must call releaseDatabase exactly once afterwards, which the
	 * callers do in finally blocks, including the nested comment and praise calls.
	 */
	private synchronized SQLiteDatabase getDatabase() {
		return DatabaseManager.getInstance(context).openDatabase();
	}

	private synchronized void releaseDatabase() {
		DatabaseManager.getInstance(context).closeDatabase();
	}

	/**
	 * Takes one post object from the server and returns the row id from SQLiteDatabase.insert,
	 * which is -1 if the insert fails and stays 0 if an exception is thrown before the insert.
	 */
	public synchronized long insertDynamic(String assetId, JSONObject json) {

		SQLiteDatabase db = getDatabase();
		long ret = 0L;
		ContentValues values = new ContentValues();

		try {
			String postId = json.optString("postId");

			values.put("postId", postId);
			values.put("mobile", json.optString("mobile"));
			values.put("name", json.optString("name"));
			values.put("createAt", json.optString("createAt"));

			values.put("totalComment", json.optString("totalComment"));
			values.put("type", json.optString("type"));
			values.put("ifPraise", json.optString("ifPraise"));
			values.put("totalPraise", json.optInt("totalPraise"));
			values.put("content", json.optString("content"));

			values.put("version", json.optString("version"));
			// The JSON key "index" is stored as postIndex, the tiebreaker used with createAt for
			// ordering and paging.
			values.put("postIndex", json.optString("index"));
			values.put("assetId", assetId);

			// 删除已有数据
			db.execSQL("delete from tb_dynamic where postId=?", new String[] { postId });
			db.execSQL("delete from tb_dynamic_comment where postId=?", new String[] { postId });
			db.execSQL("delete from tb_dynamic_praise where postId=?", new String[] { postId });

			// The three deletes above run first so that storing a post again replaces it, with no
			// duplicate post, comment or praise rows for the same postId.
			ret = db.insert("tb_dynamic", null, values);

			String commentList = json.optString("commentList");

			// The children are keyed by the postId read above, so an object without postId stores
			// its children under an empty id.
			insertCommentList(postId, commentList);

			String praiseList = json.optString("praiseList");

			insertPraiseList(json.optString("postId"), praiseList);

		} catch (Exception e) {
			Log.e(TAG, "insertDynamicInfo error:" + e);
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}

		return ret;
	}

	/**
	 * Removes posts and all their comments and praises. Nothing runs when the argument is null or
	 * empty.
	 */
	public void deleteByPostIds(String postIds) {
		if (StringUtil.isNotNullOrEmpty(postIds)) {
			try {
				SQLiteDatabase db = getDatabase();
				// postIds is spliced into the IN list as given, so the caller must pass a ready
				// SQL list such as 'p1','p2'.
				String sql1 = "delete from tb_dynamic where postId in (" + postIds + ")";
				String sql2 = "delete from tb_dynamic_comment where postId in(" + postIds + ")";
				String sql3 = "delete from tb_dynamic_praise where postId in(" + postIds + ")";
				db.execSQL(sql1);
				db.execSQL(sql2);
				db.execSQL(sql3);

			} catch (SQLException e) {
				Log.i(TAG, "delDynamicInfo error");
				e.printStackTrace();
			} finally {
				releaseDatabase();
			}

		}
	}

	/**
	 * result must be a JSON array of post objects. A parse error or an element that is not an
	 * object ends the loop, and posts stored before that point stay stored.
	 */
	public void insertDynamicList(String assetId, String result) {
		try {

			JSONArray ja = new JSONArray(result);

			for (int i = 0; i < ja.length(); i++) {
				JSONObject json = (JSONObject) ja.opt(i);
				insertDynamic(assetId, json);
			}
		} catch (Exception e) {
			Log.e(TAG, "insertDynamicInfoList error:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Returns up to limit PostData rows for one asset, newest first, ordered by createAt and then
	 * postIndex. The paging modes compare against the position given by lastDate and lastKey.
	 */
	public List queryDynamics(String assetId, int limit, String lastDate, int queryMode, String lastKey) {

		SQLiteDatabase db = getDatabase();
		List ret = new ArrayList<>();
		Cursor cursor = null;
		try {

			if (queryMode == MODE_LATEST) {
				String sql = "select * from tb_dynamic where assetId=? order by createAt desc,postIndex desc limit 0,?";
				cursor = db.rawQuery(sql, new String[] { assetId, limit + "" });

			} else {
				// Callers must pass MODE_AFTER or MODE_BEFORE on this branch. Any other mode
				// leaves the operator empty, the query throws, and the catch returns an empty
				// list.
				String operator = "";
				if (queryMode == MODE_AFTER) {
					operator = ">";
				}
				if (queryMode == MODE_BEFORE) {
					operator = "<";
				}
				// Example for MODE_BEFORE with lastDate T and lastKey 3: a row (T,3) is excluded,
				// (T,2) is included, and any row with a smaller createAt is included whatever its
				// index.
				String where = "assetId=? and (createAt" + operator + " ? or (createAt=? and postIndex" + operator + " ?))";
				String sql = "select * from tb_dynamic where " + where + " order by createAt desc,postIndex desc limit 0,?";

				// The arguments bind in the order of the placeholders: assetId, lastDate twice for
				// the two createAt tests, lastKey for postIndex, then the limit.
				cursor = db.rawQuery(sql, new String[] { assetId, lastDate, lastDate, lastKey, limit + "" });
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					PostData data = parseDynamicInfo(cursor);

					if (data != null) {

						// Each post runs its own comment and praise queries while the outer cursor
						// is still open. These nested calls open and release the database
						// themselves.
						data.setCommentList(queryCommentsByPostId(data.getPostId()));
						data.setPraiseList(queryPraisesByPostId(data.getPostId()));

						data.setMediaList(parseMedias(data.getPostMedia()));
						ret.add(data);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase();
		}

		return ret;
	}

	/**
	 * Maps postId to version for up to limit posts older than the (lastDate, lastKey) position. A
	 * HashMap is returned, so the query's ordering is lost.
	 */
	public Map queryVersionMapBefore(String assetId, String lastDate, String lastKey, int limit) {
		SQLiteDatabase db = getDatabase();
		String sql = "";
		Map ret = new HashMap<>();
		Cursor cursor = null;

		try {
			sql = "select * from tb_dynamic where assetId=? and (createAt < ? or (createAt=? and postIndex < ?)) order by createAt desc limit 0,?";

			cursor = db.rawQuery(sql, new String[] { assetId, lastDate, lastDate, lastKey, limit + "" });

			if (cursor != null) {
				while (cursor.moveToNext()) {

					String id = cursor.getString(cursor.getColumnIndex("postId"));
					String version = cursor.getString(cursor.getColumnIndex("version"));
					ret.put(id, version);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase();
		}

		return ret;
	}

	/**
	 * Maps postId to version for every post at or newer than lastKey, or for all of the asset's
	 * posts when lastKey is null.
	 */
	public Map queryVersionMapAfter(String assetId, String lastKey) {
		SQLiteDatabase db = getDatabase();
		String sql = "";
		Map ret = new HashMap<>();
		Cursor cursor = null;
		try {

			String lastDate = null;
			String postIndex = null;

			// lastKey 格式：createAt_postIndex
			if (lastKey != null) {
				// Example: lastKey "t_5" gives lastDate "t" and postIndex "5". A key without an
				// underscore makes arr[1] throw, and the catch then returns an empty map.
				String[] arr = lastKey.split("_");
				lastDate = arr[0];
				postIndex = arr[1];

			}

			if (lastKey != null) {
				// Unlike queryDynamics, this uses >= on postIndex, so the post at the key position
				// is included.
				sql = "select * from tb_dynamic where assetId=? and (createAt > ? or (createAt=? and postIndex>= ?)) order by createAt desc";

				cursor = db.rawQuery(sql, new String[] { assetId, lastDate, lastDate, postIndex });
			} else {
				sql = "select * from tb_dynamic where assetId=? order by createAt desc";

				cursor = db.rawQuery(sql, new String[] { assetId });
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {

					String id = cursor.getString(cursor.getColumnIndex("postId"));
					String version = cursor.getString(cursor.getColumnIndex("version"));
					ret.put(id, version);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase();
		}

		return ret;
	}

	/**
	 * Returns the largest stored createAt for the asset, or "" when the asset has no posts.
	 */
	public String queryLatestCreateAt(String assetId) {
		SQLiteDatabase db = getDatabase();
		String sql = "select createAt from tb_dynamic where assetId=? order by createAt desc limit 0,1";
		String date = null;
		Cursor cursor = db.rawQuery(sql, new String[] { assetId });

		try {

			if (cursor != null) {
				if (cursor.moveToNext()) {

					date = cursor.getString(cursor.getColumnIndex("createAt"));

				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getByPostId error");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase();
		}

		return date == null ? "" : date;
	}

	/**
	 * Reads the newest page and records the first post's createAt through AssetCache.putAsset. The
	 * first post is the newest because of the descending order.
	 */
	public List queryLatestDynamics(String assetId, int limit) {
		List ret = queryDynamics(assetId, limit, null, MODE_LATEST, null);

		if (ret.size() > 0) {
			PostData latest = (PostData) ret.get(0);
			AssetCache.putAsset(context, assetId, latest.getCreateAt());
		}

		return ret;
	}

	public List queryDynamicsBefore(String assetId, int limit, String lastDate, String lastKey) {
		return queryDynamics(assetId, limit, lastDate, MODE_BEFORE, lastKey);
	}

	/**
	 * Returns the post with its comments, praises and media attached, or null if no row matches or
	 * the row cannot be parsed.
	 */
	public PostData queryDynamicByPostId(String postId) {
		PostData ret = null;
		SQLiteDatabase db = getDatabase();

		String sql = "select * from tb_dynamic where postId=?";

		Cursor cursor = db.rawQuery(sql, new String[] { postId });

		try {

			if (cursor != null) {
				if (cursor.moveToNext()) {

					PostData data = parseDynamicInfo(cursor);

					if (data != null) {
						ret = data;

						data.setCommentList(queryCommentsByPostId(data.getPostId()));
						data.setPraiseList(queryPraisesByPostId(data.getPostId()));

						data.setMediaList(parseMedias(data.getPostMedia()));
					}

				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getByPostId error");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase();
		}

		return ret;
	}

	/**
	 * Builds a PostData from the current tb_dynamic row. It returns null if the content column
	 * holds invalid JSON, and callers then skip that row.
	 */
	private PostData parseDynamicInfo(Cursor cursor) {
		PostData data = null;
		try {

			String postId = cursor.getString(cursor.getColumnIndex("postId"));
			String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String createAt = cursor.getString(cursor.getColumnIndex("createAt"));
			String totalComment = cursor.getString(cursor.getColumnIndex("totalComment"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String ifPraise = cursor.getString(cursor.getColumnIndex("ifPraise"));

			String totalPraise = cursor.getString(cursor.getColumnIndex("totalPraise"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String postIndex = cursor.getString(cursor.getColumnIndex("postIndex"));

			String postTheme = null;
			String postContent = null;
			String postMedia = null;

			// content is a JSON object whose title, text and media map to theme, content and the
			// raw media string. parseMedias later parses that media string into a list.
			if (StringUtil.isNotNullOrEmpty(content)) {
				JSONObject json = new JSONObject(content);
				postTheme = json.optString("title");
				postContent = json.optString("text");
				postMedia = json.optString("media");
			}

			data = new PostData();

			data.setPostId(postId);
			data.setMobile(mobile);
			data.setName(name);
			data.setCreateAt(createAt);
			data.setTotalComent(totalComment);
			data.setType(type);
			// Only the exact string "1" counts as liked; any other value, including null, gives
			// false.
			data.setLiked("1".equals(ifPraise) ? true : false);
			data.setTotalPraise(totalPraise);

			data.setPostTheme(postTheme);
			data.setPostContent(postContent);
			data.setPostMedia(postMedia);

			data.setSortOrder(0);
			data.setPostIndex(postIndex);

		} catch (Exception e) {
			Log.e(TAG, "initDynamicData error");
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Stores one comment row under the given postId and returns the insert row id, -1 on insert
	 * failure, or 0 if an exception comes first. It does not delete earlier rows for the same
	 * commentId.
	 */
	public long insertComment(String postId, JSONObject json) {
		SQLiteDatabase db = getDatabase();
		long ret = 0L;
		try {

			String commentId = json.optString("commentId");

			ContentValues values = new ContentValues();

			values.put("comContent", json.optString("comContent"));
			values.put("comCreateAt", json.optString("comCreateAt"));
			values.put("comHeadPortrait", json.optString("comHeadPortrait"));

			values.put("comLocation", json.optString("comLocation"));
			values.put("comMobile", json.optString("comMobile"));
			values.put("comName", json.optString("comName"));
			values.put("commentId", commentId);
			values.put("postId", postId);

			ret = db.insert("tb_dynamic_comment", null, values);

		} catch (Exception e) {
			Log.e(TAG, "insertDynamicComment:" + e.toString());
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}

		return ret;

	}

	/**
	 * commentJson must be a JSON array of comment objects; null or empty input stores nothing. The
	 * inserts go through the singleton, which is this instance once it exists.
	 */
	public void insertCommentList(String postId, String commentJson) {
		try {
			if (StringUtil.isNotNullOrEmpty(commentJson)) {
				JSONArray ja = new JSONArray(commentJson);

				for (int i = 0; i < ja.length(); i++) {
					JSONObject json = (JSONObject) ja.opt(i);
					getInstance(context).insertComment(postId, json);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "insertDynamicCommentList error:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Stores one praise row under postId. The return value follows the same rules as
	 * insertComment.
	 */
	public long insertPraise(String postId, JSONObject json) {
		SQLiteDatabase db = getDatabase();
		long ret = 0L;
		try {

			ContentValues values = new ContentValues();

			values.put("prHeadPortrait", json.optString("prHeadPortrait"));
			values.put("prMobile", json.optString("prMobile"));
			values.put("prName", json.optString("prName"));
			values.put("praiseId", json.optString("praiseId"));
			values.put("postId", postId);

			ret = db.insert("tb_dynamic_praise", null, values);

		} catch (Exception e) {
			Log.e(TAG, "insertDynamicPraise:" + e.toString());
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}

		return ret;

	}

	/**
	 * Same contract as insertCommentList, applied to praise objects.
	 */
	public void insertPraiseList(String postId, String praiseJson) {
		try {
			if (StringUtil.isNotNullOrEmpty(praiseJson)) {
				JSONArray ja = new JSONArray(praiseJson);

				for (int i = 0; i < ja.length(); i++) {
					JSONObject json = (JSONObject) ja.opt(i);
					getInstance(context).insertPraise(postId, json);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "insertDynamicInfoList error:" + e.toString());
			e.printStackTrace();
		}
	}

	public List queryCommentsByPostId(String postId) {
		SQLiteDatabase db = getDatabase();
		List list = new ArrayList<>();

		// Comments are returned oldest first by comCreateAt, while praises are returned in
		// descending id order.
		String sql = "select * from tb_dynamic_comment where postId = ? order by comCreateAt";

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[] { postId });

			if (cursor != null) {
				while (cursor.moveToNext()) {
					PostData pd = parseComment(cursor);
					if (pd != null) {
						list.add(pd);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase();
		}

		return list;
	}

	/**
	 * comContent must be a JSON object holding text and a media array. When it does not parse,
	 * this returns null and queryCommentsByPostId leaves that comment out.
	 */
	private PostData parseComment(Cursor cursor) {
		PostData ret = null;
		String createAt = cursor.getString(cursor.getColumnIndex("comCreateAt"));
		String mobile = cursor.getString(cursor.getColumnIndex("comMobile"));
		String name = cursor.getString(cursor.getColumnIndex("comName"));
		String postId = cursor.getString(cursor.getColumnIndex("postId"));
		String content = cursor.getString(cursor.getColumnIndex("comContent"));
		String commentId = cursor.getString(cursor.getColumnIndex("commentId"));
		try {
			JSONObject json = new JSONObject(content);
			ret = new PostData();
			ret.setCreateAt(createAt);
			ret.setMobile(mobile);
			ret.setName(name);
			ret.setPostId(postId);
			ret.setPostContent(json.optString("text"));
			ret.setCommentId(commentId);
			ret.setMediaList(parseMedias(json.optString("media")));
		} catch (JSONException e) {
			Log.e(TAG, "initCommentData error");
			e.printStackTrace();
		}

		return ret;
	}

	private Praise parsePraise(Cursor cursor) {
		Praise praise = new Praise();

		String prHeadPortrait = cursor.getString(cursor.getColumnIndex("prHeadPortrait"));
		String prMobile = cursor.getString(cursor.getColumnIndex("prMobile"));
		String prName = cursor.getString(cursor.getColumnIndex("prName"));
		String praiseId = cursor.getString(cursor.getColumnIndex("praiseId"));

		praise.setHeadPortrait(prHeadPortrait);
		praise.setMobile(prMobile);
		praise.setName(prName);
		praise.setPraiseId(praiseId);

		return praise;
	}

	public List queryPraisesByPostId(String postId) {
		SQLiteDatabase db = getDatabase();
		List list = new ArrayList<>();

		String sql = "select * from tb_dynamic_praise where postId = ? order by id desc";

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[] { postId });

			if (cursor != null) {
				while (cursor.moveToNext()) {

					list.add(parsePraise(cursor));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "queryPraiseByPostId error");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase();
		}

		return list;
	}

	/**
	 * Builds an http URL on portalHost whose signature parameter joins the sender, imsi, imei and
	 * token values as comma-separated key:value pairs. The values are appended as given, without
	 * encoding.
	 */
	public static String buildDownloadUrl(String portalHost, String sender, String imsi, String imei, String token, String mediaId) {
		String url = String.format("http://%1$s/portal/api/download", portalHost);

		String signature = new StringBuilder().append("fromid:").append(sender).append(",imsi:").append(imsi).append(",imei:").append(imei)
				.append(",token:").append(token).toString();

		url = url + "?signature=" + signature + "&officeNumber=" + sender + "&mediaId=" + mediaId;

		return url;

	}

	/**
	 * Turns a JSON array of media objects into PostMedia items. The device and account values are
	 * read once per call and shared by every item's URL.
	 */
	private List parseMedias(String postMedia) {
		String sender = AppConfig.getMobile(context);
		String imsi = AppConfig.getIMSI(context);
		String imei = AppConfig.getIMEI(context);
		String token = AppConfig.getToken(context);

		List list = new ArrayList<>();
		try {
			if (StringUtil.isNotNullOrEmpty(postMedia)) {

				JSONArray json = new JSONArray(postMedia);

				for (int i = 0; i < json.length(); i++) {

					JSONObject nObject = (JSONObject) json.opt(i);

					PostMedia media = new PostMedia();
					// getString throws when mName, mDetail or mType is missing. The catch then
					// returns only the items built before the failing element.
					media.setMediaName(nObject.getString("mName"));
					media.setDetail(nObject.getString("mDetail"));
					media.setType(nObject.getString("mType"));
					// An mId of "1" is stored as the literal "-1"; every other mId becomes a
					// download URL built by buildDownloadUrl.
					media.setMediaId("1".equals(nObject.optString("mId")) ? "-1"
									: buildDownloadUrl(AppConfig.getPortalHost(), sender, imsi, imei, token, nObject.getString("mId")));
					list.add(media);
				}

			}
		} catch (Exception e) {
			Log.e(TAG, "initTaskDataMedia error");
			e.printStackTrace();
		}
		return list;
	}

}
