/*
 * Talks to a server by HTTP POST using XML envelopes. Each request carries a header signature
 * built from device identity values and a body with one element per parameter. Each reply is
 * scanned for tag names the caller has pre-seeded in a map. The higher-level calls fetch post
 * indexes, post details, per-group post counts and the company circle asset id, and cache
 * timestamps and ids in AssetCache, DynamicDao and shared preferences. refreshPostsCount picks a
 * baseline time per group, starts a background loader for groups without one, and stores the count
 * result in the shared summary field. One lazily created instance keeps serverTime and summary
 * between calls.
 */
package com.rallevel.vxin.dynamic.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.b.a.a.cache.ApiUrls;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.rallevel.vxin.dynamic.bean.AssetCache;
import com.rallevel.vxin.dynamic.bean.PostInfo;
import com.rallevel.vxin.dynamic.bean.PostResult;
import com.rallevel.vxin.dynamic.bean.PraiseCountLoader;
import com.rallevel.vxin.dynamic.bean.PraiseSyncTask;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ColleagueCircleManager {
	public String tag= ColleagueCircleManager.class.getCanonicalName();
	public final String retCodeKey="retcode";
	public final String retMessageKey="retmessage";
	/**
	 * Set by getServerPostsIndex after a successful reply; an empty serverTime tag is stored as
	 * null.
	 */
	public String serverTime=null;
	private final String flagValueOne="1";
	private final String flagValueTwo="2";
	public static ColleagueCircleManager instance;
	public ColleagueCircleManager(){ super();}
	/**
	 * Synchronized so that two threads making the first call at the same moment both receive the
	 * same object.
	 */
	public static synchronized ColleagueCircleManager getInstance(){
		if(instance==null){
			instance=new ColleagueCircleManager();
		}
		return instance;
	}

	/**
	 * Joins the four AppConfig values as "fromid:<mobile>,imsi:<imsi>,imei:<imei>,token:<token>",
	 * and this whole string is placed inside the signature element.
	 */
	public String buildSignature(Context context){
		// 处理header
		String mobile = AppConfig.getMobile(context);
		String imsi = AppConfig.getIMSI(context);
		String imei = AppConfig.getIMEI(context);
		String token = AppConfig.getToken(context);
		StringBuffer headerStr = new StringBuffer();
		headerStr.append("fromid:" + mobile);
		headerStr.append(",");
		headerStr.append("imsi:" + imsi);
		headerStr.append(",");
		headerStr.append("imei:" + imei);
		headerStr.append(",");
		headerStr.append("token:" + token);
		return headerStr.toString();
	}
	/**
	 * The messageId is the current time in milliseconds. Each map entry becomes <key>value</key>,
	 * with the key used as the tag name and the value escaped. Keys and values must be Strings
	 * because of the casts. Element order follows HashMap iteration, so it is unspecified.
	 */
	public String buildRequestXml(Context context,Map params){
		// 处理header
		String signature=buildSignature(context);
		StringBuffer xmlStr = new StringBuffer();
		xmlStr.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlStr.append("<request>");
		xmlStr.append("<header>");
		xmlStr.append("<messageId>" + System.currentTimeMillis() + "</messageId>");
		xmlStr.append("<signature>" + signature + "</signature>");
		xmlStr.append("</header>");
		xmlStr.append("<body>");

			for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				xmlStr.append("<" + key + ">");
				xmlStr.append(escapeXml((String) params.get(key)));
                xmlStr.append("</" + key + ">");

			}




		xmlStr.append(" </body>");
		xmlStr.append("</request>");
		return xmlStr.toString();

	}

	/**
	 * htmlEncode escapes characters such as <, > and & so that parameter values cannot break the
	 * XML structure.
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}


	/**
	 * Sends the body with 5-second connect and read timeouts and returns the reply text. Returns
	 * null on any exception, including an HTTP error status, because getInputStream throws
	 * IOException for those.
	 */
	public String postRequest(String url,String xmlStr){
		URL postUrl = null;
		try {
			postUrl = new URL(url);
			HttpURLConnection httpConn = (HttpURLConnection) postUrl
					.openConnection();
			DataOutputStream out = null;
			InputStream in = null;
			try {
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				httpConn.setRequestProperty("Charset", "UTF-8");
				httpConn.setConnectTimeout(5000);
				httpConn.setReadTimeout(5000);
				// 设置连接输出流为true,默认false(post 请求是以流的方式隐式的传递参数)
				httpConn.setDoInput(true);
				httpConn.setDoOutput(true);
				httpConn.setUseCaches(false);
				// 创建输入输出流，用于往连接里面输出携带的参数
				out = new DataOutputStream(httpConn.getOutputStream());
				// 将要上传的内容写入流中
				if(xmlStr!=null&&!"".equals(xmlStr)){
					// getBytes() uses the platform default charset, which is UTF-8 on Android and
					// matches the declared encoding.
					out.write(xmlStr.getBytes());
				}

                in = httpConn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in, "UTF-8"));
                StringBuilder strb = new StringBuilder();
                String line = null;
                // readLine strips line terminators, so a multi-line reply comes back as one
                // string; the XML parser does not depend on those breaks.
                while ((line = reader.readLine()) != null) {
                	strb.append(line);

                }

                return strb.toString();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	/**
	 * Asks for page 1 with up to 100 posts for the given ids. The three pre-seeded keys are the
	 * only tags parseXmlResponse will capture, and they stay null when the call fails.
	 */
	public Map fetchPostsByIds(Context context, String  postIds){
		String url= ApiUrls.newPostsPageUrl();
		Map params=new HashMap();
		params.put("count","100");
		params.put("page","1");
		params.put("postIds",postIds);
		String xmlStr=buildRequestXml(context,params);
		String response=postRequest(url,xmlStr);
		Map valuesMap=new HashMap();
		valuesMap.put(retCodeKey,null);
		valuesMap.put(retMessageKey,null);
		valuesMap.put("post",null);
		parseXmlResponse(response,valuesMap);
		return valuesMap;
	}
	/**
	 * Uses "version" as the value key, so the returned map pairs each post_id with its version.
	 */
	public Map getServerPostsIndex(Context context, String asset, String flag, String time, String num, String index){
		return getServerPostsIndex(context,asset,flag,time,num,"version",index);
	}

	/**
	 * Returns null when there is no reply at all and an empty map when the server answers with a
	 * non-zero retcode. On retcode "0" it returns a map of post_id to the value of keyValue, plus
	 * "minPost" built from the last array element.
	 */
	public Map getServerPostsIndex(Context context, String asset, String flag, String time, String num, String keyValue, String index) {
		String url = ApiUrls.postsIndexUrl();
		Map params=new HashMap();
		params.put("asset_id",asset);
		params.put("flag",flag);
		// A null time is sent as an empty string, while a null index leaves the index element out
		// entirely.
		params.put("post_time", time==null?"":time);
		params.put("num",num);
		if(index!=null){
			params.put("index", index);
		}
		String xmlStr=buildRequestXml(context,params);
		Map resutMap=null;
		String response=postRequest(url,xmlStr);
		if(response!=null){
			resutMap=new HashMap();
		}
		Map valuesMap=new HashMap();
		valuesMap.put(retCodeKey,null);
		valuesMap.put(retMessageKey,null);
		valuesMap.put("posts",null);
		valuesMap.put("serverTime",null);
		valuesMap=parseXmlResponse(response,valuesMap);
		if("0".equals(valuesMap.get(retCodeKey))){
			resutMap=new HashMap();
			serverTime= (String) valuesMap.get("serverTime");
			serverTime=StringUtil.isNotNullOrEmpty(serverTime)?serverTime:null;
			String key=flag;
			// Only flag "1" writes serverTime into AssetCache as the asset's timestamp, and that
			// value can be null.
			if(flagValueOne.equals(key)){
				AssetCache.putAsset(context,asset,serverTime);
			}
			try {
				String posts= (String) valuesMap.get("posts");
					// A missing or malformed posts value throws here. The catch below then returns
					// whatever entries were added before the failure.
					JSONArray arr = new JSONArray(posts);
				for(int i=0;i<arr.length();i++){
					JSONObject jo = arr.optJSONObject(i);
					String postId= jo.optString("post_id");
					// For a last element with create_time "T" and index "7", minPost is "T_7". An
					// empty array sets no minPost.
					if(i==arr.length()-1){// 最后一条
						String   createTime= jo.optString("create_time");
						String  postIndex = jo.optString("index");
						resutMap.put("minPost", createTime+"_"+postIndex);
					}
					// A repeated post_id keeps the later element's value, and a missing field
					// gives "" from optString.
					resutMap.put(postId, jo.optString(keyValue));

				}
			} catch (Exception e) {
				Log.i(tag, "getServerPostsIndex error");
				e.printStackTrace();
			}
		}else{
			// On failure, an asset with no cached timestamp is seeded with the time 300000 ms (5
			// minutes) ago. This lets refreshPostsCount find a baseline for it later.
			if(StringUtil.isNullOrEmpty(AssetCache.getAsset(context,asset))) {
				AssetCache.putAsset(context, asset, DateUtil.dateFormat(System.currentTimeMillis() - 1000 * 60 * 5, "yyyy-MM-dd HH:mm:ss"));

			}
			Log.i(tag,"getServerPostsIndex request error,return retcode="+(String) valuesMap.get(retCodeKey)+",retmsg="+(String) valuesMap.get(retMessageKey));
		}
		return resutMap;

	}

	/**
	 * Fills only the keys already present in valuesMap and returns that same map. A tag that
	 * appears twice keeps its later text. A parse error, or nextText on an element that has
	 * children, stops the scan and keeps the values found so far. Empty or null input leaves the
	 * map untouched.
	 */
	public Map parseXmlResponse(String xmlStr,Map valuesMap){
		if(!StringUtil.isEmpty(xmlStr)) {
			byte[] inputBytes = xmlStr.getBytes();
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(inputBytes);
				XmlPullParserFactory parserFactory;
				parserFactory = XmlPullParserFactory.newInstance();
				// With namespace awareness on, getName returns the local name, so a prefixed tag
				// still matches its plain key.
				parserFactory.setNamespaceAware(true);
				XmlPullParser parser = parserFactory.newPullParser();
				InputStream is = inputStream;
				parser.setInput(is, "utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {
						case XmlPullParser.START_TAG:
							if(valuesMap.containsKey(parser.getName())){
								valuesMap.put(parser.getName(),parser.nextText());
							}

							break;

						default:
							break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			return valuesMap;
	}
	/**
	 * Runs on the calling thread and returns nothing. A missing retcode is treated as "-1", and
	 * any non-zero code skips storage. On success the "post" JSON text is handed to DynamicDao
	 * under the given asset.
	 */
	public void syncPostList(final Context context, final String asset,final String posts) {
		if(StringUtil.isNotNullOrEmpty(posts)) {
			Map resultMap = fetchPostsByIds(context, posts);
			String retcode = (String) resultMap.get("retcode");
			String retmessage = (String) resultMap.get("retmessage");
			retcode = StringUtil.isEmpty(retcode) ? "-1" : retcode;
			if ("0".equals(retcode)) {
				String jsonStr = (String) resultMap.get("post");
				try {
					DynamicDao.getInstance(context).insertDynamicList(asset, jsonStr);
				} catch (Exception e) {
					Log.i(tag, "syncPostList error" + e.toString());
					e.printStackTrace();
				}
			}
		}


	}
	/**
	 * 异步请求数据
	 */
	public void startSyncPosts(final Context context, List<String> assetList){
		// Starts a new thread on every call, even when assetList is empty.
		new Thread(new PraiseCountLoader(context,assetList)).start();
	}
	/**
	 * Holds the last result of refreshPostsCount; it is null until a count succeeds. getPostsCount
	 * returns it unchanged when it cannot refresh.
	 */
	public PostResult summary;
	public PostResult getSummary(){
		return summary;
	}
	/**
	 * 查询帖子数
	 */
	public PostResult getPostsCount(Context context, Map<String,String> assetMap){
		PostResult data=null;
		if(!NetUtil.isNetEnabled(context)){
			return summary;
		};

		if(assetMap.size()==0)
			return summary;
		JSONArray ja=new JSONArray();
		try {
			int myPostsCount=0;
			int otherPostsCount=0;
			for(String asset:assetMap.keySet()){
				JSONObject jo=new JSONObject();
				jo.put("asset_id",asset);
				jo.put("post_time",assetMap.get(asset));
				ja.put(jo);
			}
			Map params=new HashMap();
			params.put("groupList",ja.toString());
			String xmlStr=buildRequestXml(context,params);
			String url=ApiUrls.groupPostsCountUrl();
			String responses= postRequest(url,xmlStr);
			Map valuesMap=new HashMap();
			valuesMap.put(retCodeKey,null);
			valuesMap.put(retMessageKey,null);
			valuesMap.put("groupList",null);
			valuesMap=parseXmlResponse(responses,valuesMap);
			if("0".equals(valuesMap.get(retCodeKey))){
				// The company circle asset id saved by fetchCircleAssetId decides which entry goes
				// into info and which go into extras.
				String key = SharedPreferencesUtil.getString(context,AppConfig.getMobile(context)+"_colleague_circle");
				data = new PostResult();
				String myResult= (String) valuesMap.get("groupList");
				if(StringUtil.isEmpty(myResult)){
					return summary;
				};
				ja=new JSONArray(myResult);
				for(int i=0;i<ja.length();i++) {
					PostInfo postInfo=new PostInfo();
					JSONObject jo = ja.optJSONObject(i);
					String asset= jo.optString("asset_id");
					int count= jo.optInt("total");
					postInfo.setContent(asset);
					postInfo.setCount(count);
					// Creator names are joined with "、" and stored in the location field. For
					// example, users A and B give "A、B".
					String creators= jo.optString("creators");
					if(StringUtil.isNotNullOrEmpty(creators)) {
						JSONArray jsonArray=new JSONArray(creators);
						String creatorsName="";
						for(int j=0;j<jsonArray.length();j++) {

						    JSONObject creatorsJson = jsonArray.optJSONObject(j);
							String userName=creatorsJson.optString("userName");
							if(j==jsonArray.length()-1){
								creatorsName=creatorsName+userName;
							}else{
								creatorsName=creatorsName+userName+"、";
							}

						}
						postInfo.setLocation(creatorsName);
					}

					if(postInfo.getContent().equals(key)) {
						data.setInfo(postInfo);
						myPostsCount = myPostsCount + postInfo.getCount();
					}else{
						data.getExtras().put(postInfo.getContent(), postInfo);
						otherPostsCount=otherPostsCount + postInfo.getCount();
					}
					// Updated on each pass so the totals are final after the loop. For counts of
					// circle 3, group X 5 and group Y 2, pageNo ends at 3 and total ends at 7.
					data.setPageNo(myPostsCount);
					data.setTotal(otherPostsCount);

				}
			}else{
				Log.i(tag,"getPostsCount request error msg:"+(String) valuesMap.get(retMessageKey));
				return null;
			}

		} catch (Exception e) {
			Log.i(tag, "getPostsCount error:"+e.toString());
			e.printStackTrace();
		}

		return data;
	}
	/**
	 * 远程获取企业动态ID
	 * @param context
	 */
	public String fetchCircleAssetId(Context context) {
		String url= ApiUrls.userCompanyAssetIdUrl();
		Map valuesMap=new HashMap();
		Map params=new HashMap();
		String xmlStr=buildRequestXml(context,params);
		String assetId=null;
		try {
			String  responses = postRequest(url,xmlStr);
			valuesMap.put(retCodeKey,null);
			valuesMap.put("assetId",null);
			valuesMap.put(retMessageKey,null);
			valuesMap=parseXmlResponse(responses,valuesMap);
			if ("0".equals(valuesMap.get(retCodeKey))) {
					assetId=(String) valuesMap.get("assetId");
				Log.i(tag, "查询成功，postId=" + assetId);
				if (!StringUtils.isEmpty(assetId)) {
					SharedPreferencesUtil.putString(context,AppConfig.getMobile(context)+"_colleague_circle",assetId);
				}
			}else{
				String resultContent = (String) valuesMap.get(retMessageKey);
				Log.i(tag, "查询失败，出错原因=" + resultContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assetId;
	}

	/**
	 * Asks for one post keyed by create_time. Because the flag is "1", this call also updates the
	 * asset's AssetCache timestamp with serverTime.
	 */
	public  Map getLatestPostIndex(Context context,String asset) {
		return getServerPostsIndex(context, asset, "1", null, "1", "create_time", null);
	}

	/**
	 * For each group, and for the saved circle asset, the baseline is the newest local create_at,
	 * else the AssetCache time. Assets with neither are collected for the background loader.
	 * getPostsCount then runs on this thread, so on Android this method must not be called from
	 * the main thread.
	 */
	public void refreshPostsCount(Context context){
		Map myAssets=new HashMap();

		List<Group> groups = GroupDao.getInstance(context).getAllGroups();

		List<String> noDatas=new ArrayList<String>();
		for(Group group:groups){
			String assetType=group.getAssetId();
			String createAt= DynamicDao.getInstance(context).queryLatestCreateAt(assetType);
			if(StringUtil.isNotNullOrEmpty(createAt)){
				myAssets.put(group.getAssetId(), createAt);
			}else{
				if(StringUtil.isNotNullOrEmpty(AssetCache.getAsset(context,group.getAssetId()))){
					String time=AssetCache.getAsset(context,group.getAssetId());
					myAssets.put(group.getAssetId(), time);
				}else{
					noDatas.add(group.getAssetId());
				}

			}
		}

		String asset=null;
		asset=SharedPreferencesUtil.getString(context,AppConfig.getMobile(context)+"_colleague_circle");
		if(StringUtil.isNotNullOrEmpty(asset)){
			String createAt= DynamicDao.getInstance(context).queryLatestCreateAt(asset);
			if(StringUtil.isNotNullOrEmpty(createAt)){
				// If the circle asset is also a group, this put overwrites the same key with the
				// same lookup result.
				myAssets.put(asset, createAt);
			}else{
				if(StringUtil.isNotNullOrEmpty(AssetCache.getAsset(context,asset))){
					String time=AssetCache.getAsset(context,asset);
					myAssets.put(asset, time);
				}else{
					noDatas.add(asset);
				}
			}

		}

		startSyncPosts(context,noDatas);

		summary = getPostsCount(context, myAssets);
	}

	public void refreshAsync(Context context){
		new Thread(new PraiseSyncTask(context)).start();
	}
}
