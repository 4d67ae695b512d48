package com.rallevel.vxin.wb.activity;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class PictureLoadListener implements ResultCallback {

	final ProjectPictureAty activity;

	PictureLoadListener(ProjectPictureAty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Result result) {
		// Only code 0 with data counts as success, and an empty list clears the adapter.
		// Other codes show an error derived from the code.
		if (result.getCode() == 0 && result.getData() != null) {
	    	@SuppressWarnings("unchecked")
	    	List<Group> data = (List<Group>) result.getData();
	    	if (data != null) {
	    		activity.adapter.replaceItems(data);
	    	}
	    } else {
	    	activity.showShortToast(GroupRequestUtil.getErrorMessage(result.getCode())); 
	    }
		// Stops the refresh header on every outcome.
		activity.listView.stopRefresh();
	}

}
