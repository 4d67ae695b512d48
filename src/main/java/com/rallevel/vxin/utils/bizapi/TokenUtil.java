/*
 * Decides token expiry from the millisecond timestamp stored under "sp_validtime", and requests a
 * new token through SimpleBizAccess_httpwmmp once that time has passed. An empty stored value
 * counts as not expired. A value that is not a decimal long makes Long.parseLong throw
 * NumberFormatException.
 */
package com.rallevel.vxin.utils.bizapi;

import android.content.Context;
import android.os.Handler;

import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.StringUtils;
import com.dorvonor.gz.http_wmmp.httpBiz.SimpleBizAccess_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;

public class TokenUtil {
	
	
	public static TokenUtil instance;
	private Context context;
	
	public TokenUtil(Context context)
	{
		this.context=context;
	}
	
	public static TokenUtil getInstance(Context context)
	{
		if(instance==null)
		{
			instance=new TokenUtil(context);
		}
		return instance;
	}
	
	/**
	 * 申请token
	 */
	public void applayToken()
	{
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread.
		SimpleBizAccess_httpwmmp.applyToken(context,new Handler());
	}
	
	/**
	 * 检查token是否过期，过期自动申请token
	 */
	public void checkTokenExpired()
	{
		String validityTimeStr=SharedPreferencesUtil_httpwmmp.getString(context, "sp_validtime", "");
		if(!"".equals(validityTimeStr) && (System.currentTimeMillis()-Long.parseLong(validityTimeStr)>=0))
		{
			applayToken();
			LogManager.logWithErrorFlag(getClass().getCanonicalName(), "core/status", "token 过期，申请token", true);
		}
	}
	
	/**
	 * 判断token过期
	 * @return
	 */
	public boolean isTokenExpired()
	{
		String validityTimeStr=SharedPreferencesUtil_httpwmmp.getString(context, "sp_validtime", "");
		if(!"".equals(validityTimeStr) && (System.currentTimeMillis()-Long.parseLong(validityTimeStr)>=0))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 获取到token过期的时间差（毫秒）
	 * @return
	 */
	public long getExpiredTime()
	{
		String validityTimeStr=SharedPreferencesUtil_httpwmmp.getString(context, "sp_validtime", "");
		if(!StringUtils.isEmpty(validityTimeStr))
		{
			// With a stored 5000 and a current time of 3000 this returns 2000. The result goes
			// negative once the token has expired, and an empty value gives 0.
			return Long.parseLong(validityTimeStr)-System.currentTimeMillis();
		}
		return 0;
	}
	
}
