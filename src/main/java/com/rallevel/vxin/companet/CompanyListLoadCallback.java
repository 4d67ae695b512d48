package com.rallevel.vxin.companet;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class CompanyListLoadCallback implements ResultCallback {
	final AddCompanyCotactActivity activity;
	CompanyListLoadCallback(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Result result) {
		// The result must be non-null; null data is ignored by replaceItems.
		activity.contactAdapter.replaceItems((List)result.getData());
	}

}
