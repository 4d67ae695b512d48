/*
 * Plain holder for the views of one post row in DynamicAdapter. Its package-private fields are
 * assigned outside this class, and resetLikeState is the only code here that acts on them.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;

public class PostViewHolder {
	LinearLayout tagContainer;
	ImageView likeStatusIcon;
	/**
	 * Shows the not-liked icon and hides the like-status icon. likeIcon and likeStatusIcon must
	 * already be assigned, otherwise this throws NullPointerException.
	 */
	public void resetLikeState() {
		likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
		likeStatusIcon.setVisibility(View.GONE);
		
	}
	RelativeLayout contentLayout,moreLayout;
	TextView editLabel,deleteLabel,topLabel;
	LinearLayout likeLayout, bottomBar,tagLayout;
	LinearLayout footerLayout, picLayout,actionLayout;
	ImageView likeIcon,commentIcon;
	TextView nameText, timeText,likeCountLabel;
	MyGridView picGrid;
	TextView likeCountText;
	TextView commentCountText;
	LinearLayout videoLayout;
	ImageView videoThumb;
	View divider;
}
