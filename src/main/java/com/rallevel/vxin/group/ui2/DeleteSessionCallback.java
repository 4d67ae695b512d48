/*
 * Handles the result of deleting a message session for SessionMenuClickListener. It removes the
 * row at the captured position from the fragment's adapter unless the returned Long is -1, in
 * which case it shows a failure toast.
 */
package com.rallevel.vxin.group.ui2;

import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

class DeleteSessionCallback implements ChatCallback {
    final SessionMenuClickListener menuListener;
	private final int position;

	DeleteSessionCallback(SessionMenuClickListener l, int p){
		super();
		menuListener = l;
		position = p;
	}
	
	@Override
	public void onResult(CallbackModel model) {
		if(((Long)model.getResultData()).longValue()!=-1){
			menuListener.fragment.adapter.removeSession(position);
		}else{
			ToastUtils.show(menuListener.fragment.getActivity(), "删除失败");
		}
	}

	@Override
	public void Download_cb(long current, long total) {
		
	}

}
