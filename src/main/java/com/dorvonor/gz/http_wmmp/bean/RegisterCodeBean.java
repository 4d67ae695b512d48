/*
 * Builds the RegisterCode request body. An MD5 signature is computed over the app id, app key,
 * mobile number and random number, joined by "&". The app id, app version and signature are then
 * placed in a JSON object, which is wrapped in an appinfo element.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.utils.MD5Utils_httpwmmp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验验证码
 */
public class RegisterCodeBean extends AbstractRequestBean {


	private String appVersion ;
	private String randomNum;

	private String mobile ;// 手机号码

	public RegisterCodeBean(Context context, String mobile,String randomNum,String appVersion) {
		super(context);
		cmdid = "RegisterCode";
		this.mobile = mobile;
		this.randomNum = randomNum;
		this.appVersion = appVersion;

	}

	@Override
	public String encodeBody() {
		String body = "";
		try{
			//AppID&APPKEY&手机号码&随机数
			String str = "YOUR_APP_ID"+"&"+"YOUR_APP_KEY"+"&"+mobile+"&"+randomNum;
			// The order of the joined fields matters: any change in order or separator produces a
			// different signature.
			String appsig = MD5Utils_httpwmmp.LongMD5(str);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("appid", "YOUR_APP_ID");
			jsonBody.put("appversion", appVersion);
			jsonBody.put("appsig", appsig);


			// For example, the JSON text {"appid":…} is placed between <appinfo> and </appinfo>.
			// The mobile number and random number appear only inside the signature.
			body = "<appinfo>" + jsonBody.toString() + "</appinfo>";
		}
		catch (JSONException e){
			// If building the JSON fails, the trace is printed and the empty body from above is
			// returned.
			e.printStackTrace();
		}

		return body;
	}


}
