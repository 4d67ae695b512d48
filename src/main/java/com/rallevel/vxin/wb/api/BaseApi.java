/*
 * Shared client for the post endpoints. A subclass supplies the URL for each method name, the
 * local post cache and a log tag; this class builds signed XML requests, posts them, and reads
 * named fields from the XML replies. Syncing first runs getServerPostsIndex to get a post id to
 * value index, then syncPostList, which fetches posts by id through getNewPosts and inserts them
 * into the subclass cache. serverTime is instance state overwritten by each successful index call,
 * and subclass instances are shared singletons, so concurrent calls see each other's value.
 */
package com.rallevel.vxin.wb.api;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.dynamic.service.PostRequestBuilder;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.wb.db.DynamicDao;
import com.rallevel.vxin.wb.dynamic.AssetCache;
import com.callarix.im.sdk.http.dao.PersonPostsRequest;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseApi
{
  public final String retCodeKey = "retcode";
  public final String retMessageKey = "retmessage";
  /**
   * Set from the last index reply with retcode 0, or null when that reply carried no time; failed
   * calls leave it unchanged.
   */
  public String serverTime = null;
  protected final String syncFlag = "1";
  protected final String noSyncFlag = "2";
  
  /**
   * The comment request is handed whole to PostRequestBuilder together with the URL; postRequest
   * is not called here.
   */
  public String addComment(String mobile, String imsi, String imei, String token, String messageId, String postId, String name, String location, String locationFlag, String xin_money, String weibo_money, ArrayList attachments)
  {
    String url = buildUrl("addComment");
    return PostRequestBuilder.create().buildPublishXml(url, mobile, imsi, imei, token, messageId, postId, name, location, locationFlag, xin_money, weibo_money, attachments);
  }
  
  /**
   * Praise and delete calls send XML bodies prebuilt by PersonPostsRequest and return the raw
   * reply, or null on any network failure.
   */
  public String addPostPraise(String fromId, String imsi, String imei, String token, String messageId, String postId, String name)
  {
    String url = buildUrl("addPostPraise");
    return postRequest(url, PersonPostsRequest.addPostPraiseRequest(fromId, imsi, imei, token, messageId, postId, name));
  }
  
  public String buildRequestXml(Context context, Map params)
  {
    // Builds a header holding a millisecond messageId and the signature, then one body element per
    // map entry in the map's iteration order; for example {num:"20"} gives <num>20</num>. Keys are
    // inserted unescaped, so they must be valid element names, and a null value gives an empty
    // element.
    String signature = buildSignature(context);
    StringBuffer buffer = new StringBuffer();
    buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    buffer.append("<request>");
    buffer.append("<header>");
    buffer.append("<messageId>" + System.currentTimeMillis() + "</messageId>");
    buffer.append("<signature>" + signature + "</signature>");
    buffer.append("</header>");
    buffer.append("<body>");
    Iterator iterator = params.keySet().iterator();
    while (iterator.hasNext())
    {
      String key = (String)iterator.next();
      String value = (String)params.get(key);
      buffer.append("<" + key + ">");
      // The ampersand is replaced first. Otherwise the &lt; and &gt; entities added next would be
      // escaped again to &amp;lt; and &amp;gt;.
      if (value != null) {
        // escape markup characters so values cannot alter the request structure
        buffer.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
      }
      buffer.append("</" + key + ">");
    }
    buffer.append(" </body>");
    buffer.append("</request>");
    return buffer.toString();
  }
  
  public String buildSignature(Context context)
  {
    // Example result: fromid:<mobile>,imsi:<imsi>,imei:<imei>,token:<token>; a null value is
    // appended as the text null.
    StringBuilder builder = new StringBuilder();
    builder.append("fromid:").append(AppConfig.getMobile(context));
    builder.append(",imsi:");
    builder.append(AppConfig.getIMSI(context));
    builder.append(",imei:");
    builder.append(AppConfig.getIMEI(context));
    builder.append(",token:");
    builder.append(AppConfig.getToken(context));
    return builder.toString();
  }
  
  public abstract String buildUrl(String method);
  
  public String deletePost(String fromId, String imsi, String imei, String token, String messageId, String postId)
  {
    String url = buildUrl("deletePost");
    return postRequest(url, PersonPostsRequest.deletePost(fromId, imsi, imei, token, messageId, postId));
  }
  
  public String deletePostPraise(String fromId, String imsi, String imei, String token, String messageId, String postId)
  {
    String url = buildUrl("deletePostPraise");
    return postRequest(url, PersonPostsRequest.deletePostPraiseRequest(fromId, imsi, imei, token, messageId, postId));
  }
  
  public abstract DynamicDao getCache(Context context);
  
  public Map getNewPosts(Context context, String postIds, Map extraParams)
  {
    String url = buildUrl("getNewPostsPage");
    HashMap params = new HashMap();
    // Asks for page 1 with up to 100 posts. extraParams are put afterwards, so they override
    // count, page or postIds when a key clashes.
    params.put("count", "100");
    params.put("page", "1");
    params.put("postIds", postIds);
    Iterator iterator;
    String key;
    String value;
    if (extraParams != null)
    {
      iterator = extraParams.keySet().iterator();
      while (iterator.hasNext())
      {
        key = (String)iterator.next();
        value = (String)extraParams.get(key);
        params.put(key, value);
      }
    }
    String response = postRequest(url, buildRequestXml(context, params));
    // The three keys are pre-seeded because parseXmlInto fills only keys that already exist. Each
    // stays null if the reply is null, unparsable, or lacks that element.
    HashMap result = new HashMap();
    result.put("retcode", null);
    result.put("retmessage", null);
    result.put("post", null);
    parseXmlInto(response, result);
    return result;
  }
  
  public Map getPostsIndexByVersion(Context context, String assetId, String flag, String postTime, String num, String index, Map extraParams)
  {
    // The same request, using each post's version field as the value.
    return getServerPostsIndex(context, assetId, flag, postTime, num, "version", index, extraParams);
  }
  
  public Map getServerPostsIndex(Context context, String assetId, String flag, String postTime, String num, String valueKey, String index, Map extraParams)
  {
    String url = buildUrl("getPostsIndex");
    HashMap params = new HashMap();
    params.put("asset_id", assetId);
    params.put("flag", flag);
    if (postTime == null) {
      postTime = "";
    }
    params.put("post_time", postTime);
    params.put("num", num);
    if (index != null) {
      params.put("index", index);
    }
    // A project_id in extraParams makes the server-time cache key the project instead of the
    // asset.
    String projectId = null;
    if (extraParams != null)
    {
      projectId = (String)extraParams.get("project_id");
      // Copied last, so extra keys override asset_id, flag and the other fields.
      Iterator iterator = extraParams.keySet().iterator();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        String value = (String)extraParams.get(key);
        params.put(key, value);
      }
    }
    String response = postRequest(url, buildRequestXml(context, params));
    // The result is null when no reply came back, and an empty map on any other failure.
    Map result = null;
    if (response != null) {
      result = new HashMap();
    }
    HashMap fields = new HashMap();
    fields.put("retcode", null);
    fields.put("retmessage", null);
    fields.put("posts", null);
    fields.put("serverTime", null);
    parseXmlInto(response, fields);
    if ("0".equals(fields.get("retcode")))
    {
      result = new HashMap();
      this.serverTime = ((String)fields.get("serverTime"));
      String time;
      // An empty server time is normalised to null, which is then what gets cached for flag "1".
      if (StringUtil.isNotNullOrEmpty(this.serverTime)) {
        time = this.serverTime;
      } else {
        time = null;
      }
      this.serverTime = time;
      if ("1".equals(flag)) {
        if (projectId != null) {
          AssetCache.putProject(context, projectId, this.serverTime);
        } else {
          AssetCache.putAsset(context, assetId, this.serverTime);
        }
      }
      String posts = (String)fields.get("posts");
      try
      {
        JSONArray postArray = new JSONArray(posts);
        for (int i = 0; i < postArray.length(); i++)
        {
          // A missing array element gives null here; the resulting NullPointerException lands in
          // the catch, and the entries added so far are returned.
          JSONObject post = postArray.optJSONObject(i);
          String postId = post.optString("post_id");
          // Only the last array element sets minPost, as create_time_index; for example,
          // create_time "1500" and index "7" give "1500_7".
          if (i == -1 + postArray.length())
          {
            String createTime = post.optString("create_time");
            String postIndex = post.optString("index");
            StringBuilder minPost = new StringBuilder(String.valueOf(createTime)).append("_").append(postIndex);
            result.put("minPost", minPost.toString());
          }
          // optString returns an empty string for a missing field, and a repeated post_id keeps
          // the later value.
          String postValue = post.optString(valueKey);
          result.put(postId, postValue);
        }
        return result;
      }
      catch (Exception e)
      {
        Log.i(getTag(), "getServerPostsIndex error");
        e.printStackTrace();
      }
    }
    else
    {
      // On failure, with no time cached yet under the project (or else the asset), seeds that
      // entry with now minus 300000 ms (5 minutes), formatted yyyy-MM-dd HH:mm:ss.
      if (StringUtil.isNullOrEmpty(projectId != null ? AssetCache.getProject(context, projectId) : AssetCache.getAsset(context, assetId)))
      {
        String fallbackTime = DateUtil.dateFormat(Long.valueOf(System.currentTimeMillis() - 300000L), "yyyy-MM-dd HH:mm:ss");
        if (projectId != null) {
          AssetCache.putProject(context, projectId, fallbackTime);
        } else {
          AssetCache.putAsset(context, assetId, fallbackTime);
        }
      }
      Log.i(getTag(), "getServerPostsIndex request error,return retcode=" + (String)fields.get("retcode") + ",retmsg=" + (String)fields.get("retmessage"));
    }
    return result;
  }
  
  public abstract String getTag();
  
  public Map parseXmlInto(String xml, Map fields)
  {
    // Only keys already present in fields are filled, each with the text of its last matching
    // element; null or empty XML returns fields unchanged.
    if (!StringUtil.isEmpty(xml))
    {
      byte[] bytes = xml.getBytes();
      try
      {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream, "utf-8");
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
          if ((XmlPullParser.START_TAG == eventType) && (fields.containsKey(parser.getName()))) {
            // nextText throws on an element that has child elements, which ends parsing in the
            // catch and keeps the fields filled before that point.
            fields.put(parser.getName(), parser.nextText());
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return fields;
  }
  
  public String postRequest(String url, String body)
  {
    InputStream inputStream = null;
    DataOutputStream outputStream = null;
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("Charset", "UTF-8");
      // Connect and read each time out after 5000 ms; a timeout surfaces as an exception and a
      // null return.
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      outputStream = new DataOutputStream(connection.getOutputStream());
      if ((body != null) && (!"".equals(body))) {
        // An empty or null body sends no bytes but still makes a POST.
        outputStream.write(body.getBytes());
      }
      // HttpURLConnection throws here for HTTP error statuses, so those also return null rather
      // than an error body.
      inputStream = connection.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      StringBuilder builder = new StringBuilder();
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          return builder.toString();
        }
        // Lines are joined without separators, so line breaks in the reply are lost.
        builder.append(line);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      // The finally block runs after both the return and the catch, closing both streams and
      // disconnecting.
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
  
  public void syncPostList(Context context, String assetId, String postIds, Map extraParams)
  {
    // Passes null as the extra argument for the cache insert.
    syncPostList(context, assetId, postIds, extraParams, null);
  }
  
  public void syncPostList(Context context, String assetId, String postIds, Map extraParams, String extra)
  {
    // Empty postIds makes this a no-op, with no request sent.
    if (StringUtil.isNotNullOrEmpty(postIds))
    {
      Map response = getNewPosts(context, postIds, extraParams);
      String retCode = (String)response.get("retcode");
      String retMessage = (String)response.get("retmessage");
      String post = (String)response.get("post");
      // A reply without retcode is treated as -1. Only 0 leads to an insert; every other code is
      // dropped silently.
      if (StringUtil.isEmpty(retCode)) {
        retCode = "-1";
      }
      if ("0".equals(retCode)) {
        try
        {
          DynamicDao cache = getCache(context);
          cache.insertPosts(assetId, post, extra);
        }
        catch (Exception e)
        {
          // Insert failures are logged and swallowed, and the method returns void, so callers
          // cannot tell that a sync failed.
          Log.i(getTag(), "syncPostList error" + e.toString());
          e.printStackTrace();
        }
      }
    }
  }
}
