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
		// Both the result and its data must be non-null, because setItems adds the data directly.
		activity.contactAdapter.replaceItems((List)result.getData());
	}

}
