/*
 * Lazily created singleton that builds request URLs for commands from the control host URL stored
 * in preferences.
 */
package com.dorvonor.gz.http_wmmp.config;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.bean.HostBean;

public class ServerUrl_httpWmmp {
	
	private static ServerUrl_httpWmmp instance = null;
	
	/**
	 * Keeps the context from the first getInstance call. Contexts passed later are ignored.
	 */
	private Context context;
	
	private ServerUrl_httpWmmp(Context context){
		this.context = context;
	}
	
	public String getCmdUrl(String cmd){
		HostBean hostBean = ConfigManager_httpwmmp.getHostUrl(context, HostNetype.control);
		if(hostBean!=null){
			// built but unused; the control host URL below is always returned
			new StringBuilder().append(hostBean.getHostUrl()).append("/apppush/").append(cmd).toString();
		}
		
		// For command Login the result is "<ctrl host>/apppush/Login". With no host saved it
		// becomes "/apppush/Login".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(ConfigManager_httpwmmp.getCtrlHostUrl(context));
		stringBuilder.append("/apppush/");
		stringBuilder.append(cmd);
		return stringBuilder.toString();
	}
	
	/**
	 * The constant names serve as keys into the stored domain-host JSON. Renaming one breaks that
	 * lookup.
	 */
	public static enum HostNetype{
		asset,conference,portal,imp,control,sip,media
	}
	
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ServerUrl_httpWmmp getInstance(Context context){
		if(instance == null){
			instance = new ServerUrl_httpWmmp(context);
		}
		
		return instance;
	}
	
	
	
}
