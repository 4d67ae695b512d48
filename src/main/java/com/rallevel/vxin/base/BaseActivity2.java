/*
 * Root activity of the base classes: onCreate stores the activity as mContext and, when AppConfig2
 * has no host (null or empty), has AppConfig set the host domain from it.
 */
package com.rallevel.vxin.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.b.a.a.util.AppConfig2;
import com.rallevel.vxin.utils.AppConfig;

/**
 * 基础activity，供继承
 */
public abstract class BaseActivity2 extends Activity {

	public Context mContext;

	/*
	 * 初始化host
	 */
	private void initHost() {
		if (AppConfig2.getHost() == null || AppConfig2.getHost().equals("")) {
			AppConfig.setHostDomain(mContext);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initHost();
	}


}
