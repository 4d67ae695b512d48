/*
 * List adapter for comments: each row shows the author's resolved name, time, text and avatar,
 * plus a four-column grid of attached images when the comment has media. Rows are inflated fresh
 * on every getView call, each with its own CommentViewHolder.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.wb.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items = new ArrayList();
	private BaseActivity activity;

	/*
	 * 评论适配器构造函数
	 */
	public CommentAdapter2(BaseActivity context, List list) {
		this.context = context;
		this.activity = context;
		// The constructor copies the list, while setItems keeps the caller's list itself, so later
		// edits to that list show after the next notify.
		this.items = new ArrayList(list);
		this.inflater = LayoutInflater.from(this.context);
	}

	/*
	 * 设置列表data
	 */
	public void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports ID 0, so the list cannot tell rows apart by ID.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder tag = null;
		// 每次都重新创建条目视图
		if (true) {
			tag = new CommentViewHolder(this);
			convertView = inflater.inflate(R.layout.dynamic_comment_item, null);
			tag.nameText = (TextView) convertView.findViewById(R.id.task_person_name);
			tag.timeText = (TextView) convertView.findViewById(R.id.task_person_time);
			tag.contentText = (TextView) convertView.findViewById(R.id.task_content);
			tag.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
			tag.photoGrid = (MyGridView) convertView
					.findViewById(R.id.task_gv_share_photo_head);
			convertView.setTag(tag);
		} else {
			tag = (CommentViewHolder) convertView.getTag();
		}
		// With no items the freshly inflated view is returned empty.
		if (items == null || items.size() == 0)
			return convertView;

		String name = ((PostData) items.get(position)).getName();
		String createAt = ((PostData) items.get(position)).getCreateAt();
		String content = ((PostData) items.get(position)).getPostContent();
		String mobile = ((PostData) items.get(position)).getMobile();

		// The displayed name is resolved by the activity from the mobile number and the stored
		// name.
		name = activity.getDepartmentName(mobile, name, false);
		tag.nameText.setText(name);
		tag.timeText.setText(createAt);
		tag.contentText.setText(content);
		tag.avatarView.setTag(mobile);

		// An avatar is loaded only when the comment has a mobile number; the number is also kept
		// as the image's tag.
		if (!StringUtils.isEmpty(mobile)) {
			HeadPortrait myPortrait = new HeadPortrait(context, tag.avatarView, null, mobile);
			myPortrait.synchroPersonalCard();
		}

		List attachs = ((PostData) items.get(position)).getMediaList();
		// getMediaList must not return null, or size() throws.
		if (((PostData) items.get(position)).getMediaList().size() > 0) {
			tag.photoGrid.setVisibility(View.VISIBLE);

			// 设置图片的高度和宽度
			ViewGroup.LayoutParams linearParams = tag.photoGrid.getLayoutParams();
			// Four thumbnails share the row width minus 20dp, with three 1dp gaps; for example
			// 1020px wide and 3px of gaps gives (1020-3*3)/4 = 252px per image.
			int width = DensityUtil.getwidth(context) - Utility.dip2px(20);
			int imageWidth = (width - Utility.dip2px(1) * 3) / 4;
			linearParams.width = DensityUtil.getwidth(context) - Utility.dip2px(20);
			// The grid is as tall as one thumbnail.
			linearParams.height = imageWidth;
			tag.photoGrid.setLayoutParams(linearParams);

			// 绑定数据
			tag.photoGrid.setNumColumns(4);
			tag.photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

			AttachGridAdapter adapter = new AttachGridAdapter(context, attachs);
			adapter.setThumbnailSize(imageWidth);
			tag.photoGrid.setAdapter(adapter);

		} else {
			tag.photoGrid.setVisibility(View.GONE);
		}

		return convertView;
	}
}
