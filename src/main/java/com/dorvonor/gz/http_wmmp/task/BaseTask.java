/*
 * Base for Runnable tasks. Subclasses fill isSuccess, rspCode, resData and xmlResData, then post
 * themselves to mhandler through sendHandleMsg.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvonor.gz.http_wmmp.utils.NetworUtil_httpwmmp;

/**   
 * 任务类
 *    
 */
public abstract class BaseTask implements Runnable {
	
	/**
	 * 手机网络和wifi都不可用，直接不执行任务, 并设置结果
	 */
	protected boolean checkNet(Context context) {
		boolean connected = NetworUtil_httpwmmp.isConnected(context);
		if(connected == false) {
			isSuccess = false;
			rspCode = -1;//没有网络连接
		}
		return connected;
	}
	
	
	/**
	 * Sends obj to the handler's target with type as what. It does nothing when no handler was
	 * given, and the results then stay only in the fields.
	 */
	public void sendHandleMsg(Object obj,int type) {
		if(mhandler!=null){
			Message msg = mhandler.obtainMessage(type, obj);
			msg.sendToTarget();
		}
	}
	
	protected void doRespFailure(){
		isSuccess = false;
		rspCode = -1;
	}
	
	public int type = -1;	
	public boolean isSuccess = false;
	public Object param = null;
	public Object resData = null;//xml解析后的对象
	public String xmlResData = null;
	public int rspCode = -1; //http请求返回码
	public Handler mhandler;
	
}
