/*
 * Holds the views of one post row in DynamicAdapter2's list; the adapter fills every field when it
 * inflates the row and then reuses the holder through the row's tag.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;

public class DynamicViewHolder {
  /** 头像 */
  ImageView headView;
  /** 发布人昵称 */
  TextView nameView;
  /** 发布时间 */
  TextView timeView;
  /** 正文层 */
  LinearLayout contentLayout;
  /** 正文 */
  TextView contentView;
  /** 点赞图标 */
  ImageView likeIcon;

  /** 图片 */
  MyGridView photoGrid;
  /** 赞、评论层 */
  LinearLayout infoView;
  /** 评论 */
  LinearLayout commentLayout;

  ImageView deleteIcon;

  TextView commentText;

  RelativeLayout likeButton;
  RelativeLayout commentButton;
  /** 点赞列表层 */
  LinearLayout likeLayout;
  /** 点赞列表 */
  TextView likeText;
  
  /**视频布局*/
  LinearLayout videoLayout;
  /**视频封面*/
  ImageView videoCover;
  
  
  LinearLayout showCommentLayout;
  
  LinearLayout hideCommentLayout;
  
  TextView showCommentText;
  
  TextView hideCommentText;
  
  /**
   * Divider shown only when the post has likes or comments.
   */
  View lineView;
  
  LinearLayout locationLayout;
  
  TextView locationText;
  TextView assetFromText;
  
  
  /**
   * Called on recycled rows before rebinding, so a reused row does not keep the liked icon or the
   * delete button of the post it showed before.
   */
  public void reset() {
    this.likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
    this.deleteIcon.setVisibility(View.GONE);
  }

}
