/*
 * Static access layer over shared preferences for login state, token, device identifiers, phone
 * numbers, host URLs, app settings and the token delay. It also derives identifiers from
 * TelephonyManager, with a fallback to a hash-based UUID. Other helpers build a signature string,
 * generate transaction IDs, and choose a host entry from the domain JSON stored in preferences.
 * Every getter reads preferences on each call, so values written by the save methods are seen at
 * once.
 */
package com.dorvonor.gz.http_wmmp.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.bean.HostBean;
import com.dorvonor.gz.http_wmmp.utils.JsonUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager_httpwmmp {
	/**
	 * This counter cycles through 1000 to 9999 and is read and advanced only inside transidID.
	 */
	private static int sequence = 1000;
	
	public static ConfigManager_httpwmmp instance;
	
	public static boolean isaplayTokening = false;
	
	/**
	 * Resets the login flag and writes empty strings over identifiers, token, phone, domain host
	 * and the key and proxy entries. Pad phone, control host URL, domain-lookup URL, token delay
	 * and app settings are kept. A pending token alarm does nothing afterwards, because the
	 * receiver checks the login flag.
	 */
	public static void clearConfig(Context context){
		setUserLogined(context,false);
		saveTerminalid(context, "");   
		saveToken(context,""); 
		saveIMEI(context, "");
		saveIMSI(context, "");
		
		savePhone(context, "");
		saveHomeDomainHost(context, "");
		
		
		// These literal keys must stay equal to the matching Config_httpwmmp constants.
		SharedPreferencesUtil_httpwmmp.putString(context, "sp_validtime", ""); 
		SharedPreferencesUtil_httpwmmp.putString(context, "sp_RegisterCode", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_upkey", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_upkeyvalidtime", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_downkey", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_downkeyvalidtime", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_basekey", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_basekeyvalidtime", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_sessionkey", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_srvproxyurl", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_downloadproxyurl", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "SP_Login_currentTime", "");
		SharedPreferencesUtil_httpwmmp.putString(context, "sp_domain_host", "");
	}
	
	
	/**
	 * This sets a process-wide static flag, which is not persisted and resets when the process
	 * restarts.
	 */
	public static void setWriteLog2File(boolean isWriteLog2File){
		Config_httpwmmp.isWriteLog2File = isWriteLog2File;
	}
	
	public static void setDebug(boolean isDeug){
		Config_httpwmmp.isDeug = isDeug;
	}
	
	
	/**
	 * Stores the three values in preferences. The getters below fall back to defaults when a value
	 * is empty.
	 */
	public static void init(Context context,String RootFileDirName,String appCode,String appName){
		
		ConfigManager_httpwmmp.setRootFileDirName(RootFileDirName,context);
		ConfigManager_httpwmmp.setAppCode(appCode, context);
		ConfigManager_httpwmmp.setAppName(appName, context);
	}
	
	public static String getTerminalIMEI(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// When the device ID is empty or the text "null", the code takes characters 15 to 29 of
		// the 32-character UUID. That gives 15 characters that do not overlap the IMSI fallback
		// slice.
		if(StringUtil_httpwmmp.isEmpty(imei)||imei.equals("null")){
			String uuid = getUUID(context);
			if(uuid!=null&&uuid.length()==32){
				imei = uuid.substring(15,30);
			}else{
				imei = "";
			}
		}
		return imei;
	}
	
	
	public static String getTerminalIMSI(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi_temp ="";
		// Fallback values are the first 15 characters of the same UUID that getTerminalIMEI
		// slices.
		if(StringUtil_httpwmmp.isEmpty(tm.getSubscriberId())||tm.getSubscriberId().equals("null")){
			String uuid = getUUID(context);
			if(uuid!=null&&uuid.length()==32){
				imsi_temp = uuid.substring(0,15);
			}else{
				imsi_temp = "";
			}
			
		}else{
			imsi_temp = tm.getSubscriberId();
		}
		return imsi_temp;
	}
	
	
	public static String getUUID(Context context){
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing with "" turns a null result into the text "null", so hashCode below never sees
        // null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
            + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The hash of the Android ID forms the high 64 bits. The device ID hash, shifted up 32
        // bits and ORed with the serial hash, forms the low 64 bits, so the same inputs always
        // give the same value.
        UUID deviceUuid = new UUID(androidId.hashCode(),
            ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        // Removing the four dashes from the 36-character form leaves the 32 hex characters that
        // the length checks expect.
        String uniqueId = deviceUuid.toString().replace("-", "");
        
        Log.v("mxs","tmDevice"+tmDevice+" tmSerial="+tmSerial+" androidId="+androidId);
        return uniqueId;
	}
	
	/**
	 * Returns a JSON string with mac, model, os_version and os_type 0. The MAC is an empty string
	 * when Wi-Fi is unavailable or reports none. On a JSONException, the fields added so far are
	 * still returned.
	 */
	public static String getTerminalinfo(Context context){
		// 初始化MAC地址和设备号  

		WifiManager wifi = (WifiManager) context.getSystemService(context.WIFI_SERVICE);  
		WifiInfo winfo = wifi == null ? null: wifi.getConnectionInfo();  
		String mac = (winfo != null) ? winfo.getMacAddress(): "";  
		mac = mac == null ? "": mac;  
		
		String devid = android.os.Build.MODEL ;
		String	os_version = android.os.Build.VERSION.RELEASE ;
		JSONObject json = new JSONObject();
  
		JSONObject data = new JSONObject();
		try {
			json.put("mac", mac);
			json.put("model", devid);
			json.put("os_version", os_version);
			json.put("os_type", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	
	private static void setRootFileDirName(String RootFileDirName,Context context){
		
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_ROOT_FILE_NAME, RootFileDirName);
	
	}
	
	private static void setAppCode(String appCode,Context context){
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_APP_CODE, appCode);
	}

	private static void setAppName(String appName,Context context){
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_APP_NAME, appName);
	}
	
	
	public static String getRootFileDirName(Context context){
		// An empty stored name falls back to a built-in default folder name.
		if(StringUtil_httpwmmp.isEmpty(SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_ROOT_FILE_NAME)))return "duduvxin";
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_ROOT_FILE_NAME);
	}
	
	public static String getAppCode(Context context){
		if(StringUtil_httpwmmp.isEmpty(SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_APP_CODE)))return "";
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_APP_CODE);
	}
	
	public static String getAppName(Context context){
		if(StringUtil_httpwmmp.isEmpty(SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_APP_NAME)))return "";
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_APP_NAME);
	}
	
	
	
	/**
	 * Synchronized so that concurrent callers never share a sequence value. The result is the
	 * current millis followed by the four-digit value from before the increment. For example, with
	 * sequence at 9999 the result ends in "9999" and sequence resets to 1000.
	 */
	public static synchronized String transidID() {
		long tmpsequence = sequence;
		if (sequence > 9998) {
			sequence = 1000;
		} else {
			sequence++;
		}
		return System.currentTimeMillis()+""+tmpsequence;
	}
	
	/**
	 * Only these six commands need a digest. RegisterCode, Login, GetHomeDomain and GetRandomNum
	 * return false.
	 */
	public static boolean isNeedDigestRequest(String cmd) {
		if (HttpMsgFactory.CMD_Logout.equals(cmd) || HttpMsgFactory.CMD_TokenApply.equals(cmd)
				|| HttpMsgFactory.CMD_TokenRelease.equals(cmd) || HttpMsgFactory.CMD_GetOnlineStatus.equals(cmd)
				|| HttpMsgFactory.CMD_GetAppList.equals(cmd) || HttpMsgFactory.CMD_GetAppDetail.equals(cmd)) {
			return true;
		}
		return false;
	}

	public static boolean isUserLogined(Context context) {
		// A null context returns false without reading preferences.
		return context != null ? SharedPreferencesUtil_httpwmmp.getBoolean(
				context, Config_httpwmmp.SP_USER_LOGINED, false) : false;
	}

	public static void setUserLogined(Context context, boolean isUserLogined) {
		SharedPreferencesUtil_httpwmmp.putBoolean(context, Config_httpwmmp.SP_USER_LOGINED,
				isUserLogined);
	}

	public static String getToken(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_TOKEN, "");
	}

	public static void saveToken(Context context, String token) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_TOKEN, token);
	}

	public static String getPadPhone(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_PAD_PHONE, "");
	}
	
	public static void savePadPhone(Context context, String phone) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_PAD_PHONE, phone);
	}
	
	public static String getPhone(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_PHONE, "");
	}

	public static void savePhone(Context context, String phone) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_PHONE, phone);
	}
	
	
	public static void saveRegisterCode(Context context,String code){
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_RegisterCode, code);
	}
	
	
	
	public static String getRegisterCode(Context context){
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_RegisterCode,"");
	}
	
	
	
	
	public static String getIMEI(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_IMEI, "");
	}

	public static void saveIMEI(Context context, String IMEI) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_IMEI, IMEI);
	}

	public static String getIMSI(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_IMSI, "");
	}
	

	public static void saveIMSI(Context context, String IMSI) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_IMSI, IMSI);
	}	
	
	public static String getTerminalid(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_Terminalid, "");
	}
	
	
	public static void saveTerminalid(Context context, String terminalid) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_Terminalid, terminalid);
	}	
	
	
	public static void saveCtrlHostUrl(Context context, String url) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_ctrl_HOST_URL, url);
	}
	
	public static void saveHomeDomainHost(Context context, String url) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_DOMAIN_HOST, url);
	}
	
	public static String getCtrlHostUrl(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_ctrl_HOST_URL,
				"");
	}
	
	public static void saveGetDomainHostUrl(Context context, String url) {
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_GET_DOMAIN_HOST_URL, url);
	}
	
	public static String getGetDomainHostUrl(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_GET_DOMAIN_HOST_URL,
				"");
	}
	
	public static String getPadSignature(Context context) {
		// Same format as getSignature, but with the pad phone in place of the user phone.
		return getSignature(getPadPhone(context), getIMSI(context), getIMEI(context));
	}
	/**
	 * Builds "fromid:<phone>,imsi:<imsi>,imei:<imei>" by appending a comma after each pair and
	 * then deleting the final one. A null argument is appended as "null".
	 */
	public static String getSignature(String phone, String imsi, String imei) {		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("fromid").append(":").append(phone).append(",")
				.append("imsi").append(":").append(imsi).append(",")
				.append("imei").append(":").append(imei).append(",");
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		return stringBuilder.toString();
	}

	public static String getSignature(Context context) {
		return getSignature(getPhone(context), getIMSI(context),
				getIMEI(context));
	}

	public static void saveDelayTime(Context context, long time) {
		SharedPreferencesUtil_httpwmmp.putLong(context, Config_httpwmmp.SP_TOKEN_DELAY, time);
	}

	public static long getDelayTime(Context context) {
		// Returns 0 when no delay has been saved. A receiver that reads 0 then matches only an
		// alarm whose extra is 0.
		return SharedPreferencesUtil_httpwmmp.getLong(context, Config_httpwmmp.SP_TOKEN_DELAY, 0);
	}

	public static HostBean getHostUrl(Context context,ServerUrl_httpWmmp.HostNetype key){
		// For this enum, String.valueOf gives the constant name, such as "control", which is the
		// key in the parsed map.
		String keys = String.valueOf(key);
		String domain = SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_DOMAIN_HOST);
		Log.i("ConfigManager_httpwmmp","gethost---domainHost="+ domain);
		// The stored domain JSON is parsed on every call. The result is null when the map is empty
		// or has no entry for the key.
		Map<String, HostBean> map = JsonUtil_httpwmmp.jsonParseHost(domain);
		HostBean hostBean = null;
		if(map.size()>0){
			if(map.containsKey(keys)){
				hostBean = map.get(keys);
 			}
		}
		return hostBean;
	}
	
}
