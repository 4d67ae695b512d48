/*
 * Builds XML request bodies for group member calls and maps numeric result codes to messages for
 * the user. Each request body embeds the header from buildMsgHeader, which reads the caller's
 * mobile, token, IMEI and IMSI from AppConfig on every call.
 */
package com.rallevel.vxin.group.util;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;

public class GroupRequestUtil {

	public static String TAG = "Http_Group_Util";

	public static String buildMsgHeader() {
		StringBuffer sb = new StringBuffer();
		String userId = AppConfig.getMobile(GlobalContext.getContext());
		String token = AppConfig.getToken(GlobalContext.getContext());
		String imei = AppConfig.getIMEI(GlobalContext.getContext());
		String imsi = AppConfig.getIMSI(GlobalContext.getContext());
		// Milliseconds since the epoch, taken fresh for every header.
		String timestamp = System.currentTimeMillis() + "";
		// Tags are written in a fixed order: userid, token, imei, imsi, timestamp.
		sb.append("<msgheader><userid>").append(userId);
		sb.append("</userid><token>").append(token);
		sb.append("</token><imei>").append(imei);
		sb.append("</imei><imsi>").append(imsi);
		sb.append("</imsi><timestamp>").append(timestamp);
		sb.append("</timestamp></msgheader>");
		return sb.toString();
	}

	/**
	 * Codes 0 to 8 and 100, 101, -8, -9 and -10 each have a fixed message; -8 and -10 give the
	 * same text, and any other code, such as 9 or -1, falls to the default system error message.
	 */
	public static String getErrorMessage(int code) {
		String msg;
		switch (code) {
		case 0:
			msg = "操作成功";
			break;
		case 1:
			msg = "错误的请求参数";
			break;
		case 2:
			msg = "项目组名已经存在 ";
			break;
		case 3:
			msg = "项目组不存在 ";
			break;
		case 4:
			msg = "超过最大项目组数";
			break;
		case 5:
			msg = "超过最大项目组成员数";
			break;
		case 6:
			msg = "项目组成员已经存在";
			break;
		case 7:
			msg = "项目组成员不存在 ";
			break;
		case 8:
			msg = "无操作权限";
			break;
		case 100:
			msg = "网络异常，请检查网络";
			break;
		case 101:
			msg = "创建成功，但网络异常没获取最新成员列表，请刷新获取最新项目组列表";
			break;
		case -10:
			msg = "网络异常，请重试";
			break;
		case -8:
			msg = "网络异常，请重试";
			break;
		case -9:
			msg = "网络超时，请重试";
			break;
		default:
			msg = "系统异常";
			break;
		}
		return msg;
	}

	/**
	 * The company, department and jobprofession elements are filled from spName, qpName and fName
	 * as passed, and each field goes through escapeXml before it is appended.
	 */
	public static String buildGroupMemberXml(String groupId, String memberId,
			String memberPhone, String displayName, String spName,
			String qpName, String fName, String sms) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<request><body>");
		sb.append(buildMsgHeader());
		sb.append("<msginfo>");
		sb.append("<groupid>").append(escapeXml(groupId)).append("</groupid>");
		sb.append("<memberid>").append(escapeXml(memberId)).append("</memberid>");
		sb.append("<phone>").append(escapeXml(memberPhone)).append("</phone>");
		sb.append("<displayname>").append(escapeXml(displayName)).append("</displayname>");
		sb.append("<company>").append(escapeXml(spName)).append("</company>");
		sb.append("<department>").append(escapeXml(qpName)).append("</department>");
		sb.append("<jobprofession>").append(escapeXml(fName)).append("</jobprofession>");
		// the sms flag is always sent as 1
		sb.append("<sms>1</sms>");
		sb.append("</msginfo>");
		sb.append("</body></request>");
		return sb.toString();
	}

	/**
	 * String.valueOf maps null to the text "null". The ampersand is replaced first so the entities
	 * made by later replacements are not escaped again: "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(String value) {
		String s = String.valueOf(value);
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
