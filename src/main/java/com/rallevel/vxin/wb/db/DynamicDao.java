/*
 * Caches posts together with their comments and praises in three SQLite tables whose names a
 * subclass supplies, and reads them back as PostData objects. Writes take server JSON: insertPost
 * replaces one post row and its child rows by postId, then passes the embedded lists to
 * insertComments and insertPraises. Reads build a where clause from "where 1=1" followed by "and
 * ..." fragments with bound arguments, page on the pair (createAt, postIndex), and fill each post
 * with its comments, praises and parsed media. Each method that touches the database itself opens
 * it through DatabaseManager and calls closeDatabase in finally, even when an outer query's cursor
 * is still open.
 */
package com.rallevel.vxin.wb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.b.a.a.cache.DatabaseManager;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.dynamic.bean.AssetCache;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.wb.form.ContactLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses choose the three table names, the log tag and the module id that parseMedia passes to
 * ContactLookup.
 */
public abstract class DynamicDao {
	protected Context context;
	protected static DynamicDao instance=null;
	/**
	 * Paging modes for queryPosts: MODE_NONE returns the newest rows, MODE_ONE returns rows after
	 * the marker and MODE_TWO returns rows before it.
	 */
	protected final int MODE_ONE=1;
	protected final int MODE_TWO=2;
	protected final int MODE_NONE=0;
	protected DynamicDao(Context context){
		this.context=context;
	}
	/**
	 * Returns null if anything in the mapping throws, for example content that is not valid JSON;
	 * every caller skips null results.
	 */
	private PostData readPost(Cursor cursor){
		PostData post=null;
		try{
			String postId=cursor.getString(cursor.getColumnIndex("postId"));
			String mobile=cursor.getString(cursor.getColumnIndex("mobile"));
			String name=cursor.getString(cursor.getColumnIndex("name"));
			String createAt=cursor.getString(cursor.getColumnIndex("createAt"));
			String totalCommet=cursor.getString(cursor.getColumnIndex("totalComment"));
			String type=cursor.getString(cursor.getColumnIndex("type"));
			String ifPraise=cursor.getString(cursor.getColumnIndex("ifPraise"));
			String totalPraise=cursor.getString(cursor.getColumnIndex("totalPraise"));
			String content=cursor.getString(cursor.getColumnIndex("content"));
			String postIndex=cursor.getString(cursor.getColumnIndex("postIndex"));
			String postLocation=cursor.getString(cursor.getColumnIndex("location"));
			
			// getColumnIndex gives -1 for a column the table lacks, so these fields fall back to
			// null and the same reader works for tables with or without asset columns.
			int assetIdIndex=cursor.getColumnIndex("assetId");
			int assetNameIndex=cursor.getColumnIndex("assetName");
			int assetTypeIdIndex=cursor.getColumnIndex("assetTypeId");
			int groupIdIndex=cursor.getColumnIndex("groupId");
			int projectIdIndex=cursor.getColumnIndex("projectId");
			String assetId=assetIdIndex>-1?cursor.getString(assetIdIndex):null;
			String assetName=assetNameIndex>-1?cursor.getString(assetNameIndex):null;
			String assetTypeId=assetTypeIdIndex>-1?cursor.getString(assetTypeIdIndex):null;
			String groupId=groupIdIndex>-1?cursor.getString(groupIdIndex):null;
			if(projectIdIndex>-1){
				cursor.getString(projectIdIndex);
			}
			
			
			String postTheme=null;
			String postContent=null;
			String postMedia=null;
			// The content column holds a JSON object with title, text and media keys; optString
			// turns a missing key into "", while empty content leaves all three values null.
			if(StringUtil.isNotNullOrEmpty(content)){
				JSONObject jsonObj=new JSONObject(content);
				postTheme=jsonObj.optString("title");
				postContent=jsonObj.optString("text");
				postMedia=jsonObj.optString("media");
			}
			post=new PostData();
			post.setPostId(postId);
			post.setMobile(mobile);
			post.setName(name);
			post.setCreateAt(createAt);
			post.setTotalComent(totalCommet);
			post.setType(type);
			// ifPraise is stored as text, and only the exact string "1" counts as liked.
			post.setLiked("1".equals(ifPraise));
			post.setTotalPraise(totalPraise);
			post.setPostTheme(postTheme);
			post.setPostContent(postContent);
			post.setPostMedia(postMedia);
			post.setSortOrder(0);
			post.setPostIndex(postIndex);
			post.setLocation(postLocation);
			post.setAssetId(assetId);
			post.setAssetName(assetName);
			post.setGroupId(groupId);
			post.setAssetTypeId(assetTypeId);
		}catch(Exception e){
			Log.e(getLogTag(), "initDynamicData error");
			e.printStackTrace();
		}
		return post;
	}
	/**
	 * Appends one "and col=? " fragment per filter that is present and adds its argument to args
	 * in the same order, so placeholders and args stay aligned. Example: {groupId:"5",
	 * searchBar:"ab"} gives "and groupId=? and assetName like ? " with args ["5","%ab%"].
	 */
	private String appendFilter(String condition,List<String> args,Map params){
		if(params!=null){
			if(params.containsKey("assetTypeId")&&!StringUtil.isEmpty((String)params.get("assetTypeId"))){
				condition+="and assetTypeId=? ";
				args.add((String)params.get("assetTypeId"));
			}
			if(params.containsKey("groupId")){
				String groupId=(String)params.get("groupId");
				// An empty groupId or the value "-99" adds no group filter.
				if(!StringUtil.isEmpty(groupId)&&!"-99".equals(groupId)){
					condition+="and groupId=? ";
					args.add((String)params.get("groupId"));
				}
			}
			if(params.containsKey("searchBar")&&!StringUtil.isEmpty((String)params.get("searchBar"))){
				condition+="and assetName like ? ";
				args.add("%"+(String)params.get("searchBar")+"%");
			}
			
			// The params key is "project_id", but the column it filters is projectId.
			if(params.containsKey("project_id")){
				if(!StringUtil.isEmpty((String)params.get("project_id"))){
					condition+="and projectId = ? ";
					args.add((String)params.get("project_id"));
				}
			}
		}
		return condition;
	}
	/**
	 * Splits a comma list and strips one pair of matching single or double quotes from each part.
	 * Example: "'a', \"b\",,c" becomes ["a","b","c"]; empty parts are dropped.
	 */
	private String[] splitIds(String postIds){
		List<String> ids=new ArrayList<String>();
		for(String part:postIds.split(",")){
			String id=part.trim();
			if(id.length()>=2&&((id.startsWith("'")&&id.endsWith("'"))||(id.startsWith("\"")&&id.endsWith("\"")))){
				id=id.substring(1,id.length()-1);
			}
			if(id.length()>0){
				ids.add(id);
			}
		}
		return toArgs(ids);
	}
	/**
	 * Example: 3 gives "?,?,?" and 0 gives "".
	 */
	private String placeholders(int count){
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<count;i++){
			sb.append(i==0?"?":",?");
		}
		return sb.toString();
	}
	private String[] toArgs(List<String> args){
		String[] al=new String[args.size()];
		for(int i=0;i<args.size();i++){
			al[i]=args.get(i);
		}
		return al;
	}
	/**
	 * comContent must be a JSON object; if it fails to parse, the method returns null and
	 * queryComments drops that row.
	 */
	private PostData readComment(Cursor cursor){
		String createAt=cursor.getString(cursor.getColumnIndex("comCreateAt"));
		String mobile=cursor.getString(cursor.getColumnIndex("comMobile"));
		String name=cursor.getString(cursor.getColumnIndex("comName"));
		String postId=cursor.getString(cursor.getColumnIndex("postId"));
		String comContent =cursor.getString(cursor.getColumnIndex("comContent"));
		String commentId=cursor.getString(cursor.getColumnIndex("commentId"));
		PostData dc=null;
		try {
			JSONObject contneJson=new JSONObject(comContent);
			dc=new PostData();
			dc.setCreateAt(createAt);
			dc.setMobile(mobile);
			dc.setName(name);
			dc.setPostId(postId);
			dc.setPostContent(contneJson.optString("text"));
			dc.setCommentId(commentId);
			dc.setMediaList(parseMedia(contneJson.optString("media")));
		} catch (JSONException e) {
			Log.e(getLogTag(), "initCommentData error");
			e.printStackTrace();
		}
		return dc;
	}
	private Praise readPraise(Cursor cursor) {
		Praise data=new Praise();
		String prHeadPortrait=cursor.getString(cursor.getColumnIndex("prHeadPortrait"));
		String prMobile =cursor.getString(cursor.getColumnIndex("prMobile"));
		String prName =cursor.getString(cursor.getColumnIndex("prName"));
		String praiseId=cursor.getString(cursor.getColumnIndex("praiseId"));
		data.setHeadPortrait(prHeadPortrait);
		data.setMobile(prMobile);
		data.setName(prName);
		data.setPraiseId(praiseId);
		return data;
	}
	/**
	 * Expects a JSON array of objects in which mName, mDetail and mType are required (getString
	 * throws if they are missing) and mId is optional. A failure stops the loop, and the items
	 * parsed up to that point are still returned.
	 */
	private List parseMedia(String media){
		AppConfig.getMobile(context);
		AppConfig.getIMSI(context);
		AppConfig.getIMEI(context);
		AppConfig.getToken(context);
		List<PostMedia> medias=new ArrayList<PostMedia>();
		try {
			if(StringUtil.isNotNullOrEmpty(media)){
				JSONArray mediaJson=new JSONArray(media);
				for(int i=0;i<mediaJson.length();i++){
					JSONObject obj=(JSONObject)mediaJson.opt(i);
					PostMedia mediaObj=new PostMedia();
					mediaObj.setMediaName(obj.getString("mName"));
					mediaObj.setDetail(obj.getString("mDetail"));
					mediaObj.setType(obj.getString("mType"));
					mediaObj.setMediaId(obj.optString("mId"));
					// An mId of "1" becomes "-1"; any other id is replaced by the result of
					// ContactLookup for this DAO's module id.
					mediaObj.setMediaId("1".equals(mediaObj.getMediaId())?"-1":ContactLookup.lookupContact(GlobalContext.getInstance(), getModuleId(), mediaObj.getMediaId()));
					medias.add(mediaObj);
				}
			}
		} catch (Exception e) {
			Log.e(getLogTag(), "initTaskDataMedia error");
			e.printStackTrace();
		}
		return medias;
	}
	/**
	 * Every open here is paired with a closeDatabase call in the caller's finally block.
	 */
	private synchronized SQLiteDatabase getDatabase(){
		return DatabaseManager.getInstance(context).openDatabase();
	}
	private synchronized void closeDatabase(){
		DatabaseManager.getInstance(context).closeDatabase();
	}
	/**
	 * Returns the row id from SQLiteDatabase.insert, or 0 if an exception occurs before the
	 * insert. It adds a row without checking for duplicates; insertPost clears a post's comments
	 * before calling it.
	 */
	public long insertComment(String postId,JSONObject comment){
		SQLiteDatabase sdb=getDatabase();
		long style=0;
		try{
			String commentId=comment.optString("commentId");
			ContentValues values=new ContentValues();
			values.put("comContent", comment.optString("comContent"));
			values.put("comCreateAt", comment.optString("comCreateAt"));
			values.put("comHeadPortrait", comment.optString("comHeadPortrait"));
			values.put("comLocation", comment.optString("comLocation"));
			values.put("comMobile", comment.optString("comMobile"));
			values.put("comName", comment.optString("comName"));
			values.put("commentId", commentId);
			values.put("postId", postId);
			style=sdb.insert(getCommentTable(), null, values);
		}catch(Exception e){
			Log.e(getLogTag(), "insertDynamicComment:"+e.toString());
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return style;
	}
	
	
	/**
	 * A non-empty project_id is stored as projectId, and the asset fields are then skipped
	 * entirely. Otherwise assetId, assetTypeId, groupId and assetName are copied from the JSON,
	 * but only when they are non-empty.
	 */
	public synchronized long insertPost(String assetId,JSONObject post,String project_id){
		SQLiteDatabase sdb=getDatabase();
		ContentValues values = new ContentValues();
		long style=0;
		try{
			String postId=post.optString("postId");
			values.put("postId",postId);
			values.put("mobile", post.optString("mobile"));
			values.put("name", post.optString("name"));
			values.put("createAt", post.optString("createAt"));
			values.put("totalComment", post.optString("totalComment"));
			values.put("type", post.optString("type"));
			values.put("ifPraise", post.optString("ifPraise"));
			// totalPraise goes through optInt, so a missing or non-numeric value is stored as 0.
			values.put("totalPraise", post.optInt("totalPraise"));
			values.put("content", post.optString("content"));
			values.put("version", post.optString("version"));
			// The JSON key "index" supplies the postIndex column.
			values.put("postIndex", post.optString("index"));
			values.put("location", post.optString("location"));
			if(StringUtil.isNotNullOrEmpty(project_id)){
				values.put("projectId", project_id);
			}else{
				if(StringUtil.isNotNullOrEmpty(post.optString("assetId"))){
					values.put("assetId", post.optString("assetId"));
				}
				if(StringUtil.isNotNullOrEmpty(post.optString("assetTypeId"))){
					values.put("assetTypeId", post.optString("assetTypeId"));
				}
				if(StringUtil.isNotNullOrEmpty(post.optString("groupId"))){
					values.put("groupId", post.optString("groupId"));
				}
				if(StringUtil.isNotNullOrEmpty(post.optString("assetName"))){
					values.put("assetName", post.optString("assetName"));
				}
			}
			// Deleting the post and its comments and praises first makes the insert a replacement,
			// so syncing the same post again does not duplicate its child rows.
			String sql="delete from "+getPostTable()+" where postId=?";
			String sql2="delete from "+getCommentTable()+" where postId=?";
			String sql3="delete from "+getPraiseTable()+" where postId=?";
			sdb.execSQL(sql, new String[]{postId});
			sdb.execSQL(sql2, new String[]{postId});
			sdb.execSQL(sql3, new String[]{postId});
			
			style=sdb.insert(getPostTable(), null, values);
			
			// Each child insert opens and closes the database itself while this call still holds
			// it open.
			insertComments(postId,post.optString("commentList"));
			String praiseList = post.optString("praiseList");
			String postID = post.optString("postId");
			insertPraises(postID,praiseList);
		}catch(Exception e){
			Log.e(getLogTag(), "insertDynamicInfo error:"+e);
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return style;
	}
	public abstract String getPostTable();
	/**说明 查询某条动态的所有评论*/
	public List queryComments(String postId) {
		SQLiteDatabase sdb=getDatabase();
		Cursor cursor=null;
		List comments=new ArrayList();
		try {
			cursor=sdb.rawQuery("select * from "+getCommentTable()+" where postId = ? order by comCreateAt", new String[]{postId});
			if(cursor!=null){
				while(cursor.moveToNext()){
					PostData dc=readComment(cursor);
					if(dc!=null){
						comments.add(dc);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		return comments;
	}
	
	/**
	 * Filter args come first, then the paging args, with count last, which matches the placeholder
	 * order in the SQL. Example: MODE_TWO with marker "T" and postIndex "7" adds "createAt< ? or
	 * (createAt=? and postIndex< ?)" with args T, T, 7, giving rows strictly older than that pair.
	 */
	public List queryPosts(String assetId,int count,String marker,int mode,String postIndex,Map params){
		SQLiteDatabase sdb=getDatabase();
		Cursor cursor=null;
		List posts=new ArrayList();
		
		
		String condition="";
		List<String> args=new ArrayList<String>();
		String sql="";
		try {
			if(assetId!=null){
				condition+="and assetId=? ";
				args.add(assetId);
			}
			condition=appendFilter(condition, args, params);
			if(mode==MODE_NONE){
				args.add(count+"");
				// The limit is bound as a string in the last placeholder, so count is added after
				// every filter argument.
				sql="select * from "+getPostTable()+" where 1=1 "+" "+condition+" order by createAt desc,postIndex desc limit 0,?";
				cursor=sdb.rawQuery(sql, toArgs(args));
			}else{
				String symbol="";
				if(mode==MODE_ONE){
					symbol=">";
				}
				if(mode==MODE_TWO){
					symbol="<";
				}
				condition+="and (createAt"+symbol+" ? or (createAt=? and postIndex"+symbol+" ?))";
				sql="select * from "+getPostTable()+" where 1=1 "+condition+" order by createAt desc,postIndex desc limit 0,?";
				args.add(marker);
				args.add(marker);
				args.add(postIndex);
				args.add(count+"");
				cursor=sdb.rawQuery(sql, toArgs(args));
			}
			if(cursor!=null){
				while(cursor.moveToNext()){
					PostData data=readPost(cursor);
					if(data!=null){
						// Each post triggers two more queries and a media parse, and each of these
						// opens and closes the database while this cursor is still being read.
						List<PostData> comments=queryComments(data.getPostId());
						data.setCommentList(comments);
						List<Praise> praises = queryPraises(data.getPostId());
						data.setPraiseList(praises);
						data.setMediaList(parseMedia(data.getPostMedia()));
						posts.add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		return posts;
		
	}
	
	/**
	 * Returns up to count posts that come strictly before the pair (marker, postIndex), newest
	 * first.
	 */
	public List queryOlderPosts(String assetId,int count,String marker,String postIndex,Map params){
		return queryPosts(assetId, count, marker, MODE_TWO, postIndex, params);
	}
	/**
	 * The first row is the newest because of the descending sort, so its createAt is the value
	 * stored in AssetCache for this assetId.
	 */
	public List queryLatestPosts(String assetId,int count,Map params){
		List posts= queryPosts(assetId, count, null, MODE_NONE, null, params);
		if(posts.size()>0){
			AssetCache.putAsset(context, assetId, ((PostData)posts.get(0)).getCreateAt());
		}
		return posts;
	}
	
	/**
	 * Returns postId mapped to version for up to count posts of the given asset that come strictly
	 * before (marker, postIndex).
	 */
	public Map queryVersionsByAsset(String assetId,
			String marker,String postIndex,int count, Map params) {
		SQLiteDatabase sdb=getDatabase();
		Cursor cursor=null;
		Map retVersions=new HashMap();
		try {
			String sql="select * from "+getPostTable()+" where assetId=? and (createAt < ? or (createAt=? and postIndex < ?)) order by createAt desc limit 0,?";
			cursor =sdb.rawQuery(sql, new String[]{assetId,marker,marker,postIndex,count+""});
			if(cursor!=null){
				while(cursor.moveToNext()){
					retVersions.put(cursor.getString(cursor.getColumnIndex("postId")),
							cursor.getString(cursor.getColumnIndex("version")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		return retVersions;
	}
	/**
	 * The marker has the form "createAt_postIndex". Example: "100_3" selects createAt > 100, or
	 * createAt = 100 with postIndex >= 3, so the marker's own row is included. A null marker
	 * returns every row that passes the filters, with no limit. A marker with no "_" throws inside
	 * the try block and yields an empty map.
	 */
	public Map queryVersions(String assetId,String marker,Map params){
		SQLiteDatabase sdb=getDatabase();
		Cursor cursor=null;
		Map retVersions=new HashMap();
		String condition="";
		List<String> args=new ArrayList<String>();
		try {
			if(assetId!=null){
				condition+="and assetId=? ";
				args.add(assetId);
			}
			condition=appendFilter(condition, args, params);
			if(marker!=null){
				String[] markers=marker.split("_");
				String createAt=markers[0];
				String postIndex=markers[1];
				condition+="and (createAt > ? or (createAt=? and postIndex>= ?))";
				args.add(createAt);
				args.add(createAt);
				args.add(postIndex);
				cursor =sdb.rawQuery("select * from "+getPostTable()+" where 1=1 "+condition+" order by createAt desc", toArgs(args));
			}else{
				cursor =sdb.rawQuery("select * from "+getPostTable()+" where 1=1 "+condition+" order by createAt desc", toArgs(args));
			}
			if(cursor!=null){
				while(cursor.moveToNext()){
					retVersions.put(cursor.getString(cursor.getColumnIndex("postId")),
							cursor.getString(cursor.getColumnIndex("version")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		return retVersions;
	}
	/**
	 * A null or empty list does nothing. A parse error, or an element that is not an object, is
	 * logged and stops the comments that remain.
	 */
	public void insertComments(String postId,String commentList){
		try{
			if(StringUtil.isNotNullOrEmpty(commentList)){
				JSONArray comments=new JSONArray(commentList);
				for(int i=0;i<comments.length();i++){
					insertComment(postId, (JSONObject)comments.opt(i));
				}
			}
		}catch(Exception e){
			Log.e(getLogTag(), "insertDynamicCommentList error:"+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * insertPost catches its own errors, so one failing post does not stop the others. Unparsable
	 * JSON or a non-object element, however, ends the loop here.
	 */
	public void insertPosts(String assetId,String postsList,String project_id){
		try{
			JSONArray posts=new JSONArray(postsList);
			for(int i=0;i<posts.length();i++){
				insertPost(assetId, (JSONObject)posts.opt(i),project_id);
			}
		}catch(Exception e){
			Log.e(getLogTag(), "insertDynamicInfoList error:"+e.toString());
			e.printStackTrace();
		}
	}
	/**
	 * Same contract as insertComment: it returns the insert's row id, or 0 on an exception.
	 */
	public long insertPraise(String postId,JSONObject praise){
		SQLiteDatabase sdb=getDatabase();
		long style=0;
		try{
			ContentValues values = new ContentValues();
			values.put("prHeadPortrait",praise.optString("prHeadPortrait"));
			values.put("prMobile", praise.optString("prMobile"));
			values.put("prName", praise.optString("prName"));
			values.put("praiseId", praise.optString("praiseId"));
			values.put("postId", postId);
			style=sdb.insert(getPraiseTable(), null, values);
		}catch(Exception e){
			Log.e(getLogTag(), "insertDynamicPraise:"+e.toString());
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return style;
	}
	public abstract String getCommentTable();
	/**
	 * Praises are ordered by the table's id column, highest first.
	 */
	public List queryPraises(String postId) {
		SQLiteDatabase sdb=getDatabase();
		Cursor cursor=null;
		List praises=new ArrayList();
		try {
			cursor =sdb.rawQuery("select * from "+getPraiseTable()+" where postId = ? order by id desc", new String[]{postId});
			if(cursor!=null){
				while(cursor.moveToNext()){
					praises.add(readPraise(cursor));
				}
			}
		} catch (Exception e) {
			Log.e(getLogTag(), "queryPraiseByPostId error");
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		
		return praises;
	}
	/**
	 * A null or empty list does nothing, and an error stops the praises that remain.
	 */
	public void insertPraises(String postId,String praiseList){
		try{
			if(StringUtil.isNotNullOrEmpty(praiseList)){
				JSONArray praises=new JSONArray(praiseList);
				for(int i=0;i<praises.length();i++){
					insertPraise(postId,(JSONObject)praises.opt(i));
				}
			}
		}catch(Exception e){
			Log.e(getLogTag(), "insertDynamicInfoList error:"+e.toString());
			e.printStackTrace();
		}
	}
	public abstract String getPraiseTable();
	/**
	 * The same bound array serves all three deletes because each one uses the same placeholder
	 * list. Only SQLException is caught here.
	 */
	public void deleteByPostIds(String postIds){
		if (StringUtil.isNotNullOrEmpty(postIds)) {
			try {
				SQLiteDatabase sdb=getDatabase();
				String[] params=splitIds(postIds);
				if(params.length>0){
					String holders=placeholders(params.length);
					String sql="delete from "+getPostTable()+" where postId in ("+holders+")";
					String sql2="delete from "+getCommentTable()+" where postId in("+holders+")";
					String sql3="delete from "+getPraiseTable()+" where postId in("+holders+")";
					sdb.execSQL(sql, params);//删除动态信息
					sdb.execSQL(sql2, params);//删除相关评论
					sdb.execSQL(sql3, params);
				}
			} catch (SQLException e) {
				Log.i(getLogTag(), "delDynamicInfo error");
				e.printStackTrace();
			}finally{
				closeDatabase();
			}
		}
	}
	/**
	 * Reads only the first row for postId. It returns null when no row matches or readPost fails,
	 * and otherwise fills the post the same way queryPosts does.
	 */
	public PostData getByPostId(String postId){
		PostData post=null;
		SQLiteDatabase sdb=getDatabase();
		Cursor cursor=sdb.rawQuery("select * from "+getPostTable()+" where postId=?", new String[]{postId});
		try{
			if(cursor!=null){
				if(cursor.moveToNext()){
					post=readPost(cursor);
					if(post!=null){
						List<PostData> comments=queryComments(post.getPostId());
						post.setCommentList(comments);
						List<Praise> praises = queryPraises(post.getPostId());
						post.setPraiseList(praises);
						post.setMediaList(parseMedia(post.getPostMedia()));
					}
				}
			}
		}catch(Exception e){
			Log.e(getLogTag(), "getByPostId error");
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		return post;
	}
	public abstract String getLogTag();
	/**
	 * Passed to ContactLookup.lookupContact for each media id in parseMedia.
	 */
	public abstract String getModuleId();
}
