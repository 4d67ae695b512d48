/*
 * Binds feedback records to list rows: createItemView inflates item_feedback only for a new row,
 * lets FeedbackViewHolder find and cache its four text views, then fills them from the
 * FeedbackInfo at the given position.
 */
package com.rallevel.vxin.moremoulde.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackInfo;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;

/**
 * 反馈列表的listview适配器
 */
public class FeedbackAdapter extends BaseListAdapter {

	private Context context;

	public FeedbackAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag, so only a null convertView pays
		// for inflation and view lookup.
		View v = convertView;
		FeedbackViewHolder holder;
		if (convertView == null) {
			v = View.inflate(context, R.layout.item_feedback, null);
			holder = new FeedbackViewHolder(this, v);
		} else {
			holder = (FeedbackViewHolder) v.getTag();
		}
		FeedbackInfo item = (FeedbackInfo) getItem(position);
		holder.titleView.setText(item.getDevice());
		holder.contentView.setText(item.getTime());
		holder.statusView.setText(item.getStatus());
		holder.timeView.setText(FeedbackService.convertDate(item.getReply()));
		return v;
	}

	@Override
	public void onLoadMore() {
	}

}
