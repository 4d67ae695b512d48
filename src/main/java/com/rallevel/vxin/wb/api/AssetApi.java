package com.rallevel.vxin.wb.api;

import android.app.Dialog;
import android.content.Context;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.callback.VolleyHttp;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;

import org.json.JSONArray;

public class AssetApi {

	private static final String TAG = AssetApi.class.getCanonicalName();

	// 提交地址
	public static String baseUrl = "http://asset-server.example/assetCommon/api/";

	/**
	 * 获取下载图片URL
	 * 
	 * @param context
	 * @param type
	 * 
	 * @param mediaId
	 * @return
	 */
	public static String getDownloadUrl(Context context, String type,
			String mediaId) {
		String url = baseUrl + "download";
		url += ("?signature=" + RequestBodies.buildSignature(context));
		url += "&type=" + type;
		url += ("&officeNumber=" + AppConfig.getMobile(context));
		url += ("&mediaId=" + mediaId);

		return url;
	}

	/**
	 * 加载工业或子业务
	 * 
	 * @param context
	 * @param hCallback
	 */
	public static void loadWbProjectCfg(Context context, HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "wb_project_cfg",
				RequestBodies.buildMobileRequest(context), hCallback);
	}

	/**
	 * 新建业务页面加载业务参数
	 * 
	 * @param context
	 * @param f_id
	 * @param hCallback
	 */
	public static void loadFunTemplate(Context context, String f_id,
			HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "fun_template",
				RequestBodies.buildFunIdRequest(context, f_id), hCallback);
	}

	/**
	 * 删除广告
	 * 
	 * @param context
	 * @param adv_id
	 * @param hCallback
	 * @param alertDialog
	 */
	public static void deleteAdv(Context context, String adv_id,
			HttpCallback hCallback, Dialog alertDialog) {
		if (NetUtil.isNetEnabled(context)) {
			VolleyHttp
					.postRequestWithDialog(context, baseUrl + "adv_del",
							RequestBodies.buildAdvIdRequest(context, adv_id),
							hCallback, alertDialog);
		} else {
			ToastUtils.show(context,
					context.getResources().getString(R.string.no_network));

			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
	}

	/**
	 * 加载工程或子工程的菜单
	 * 
	 * @param context
	 * @param p_id
	 * @param m_id
	 * @param hCallback
	 */
	public static void loadWbMenuCfg(Context context, String p_id,
			String m_id, HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "wb_menu_cfg",
				RequestBodies.buildPidMidRequest(context, p_id, m_id),
				hCallback);
	}

	/**
	 * 加载广告列表
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param mobile
	 * @param o_c_time
	 * @param page
	 * @param page_size
	 * @param hCallback
	 * @param alertDialog
	 */
	public static void loadAdvList(Context context, String _id, String type,
			String mobile, String o_c_time, int page, int page_size,
			HttpCallback hCallback, Dialog alertDialog) {
		VolleyHttp
				.postRequestWithDialog(
						context,
						baseUrl + "adv_list",
						RequestBodies.buildAdvListRequest(context, _id, type,
								mobile, o_c_time, page, page_size), hCallback,
						alertDialog);
	}

	/**
	 * 广告置顶
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param adv_id
	 * @param top
	 * @param hCallback
	 * @param alertDialog
	 */
	public static void addAdvTop(Context context, String _id, String type,
			String adv_id, String top, HttpCallback hCallback,
			Dialog alertDialog) {
		if (NetUtil.isNetEnabled(context)) {
			VolleyHttp
					.postRequestWithDialog(
							context,
							baseUrl + "adv_top",
							RequestBodies.buildAdvTopRequest(context, _id,
									type, adv_id, top), hCallback, alertDialog);
		} else {
			ToastUtils.show(context,
					context.getResources().getString(R.string.no_network));

			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
	}

	/**
	 * 添加广告
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param title
	 * @param content
	 * @param media
	 * @param top
	 * @param hCallback
	 * @param alertDialog
	 */
	public static void addAdv(Context context, String _id, String type,
			String title, String content, String media, String top,
			HttpCallback hCallback, Dialog alertDialog) {
		if (NetUtil.isNetEnabled(context)) {
			VolleyHttp.postRequestWithDialog(context, baseUrl + "adv_add",
					RequestBodies.buildAdvAddRequest(context, _id, type, title,
							content, media, top), hCallback, alertDialog);
		} else {
			ToastUtils.show(context,
					context.getResources().getString(R.string.no_network));

			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
	}

	/**
	 * 修改广告
	 * 
	 * @param context
	 * @param _id
	 * @param type
	 * @param adv_id
	 * @param title
	 * @param content
	 * @param media
	 * @param top
	 * @param hCallback
	 * @param alertDialog
	 */
	public static void modifyAdv(Context context, String _id, String type,
			String adv_id, String title, String content, String media,
			String top, HttpCallback hCallback, Dialog alertDialog) {
		if (NetUtil.isNetEnabled(context)) {
			VolleyHttp.postRequestWithDialog(context, baseUrl + "adv_mod",
					RequestBodies.buildAdvModRequest(context, _id, type,
							adv_id, title, content, media, top), hCallback,
					alertDialog);
		} else {
			ToastUtils.show(context,
					context.getResources().getString(R.string.no_network));

			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
	}

	/**
	 * 业务列表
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
	 * @param hCallback
	 * @param alertDialog
	 */
	public static void loadFunList(Context context, String p_id, String f_id,
			String type, String type_id, String asset_id, String q_value,
			String o_cond, String f_cond, int page, int page_size,
			HttpCallback hCallback, Dialog alertDialog) {
		VolleyHttp.postRequestWithDialog(context, baseUrl + "fun_list",
				RequestBodies.buildFunListRequest(context, p_id, f_id, type,
						type_id, asset_id, q_value, o_cond, f_cond, page,
						page_size), hCallback, alertDialog);
	}

	/**
	 * 地图模式资产信息列表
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
	 * @param radius
	 * @param hCallback
	 */
	public static synchronized void loadAssetMap(Context context, String mobile,
			String a_type_id, String t_id, String p_id, String o_cond,
			String f_cond, String q_value, String location, String radius,
			HttpCallback hCallback) {
		VolleyHttp
				.postRequest(
						context,
						baseUrl + "asset_map",
						RequestBodies.buildAssetMapRequest(context, mobile,
								a_type_id, t_id, p_id, o_cond, f_cond, q_value,
								location, radius), hCallback);
	}

	/**
	 * 创建业务
	 * 
	 * @param context
	 * @param p_id
	 * @param f_id
	 * @param type
	 * @param type_id
	 * @param asset_id
	 * @param dealer
	 * @param datas
	 * @param hCallback
	 */
	public static void addFun(Context context, String p_id, String f_id,
			String type, String type_id, String asset_id, String dealer,
			JSONArray datas, HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "fun_add",
				RequestBodies.buildFunAddRequest(context, p_id, f_id, type,
						type_id, asset_id, dealer, datas), hCallback);
	}

	/**
	 * 提交业务
	 * 
	 * @param context
	 * @param f_id
	 * @param d_id
	 * @param nextDealer
	 * @param content
	 * @param status
	 * @param media
	 * @param hCallback
	 */
	public static void dealFunFlow(Context context, String f_id, String d_id,
			String nextDealer, String content, String status, JSONArray media,
			HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "fun_flow_deal",
				RequestBodies.buildFunFlowDealRequest(context, f_id, d_id,
						nextDealer, content, status, media), hCallback);
	}

	/**
	 * 工作提醒所依赖的子业务推送
	 * 
	 * @param context
	 * @param a_id
	 * @param f_id
	 * @param f_o_type
	 * @param f_o_para_column
	 * @param hCallback
	 */
	public static void addAssetSubFun(Context context, String a_id,
			String f_id, String f_o_type, JSONArray f_o_para_column,
			HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "asset_sub_fun",
				RequestBodies.buildAssetSubFunRequest(context, a_id, f_id,
						f_o_type, f_o_para_column), hCallback);
	}

	/**
	 * 检测网络状态，无网络时提示并返回true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetEnabled(Context context) {
		boolean isNetEnabled = NetUtil.isNetEnabled(context);

		if (!isNetEnabled) {
			ToastUtils.show(context, context.getString(R.string.no_network));
			return true;
		}

		return false;
	}

	/**
	 * 提交所选业务分类
	 * 
	 * @param context
	 * @param a_id
	 * @param hCallback
	 */
	public static void loadAssetFunCfg(Context context, String a_id,
			HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "asset_fun_cfg",
				RequestBodies.buildAssetIdRequest(context, a_id), hCallback);
	}

	/**
	 * 加载资产当前处理信息
	 * 
	 * @param context
	 * @param a_id
	 * @param hCallback
	 * @param alertDialog
	 */
	public static void loadAssetDetail(Context context, String a_id,
			HttpCallback hCallback, Dialog alertDialog) {
		VolleyHttp.postRequestWithDialog(context, baseUrl + "asset_detail",
				RequestBodies.buildAssetDetailRequest(context, a_id),
				hCallback, alertDialog);
	}

	/**
	 * 获取业务处理详情
	 * 
	 * @param context
	 * @param f_id
	 * @param d_id
	 * @param hCallback
	 */
	public static void loadFunDetail(Context context, String f_id, String d_id,
			HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "fun_detail",
				RequestBodies.buildFunDetailRequest(context, f_id, d_id),
				hCallback);
	}

	/*** 列表界面：加载初信息列表 ***/
	public static void loadAssetList(Context context, String mobile,
			String a_type_id, String t_id, String p_id, String o_cond,
			String f_cond, String q_value, String location, int page,
			int page_size, HttpCallback hCallback, Dialog alertDialog) {
		VolleyHttp
				.postRequestWithDialog(
						context,
						baseUrl + "asset_list",
						RequestBodies.buildAssetListRequest(context, mobile,
								a_type_id, t_id, p_id, o_cond, f_cond, q_value,
								location, page, page_size), hCallback,
						alertDialog);
	}

	/**
	 * 根据资产类型加载业务类型
	 * 
	 * @param context
	 * @param a_type_id
	 * @param hCallback
	 */
	public static void loadAssetFunList(Context context, String a_type_id,
			HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "asset_fun_list",
				RequestBodies.buildAssetTypeIdRequest(context, a_type_id),
				hCallback);
	}

	/**
	 * 获取业务处理详情
	 * 
	 * @param context
	 * @param f_id
	 * @param d_id
	 * @param hCallback
	 */
	public static void loadFunFlowDetail(Context context, String f_id,
			String d_id, HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "fun_flow_detail",
				RequestBodies.buildFunDetailRequest(context, f_id, d_id),
				hCallback);
	}

	/**
	 * 提交业务预览界面
	 * 
	 * @param context
	 * @param a_t_id
	 * @param hCallback
	 */
	public static void loadAssetFunPortal(Context context, String a_t_id,
			HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "asset_fun_protal",
				RequestBodies.buildAssetTypeOnlyRequest(context, a_t_id),
				hCallback);
	}

	/**
	 * 根据项目和节点ID查询项目名称和节点名称
	 * 
	 * @param context
	 * @param p_id
	 * @param t_id
	 * @param hCallback
	 */
	public static void loadAssetProTypes(Context context, String p_id,
			String t_id, HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "asset_pro_types",
				RequestBodies.buildPidTidRequest(context, p_id, t_id),
				hCallback);
	}

	/**
	 * 加载详情主信息
	 * 
	 * @param context
	 * @param a_t_id
	 * @param a_id
	 * @param hCallback
	 */
	public static void loadAssetMainInfo(Context context, String a_t_id,
			String a_id, HttpCallback hCallback) {
		VolleyHttp.postRequest(context, baseUrl + "asset_main_info",
				RequestBodies.buildAssetTypeRequest(context, a_t_id, a_id),
				hCallback);
	}
}
