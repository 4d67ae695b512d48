/*
 * Builds the rows of the comment list on the feedback detail page, reusing row views through a
 * view holder stored as each view's tag. Each row shows the author, the content and the formatted
 * reply time. A row gets a tappable delete icon only when the comment's status field equals the
 * mobile number from AppConfig.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackCommentInfo;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.utils.AppConfig;

/**
*评论列表适配器
*/
class CommentListAdapter extends BaseListAdapter
{
  final FeedBackDetailActivity activity;
  private LayoutInflater inflater;

  /**
   * 构造方法
   * @param feedBackDetailActivity
   * 上下文对象
   */
  public CommentListAdapter(FeedBackDetailActivity feedBackDetailActivity)
  {
    activity = feedBackDetailActivity;
    inflater = LayoutInflater.from(feedBackDetailActivity.mContext);
  }

  /**
   * 获取数据项视图
   * @param position
   * 位置
   * @param convertView
   * 当前项视图
   * @param parent
   * 当前项视图的上级视图
   */
  @Override
  public View createItemView(int position, View convertView, ViewGroup parent)
  {
    // A fresh row is inflated only when there is no view to recycle. The holder constructor tags
    // the view with itself, which is why the result of new is not kept.
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.item_comment, null);
      new CommentViewHolder(this, convertView);
    }
    // Recycled views already carry the holder they were given when first inflated.
    CommentViewHolder holder = (CommentViewHolder)convertView.getTag();

    FeedbackCommentInfo comment = (FeedbackCommentInfo)getItem(position);
    holder.nameView.setText(comment.getAuthor());
    holder.contentView.setText(comment.getContent());
    holder.timeView.setText(FeedbackService.convertDate(comment.getReply()));

    // 只有自己的评论才显示删除按钮
    if (AppConfig.getMobile(activity.mContext).equals(comment.getStatus()))
    {
      holder.deleteView.setVisibility(View.VISIBLE);
      holder.deleteView.setOnClickListener(new CommentDeleteClickListener(this, comment));
    }
    else {
      // INVISIBLE rather than GONE keeps the icon's space in the row layout. A listener left over
      // from a recycled view stays attached, but the hidden view does not receive taps.
      holder.deleteView.setVisibility(View.INVISIBLE);
    }

    return convertView;
  }

  @Override
public void onLoadMore() {
}
}
