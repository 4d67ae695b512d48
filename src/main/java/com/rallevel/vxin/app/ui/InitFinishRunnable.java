/*
 * Ends InitDataActivity by opening the next screen. With showGuide set, it clears sp_firstinit
 * and, if ManufacturerConfig.detectManufacturer() returns non-null, opens CfgGuideAty with isfirst
 * true. Otherwise, or without showGuide, it opens HostMainFragmentActivity, finishing the activity
 * either way.
 */
package com.rallevel.vxin.app.ui;

import android.os.Bundle;

import com.rallevel.vxin.moremoulde.ManufacturerConfig;
import com.rallevel.vxin.moremoulde.view.CfgGuideAty;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class InitFinishRunnable implements Runnable {

	InitFinishRunnable(InitDataActivity initdataactivity, boolean flag) {
		super();
		this.activity = initdataactivity;
		showGuide = flag;
	}

	@Override
	public void run() {
		if (showGuide) {
			SharedPreferencesUtil.putBoolean(this.activity, "sp_firstinit",
					false);
			if (ManufacturerConfig.detectManufacturer() != null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isfirst", true);
				this.activity.startActivity(CfgGuideAty.class,bundle);
				this.activity.finish();
				return;
			}
		}
		this.activity.startActivity(HostMainFragmentActivity.class);
		this.activity.finish();
	}

	final boolean showGuide;
	final InitDataActivity activity;
}
