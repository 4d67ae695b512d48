/*
 * Puts the member list reloaded after a department tag tap into the company contact adapter. A
 * null result changes nothing.
 */
package com.rallevel.vxin.companet;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class TagReloadCallback implements ResultCallback {
	final TagRemoveClickListener parent;
	TagReloadCallback(TagRemoveClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onResult(Result result) {
		if(result != null){
			parent.activity.contactAdapter.replaceItems((List)result.getData());			
		}
	}

}
