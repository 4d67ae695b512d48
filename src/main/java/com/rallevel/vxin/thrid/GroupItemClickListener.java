package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.app.cache.model.Group;
import com.rallevel.vxin.utils.DialogFactory;

/**
 * 群组列表点击监听
 *
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectGroupActivity activity;
	
	GroupItemClickListener(SelectGroupActivity activity) {
		this.activity = activity;
	}

	/**
	 * 用户操作点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Group item = (Group) activity.groupListView.getAdapter().getItem(position);
		// The selected flag marks the pending pick while the dialog is open; cancel sets it back to
		// false, but confirm leaves it set.
		item.setSelected(true);
		activity.groupAdapter.notifyDataSetChanged();
		// The dialog is kept in progressDialog so that either button can dismiss it and clear the
		// field.
		activity.progressDialog = DialogFactory.createConfirmDialog(activity.mContext,
				"提示", "确定分享给 " + item.getGroupName() + " ?", "确定", "取消",
				new ShareConfirmListener(this, item),
				new ShareCancelListener(this, item));
	}
}
