/*
 * Caches the child views of one dynamic_item row so getView looks them up once per inflated view;
 * the adapter stores it as the row's tag.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;

public class DynamicViewHolder {
	
	ImageView headView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	LinearLayout contentLayout;
	ImageView likeIcon;
	MyGridView photoGrid;
	RelativeLayout likeButton;
	RelativeLayout commentButton;
	LinearLayout infoView;
	TextView commentTextView;
	LinearLayout likeLayout;
	LinearLayout commentLayout;
	TextView likeCountView;
	ImageView deleteButton;
	LinearLayout videoLayout;
	ImageView videoCover;
	LinearLayout showCommentLayout;
	LinearLayout hideCommentLayout;
	TextView showCommentView;
	TextView hideCommentView;
	View divider;

	/**
	 * Called on a recycled row before rebinding. The like icon goes back to the not-liked image
	 * and the delete button is hidden until getView decides again.
	 */
	public void reset() {
		likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
		deleteButton.setVisibility(View.GONE);
	}
}
