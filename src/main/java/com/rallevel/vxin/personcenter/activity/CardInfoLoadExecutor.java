/*
 * Fetches the personal card through PersonalCardApi.synchronizePersonalCard with the activity's
 * jsonData in execute, then in doResult applies the returned Body to EditMyCardActivity only when
 * its retcode is "0".
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;

import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.personcenter.PersonalCardApi;
import com.rallevel.vxin.utils.ProgressExecutor;

class CardInfoLoadExecutor extends ProgressExecutor {
	final EditMyCardActivity activity;
	CardInfoLoadExecutor(EditMyCardActivity activity,Context context){
		super(context);
		this.activity = activity;
	}

	public Body fetchCard() {
		Body response = PersonalCardApi.synchronizePersonalCard(activity.mContext,
				activity.jsonData,-1);
		return response;
	}

	public void applyCard(Body result) {
		// Any other retcode is dropped, and the user sees no message.
		if ("0".equals(result.getRetcode())) {
			activity.applyCardData(result);
		}
	}

	@Override
	public void doResult(Object result) {
		applyCard((Body)result);
	}

	@Override
	public Object execute() {
		return fetchCard();
	}

}
