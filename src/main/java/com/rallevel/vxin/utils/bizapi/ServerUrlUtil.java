/*
 * Lazily creates one shared instance that holds the first Context given; checkServerUrlChanaged
 * has an empty body, so calling it does nothing.
 */
package com.rallevel.vxin.utils.bizapi;

import android.content.Context;

public class ServerUrlUtil {

	public static ServerUrlUtil instance;
	private Context context;
	
	public ServerUrlUtil(Context context)
	{
		this.context=context;
	}
	
	public static ServerUrlUtil getInstance(Context context)
	{
		if(instance==null)
		{
			instance=new ServerUrlUtil(context);
		}
		return instance;
	}
	
	
	public void checkServerUrlChanaged()
	{
	}
	
	
}
