/*
 * Caches the four text views of a feedback row and stores itself as the row's tag so
 * FeedbackAdapter can reuse it.
 */
package com.rallevel.vxin.moremoulde.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

public class FeedbackViewHolder  {
	final FeedbackAdapter adapter;
	public TextView titleView, contentView, timeView, statusView;

	public FeedbackViewHolder(FeedbackAdapter adapter, View v) {
		this.adapter = adapter;
		
		titleView = (TextView) v.findViewById(R.id.tv_title);
		contentView = (TextView) v.findViewById(R.id.tv_content);
		timeView = (TextView) v.findViewById(R.id.tv_time);
		statusView = (TextView) v.findViewById(R.id.tv_status);
		// Needed for the adapter's getTag cast when the row is recycled.
		v.setTag(this);
	}

}
