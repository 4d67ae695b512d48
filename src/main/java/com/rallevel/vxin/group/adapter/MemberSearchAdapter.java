/*
 * Lists contact records for a member search, highlighting the keyword in name and number. Each
 * item is handled as a Record, and MessageContact items add a department fallback. getView reuses
 * row views through MemberViewHolder, loads a portrait only when the install value is 1, and hides
 * the department line when it ends up empty.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.bean.MessageContact;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员选择适配器
 */
public class MemberSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int selectedIndex = -1;
	private List items = new ArrayList();
	private String keyword = "";
	private Context context;

	public MemberSearchAdapter(Context context, List list) {
		inflater = LayoutInflater.from(context);
		// addAll copies the references into this adapter's own list, so later changes to the
		// caller's list are not seen here.
		items.addAll(list);
		this.context = context;
	}

	/**
	 * Takes effect on the next bind, since this method does not call notifyDataSetChanged; keyword
	 * must not be null because getView calls length() on it.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the holder is made once and kept in the view's tag.
			convertView = inflater.inflate(R.layout.search_member_item, null);
			holder = new MemberViewHolder(this);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.selector_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.selector_item_name);
			holder.department = (TextView) convertView.findViewById(R.id.selector_item_department);
			holder.selector = (TextView) convertView.findViewById(R.id.selector_item_selector);
			holder.number = (TextView) convertView.findViewById(R.id.selector_item_number);
			holder.installStatus = (ImageView) convertView.findViewById(R.id.iv_install_status);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		
		Record item = (Record) items.get(position);
		// itemTemp is set only for a MessageContact and is read only under the same instanceof
		// check.
		MessageContact itemTemp = null;
		if(item instanceof MessageContact){
			itemTemp = (MessageContact) item;
		}

		// The phoneNum field is both the shown number and the key passed to the portrait loader. Count
		// 1 loads the portrait; other values show the default head.
		holder.icon.setTag(item.getPhoneNum());
		if (item.getInstall()==1) {
			HeadPortrait dWPortraitTask = new HeadPortrait(context, holder.icon, null, item.getPhoneNum());
			dWPortraitTask.synchroPersonalCard();
		} else {
			holder.icon.setImageResource(R.drawable.n_default_head);
		}
		
		if(item.getInstall()==1){
			holder.installStatus.setVisibility(View.VISIBLE);
		} else {
			holder.installStatus.setVisibility(View.GONE);
		}
		
		// An empty keyword shows plain text; otherwise StringUtil.changeColor colors the text with
		// search_keyword and black.
		if (keyword.length() > 0) {
			holder.name.setText(StringUtil.changeColor(context, keyword, item.getName(),
					R.color.search_keyword, R.color.black));
		} else {
			holder.name.setText(item.getName());
		}

		if (keyword.length() > 0) {
			holder.number.setText(StringUtil.changeColor(context, keyword,
					item.getPhoneNum(), R.color.search_keyword, R.color.black));
		} else {
			holder.number.setText(item.getPhoneNum());
		}
		
		holder.selector.setVisibility(View.GONE);// 隐藏checkbox
		
		// Department falls back from extra, to the contact's second content field, to the company
		// field.
		if(item.getExtra() != null){
			holder.department.setText(item.getExtra());
		} else if(item instanceof MessageContact){
			holder.department.setText(itemTemp.getContent2());
		}else {
			holder.department.setText(item.getCompany());
		}
		
		// Visibility follows the text just set, so a null or empty department hides the line.
		if(TextUtils.isEmpty(holder.department.getText())){
			holder.department.setVisibility(View.GONE);
		} else {
			holder.department.setVisibility(View.VISIBLE);
		}

		if (item.getInstall()==1) {
			holder.installStatus.setVisibility(View.GONE);
		} else {
			holder.installStatus.setVisibility(View.GONE);
		}

		return convertView;
	}
}
