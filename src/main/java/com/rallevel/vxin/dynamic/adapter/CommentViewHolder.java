/*
 * Holds the views of one comment row, filled in by CommentAdapter2.getView and stored as that
 * row's tag.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.common.view.MyGridView;

public class CommentViewHolder {

	public TextView nameText; // 评论用户
	public TextView timeText; // 时间
	public TextView contentText; // 内容
	public ImageView avatarView; // 头像
	public MyGridView photoGrid; // 图片
	final CommentAdapter2 owner;

	public CommentViewHolder(CommentAdapter2 commentAdapter) {
		this.owner = commentAdapter;
	}
}
