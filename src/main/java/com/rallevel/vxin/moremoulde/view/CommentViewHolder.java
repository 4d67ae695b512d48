/*
 * Looks up a comment row's name, content, time and delete views once and attaches itself to the
 * row as its tag. This lets the adapter reuse the references when the row is recycled.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

/**
*评论视图持有者
*/
public class CommentViewHolder
{
  final CommentListAdapter adapter;
	/** 姓名 */
  public TextView nameView;
  /** 评论内容 */
  public TextView contentView;
  /** 评论时间 */
  public TextView timeView;
  /** 删除 */
  public ImageView deleteView;

  /**
   * 构造方法
   * @param adapter
   * 评论列表适配器
   * @param convertView
   * 当前项视图
   */
  public CommentViewHolder(CommentListAdapter adapter, View convertView)
  {
    this.adapter = adapter;
    this.nameView = ((TextView)convertView.findViewById(R.id.tv_name));
    this.contentView = ((TextView)convertView.findViewById(R.id.tv_content));
    this.timeView = ((TextView)convertView.findViewById(R.id.tv_create_time));
    this.deleteView = ((ImageView)convertView.findViewById(R.id.iv_del));
    // Setting the tag here is what lets the adapter read the holder back with getTag.
    convertView.setTag(this);
  }
}
