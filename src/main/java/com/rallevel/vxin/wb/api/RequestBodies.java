/*
 * Builds the request text that AssetApi sends: one query-string signature and many JSON bodies.
 * Each JSON builder fills the same envelope, {"auth": {...}, "api_ver": "1", "req": {...}}, where
 * auth comes from buildAuthObject and req holds that call's parameters under fixed keys. The
 * identity values (mobile, token, IMEI, IMSI) are read from AppConfig on every call, so each body
 * reflects whatever is stored at the moment it is built. When a builder hits a JSONException it
 * prints the stack trace and returns the empty string, and AssetApi passes that string on
 * unchanged.
 */
package com.rallevel.vxin.wb.api;

import android.content.Context;

import com.rallevel.vxin.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBodies {

	/**
	 * 构建请求签名
	 * 
	 * @param context
	 * @return
	 */
	public static String buildSignature(Context context) {
		// Produces comma-separated key:value pairs in the fixed order fromid, imsi, imei, token.
		// For example, mobile 138, IMSI A, IMEI B and token T give
		// "fromid:138,imsi:A,imei:B,token:T". StringBuilder writes a null value as the text
		// "null". getDownloadUrl concatenates this result straight into its signature query
		// parameter.
		StringBuilder builder = new StringBuilder();

		// The mobile number travels under the name fromid here, while the JSON auth object names
		// the same value mobile.
		builder.append("fromid");
		builder.append(":");
		builder.append(AppConfig.getMobile(context));
		builder.append(",");
		builder.append("imsi");
		builder.append(":");
		builder.append(AppConfig.getIMSI(context));
		builder.append(",");
		builder.append("imei");
		builder.append(":");
		builder.append(AppConfig.getIMEI(context));
		builder.append(",");
		builder.append("token");
		builder.append(":");
		builder.append(AppConfig.getToken(context));

		return builder.toString();
	}

	/**
	 * 业务信息请求参数
	 * 
	 * @param context
	 * @param f_id
	 * @return
	 */
	public static String buildFunIdRequest(Context context, String f_id) {
		// Every builder follows this pattern. The locals start as null and "" so the method
		// returns "" if any put inside the try throws, and never returns a half-built body.
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			// buildAuthObject declares JSONException rather than catching it, so a failure there
			// lands in the catch below and the whole body becomes "". Without the auth object the
			// request is not sent at all.
			json.put("auth", buildAuthObject(context));
			// api_ver is sent as the JSON string "1", not the number 1, in every builder.
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// With org.json, putting a null value removes the key. A null f_id therefore yields
			// "req":{} rather than "f_id":null, and the same holds for every String argument in
			// the other builders.
			value.put("f_id", f_id);
			json.put("req", value);

			// Serialisation runs only after all puts have succeeded, so toString holds either the
			// complete body or "".
			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 构建项目ID和模块ID请求参数
	 * 
	 * @param context
	 * @param p_id
	 * @param m_id
	 * @return
	 */
	public static String buildPidMidRequest(Context context, String p_id,
			String m_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			// req carries p_id and m_id; loadWbMenuCfg posts this body.
			JSONObject value = new JSONObject();
			value.put("p_id", p_id);
			value.put("m_id", m_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 广告置顶请求参数
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param adv_id
	 * @param top
	 * @return
	 */
	public static String buildAdvTopRequest(Context context, String _id,
			String type, String adv_id, String top) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			value.put("_id", _id);
			value.put("type", type);
			value.put("adv_id", adv_id);
			// top arrives as a String, so it is serialised as a JSON string whatever its text,
			// e.g. "top":"1".
			value.put("top", top);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 广告列表请求参数
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param mobile
	 * @param o_c_time
	 * @param page
	 * @param page_size
	 * @return
	 */
	public static String buildAdvListRequest(Context context, String _id,
			String type, String mobile, String o_c_time, int page,
			int page_size) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			value.put("_id", _id);
			value.put("type", type);
			value.put("mobile", mobile);
			value.put("o_c_time", o_c_time);
			// page and page_size are ints and go out as JSON numbers, e.g. page 2 becomes
			// "page":2. buildAssetListRequest sends its paging values as strings instead.
			value.put("page", page);
			value.put("page_size", page_size);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 广告添加请求参数
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param title
	 * @param content
	 * @param media
	 * @param top
	 * @return
	 */
	public static String buildAdvAddRequest(Context context, String _id,
			String type, String title, String content, String media, String top) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// The req keys are the same as in buildAdvModRequest except for adv_id.
			value.put("_id", _id);
			value.put("type", type);
			value.put("title", title);
			value.put("content", content);
			value.put("top", top);
			value.put("media", media);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 广告修改请求参数
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param adv_id
	 * @param title
	 * @param content
	 * @param media
	 * @param top
	 * @return
	 */
	public static String buildAdvModRequest(Context context, String _id,
			String type, String adv_id, String title, String content,
			String media, String top) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			value.put("_id", _id);
			value.put("type", type);
			value.put("title", title);
			// adv_id identifies the entry being changed. Apart from this key, the body matches
			// buildAdvAddRequest.
			value.put("adv_id", adv_id);
			value.put("content", content);
			value.put("top", top);
			value.put("media", media);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 业务列表请求参数
	 * 
	 * @param context
	 * @param p_id
	 * @param f_id
	 * @param type
	 * @param type_id
	 * @param asset_id
	 * @param q_value
	 * @param o_cond
	 * @param f_cond
	 * @param page
	 * @param page_size
	 * @return
	 */
	public static String buildFunListRequest(Context context, String p_id,
			String f_id, String type, String type_id, String asset_id,
			String q_value, String o_cond, String f_cond, int page,
			int page_size) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			value.put("p_id", p_id);
			value.put("f_id", f_id);
			value.put("type", type);
			value.put("asset_id", asset_id);
			value.put("type_id", type_id);
			value.put("q_value", q_value);
			value.put("o_cond", o_cond);
			value.put("f_cond", f_cond);
			// As in buildAdvListRequest, the paging values go out as JSON numbers.
			value.put("page", page);
			value.put("page_size", page_size);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}
	
	/**
	 * 地图资产列表请求参数
	 * @param context
	 * @param mobile
	 * @param a_type_id
	 * @param t_id
	 * @param p_id
	 * @param o_cond
	 * @param f_cond
	 * @param q_value
	 * @param location
	 * @param radius
	 * @return
	 */
	public static String buildAssetMapRequest(Context context, String mobile,
			String a_type_id, String t_id, String p_id, String o_cond,
			String f_cond, String q_value, String location, String radius) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// This mobile is the caller's argument and is sent alongside the auth mobile read from
			// AppConfig; the two need not match.
			value.put("mobile", mobile);
			value.put("a_type_id", a_type_id);
			value.put("t_id", t_id);
			value.put("p_id", p_id);
			value.put("o_cond", o_cond);
			value.put("f_cond", f_cond);
			value.put("q_value", q_value);
			// location and radius are passed through as Strings, unparsed and unchecked, so their
			// format is whatever the caller supplies.
			value.put("location", location);
			value.put("radius", radius);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 业务创建请求参数
	 * 
	 * @param context
	 * @param p_id
	 * @param f_id
	 * @param type
	 * @param type_id
	 * @param asset_id
	 * @param dealer
	 * @param datas
	 * @return
	 */
	public static String buildFunAddRequest(Context context, String p_id,
			String f_id, String type, String type_id, String asset_id,
			String dealer, JSONArray datas) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			value.put("p_id", p_id);
			value.put("f_id", f_id);
			value.put("type", type);
			value.put("type_id", type_id);
			value.put("asset_id", asset_id);
			value.put("dealer", dealer);
			// datas is nested as a JSON array inside req, not embedded as escaped text. If datas
			// is null the key is dropped.
			value.put("datas", datas);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 业务处理请求参数
	 * 
	 * @param context
	 * @param f_id
	 * @param d_id
	 * @param nextDealer
	 * @param content
	 * @param status
	 * @param media
	 * @return
	 */
	public static String buildFunFlowDealRequest(Context context, String f_id,
			String d_id, String nextDealer, String content, String status,
			JSONArray media) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			value.put("f_id", f_id);
			value.put("d_id", d_id);
			value.put("nextDealer", nextDealer);
			value.put("content", content);
			value.put("status", status);
			// A null media is replaced with an empty array, so the body always contains "media":[]
			// or the caller's array. In the other builders a null argument drops its key instead.
			value.put("media", media == null ? new JSONArray() : media);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 请求数据参数
	 */
	public static String buildAssetSubFunRequest(
			Context context, String a_id, String f_id, String f_o_type,
			JSONArray f_o_para_column) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			value.put("a_id", a_id);
			value.put("f_id", f_id);
			value.put("f_o_type", f_o_type);
			// f_o_para_column is nested as a JSON array, like datas in buildFunAddRequest.
			value.put("f_o_para_column", f_o_para_column);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}
	
	/**
	 * 纯手机号码参数
	 */
	public static String buildMobileRequest(Context context) {
		JSONObject json = null;
		JSONObject value = null;
		String toString = "";
		
		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			value = new JSONObject();
			// The method takes no caller data: the req mobile is read from AppConfig, the same
			// source as auth.mobile, so both fields carry the same number.
			value.put("mobile", AppConfig.getMobile(context));
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 只含广告ID的参数
	 * 
	 * @param context
	 * @param adv_id
	 * @return
	 */
	public static String buildAdvIdRequest(Context context, String adv_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// deleteAdv posts this body, and only after its own network check has passed.
			value.put("adv_id", adv_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 全局资产查询详情参数
	 * 
	 * @param context
	 * @param f_id
	 * @param d_id
	 */
	public static String buildFunDetailRequest(Context context, String f_id,
			String d_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// loadFunDetail and loadFunFlowDetail both use this body and send it to different
			// endpoints.
			value.put("f_id", f_id);
			value.put("d_id", d_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}
	
	/**
	 * 业务信息列表请求参数
	 * 
	 * @param context
	 * @param mobile
	 * @param a_type_id
	 * @param t_id
	 * @param p_id
	 * @param o_cond
	 * @param f_cond
	 * @param q_value
	 * @param location
	 * @param page
	 * @param page_size
	 * @return
	 */
	public static String buildAssetListRequest(Context context, String mobile,
			String a_type_id, String t_id, String p_id, String o_cond,
			String f_cond, String q_value, String location, int page,
			int page_size) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// The req fields are the same as in buildAssetMapRequest, except that paging replaces
			// radius.
			value.put("mobile", mobile);
			value.put("a_type_id", a_type_id);
			value.put("t_id", t_id);
			value.put("p_id", p_id);
			value.put("o_cond", o_cond);
			value.put("f_cond", f_cond);
			value.put("q_value", q_value);
			value.put("location", location);
			// Integer.toString turns the paging values into JSON strings, e.g. page 2 goes out as
			// "page":"2". buildAdvListRequest and buildFunListRequest send them as numbers.
			value.put("page", Integer.toString(page));
			value.put("page_size", Integer.toString(page_size));
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 只含资产ID参数
	 * 
	 * @param context
	 * @param a_id
	 * @return
	 */
	public static String buildAssetIdRequest(Context context, String a_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// The output is byte-for-byte the same as buildAssetDetailRequest's. loadAssetFunCfg
			// uses this builder and loadAssetDetail uses the other.
			value.put("a_id", a_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 通过项目ID和节点ID来获取项目名称和列表名称参数
	 * 
	 * @param context
	 * @param p_id
	 * @param t_id
	 * @return
	 */
	public static String buildPidTidRequest(Context context, String p_id,
			String t_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// loadAssetProTypes posts this body with the p_id and t_id keys.
			value.put("p_id", p_id);
			value.put("t_id", t_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 构建请求头
	 */
	private static JSONObject buildAuthObject(Context context) throws JSONException {
		// The auth keys are written in the order mobile, token, imei, imsi, which differs from
		// buildSignature's order. Each call reads the values fresh from AppConfig.
		JSONObject authObj = new JSONObject();
		authObj.put("mobile", AppConfig.getMobile(context));
		authObj.put("token", AppConfig.getToken(context));
		authObj.put("imei", AppConfig.getIMEI(context));
		authObj.put("imsi", AppConfig.getIMSI(context));
		return authObj;
	}

	/**
	 * 只含资产ID参数
	 * 
	 * @param context
	 * @param a_id
	 * @return
	 */
	public static String buildAssetDetailRequest(Context context, String a_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// The body is the same as buildAssetIdRequest's: a single a_id key under req.
			value.put("a_id", a_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 获取信息详情的参数
	 * 
	 * @param context
	 * @param a_t_id
	 * @param a_id
	 * @return
	 */
	public static String buildAssetTypeRequest(Context context, String a_t_id,
			String a_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// Both identifiers are sent together; loadAssetMainInfo posts this body.
			value.put("a_t_id", a_t_id);
			value.put("a_id", a_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 只含资产类型ID的参数
	 * 
	 * @param context
	 * @param a_type_id
	 * @return
	 */
	public static String buildAssetTypeIdRequest(Context context,
			String a_type_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// The key here is a_type_id, whereas buildAssetTypeOnlyRequest uses a_t_id. The server
			// receives different field names depending on which builder is chosen, so the two
			// cannot be swapped.
			value.put("a_type_id", a_type_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}

	/**
	 * 只含资产大类ID的参数
	 * 
	 * @param context
	 * @param a_t_id
	 * @return
	 */
	public static String buildAssetTypeOnlyRequest(Context context,
			String a_t_id) {
		JSONObject json = null;
		String toString = "";

		try {
			json = new JSONObject();

			json.put("auth", buildAuthObject(context));
			json.put("api_ver", "1");

			JSONObject value = new JSONObject();
			// The key is a_t_id; loadAssetFunPortal posts this body.
			value.put("a_t_id", a_t_id);
			json.put("req", value);

			toString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return toString;
	}
}
