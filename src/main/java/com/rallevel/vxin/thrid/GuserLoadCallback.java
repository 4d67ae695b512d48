/*
 * Stores a loaded member list on SelectGuserActivity and hands it to memberAdapter. This happens
 * only when the result exists, has code 0 and carries data; otherwise the current list stays as it
 * is.
 */
package com.rallevel.vxin.thrid;

import java.util.ArrayList;
import java.util.List;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

/**
 * Group
 * 群成员列表加载回调
 * */
class GuserLoadCallback implements ResultCallback {
	final SelectGuserActivity activity;
	
	GuserLoadCallback(SelectGuserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Result object) {
		if(object != null && object.getCode() == 0 && object.getData() != null){
			activity.members = (List<Record>)object.getData();
			activity.memberAdapter.setContacts((ArrayList<Record>)activity.members);
		}
	}
}
