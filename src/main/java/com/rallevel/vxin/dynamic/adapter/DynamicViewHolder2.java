/*
 * Holds the views of one feed row, including its like controls, media area and the view whose tag
 * identifies the bound post.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;

public class DynamicViewHolder2 {

	TextView dateText;
	LinearLayout commentLayout;
	LinearLayout infoLayout;
	TextView countText;
	View divider;

	RelativeLayout actionLayout;
	LinearLayout likeLayout;
	ImageView likeIcon;
	TextView likeCountText;
	ImageView moreIcon;

	RelativeLayout detailLayout;
	LinearLayout contentLayout;
	LinearLayout bottomLayout;
	TextView moreText;
	LinearLayout clickTarget;

	TextView nameText;
	TextView timeText;
	TextView contentText;
	ImageView avatarIcon;
	MyGridView photoGrid;
	ImageView videoThumb; // 视频
	LinearLayout mediaLayout;

	/**
	 * Shows the not-liked icon and hides the more icon, returning the like area to its starting
	 * look.
	 */
	public void resetLikeState() {
		likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
		moreIcon.setVisibility(View.GONE);
	}
}
