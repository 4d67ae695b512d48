/*
 * Shows search results as rows with an avatar, name, phone number, department line, install marker
 * and optional checkbox. The constructor copies the given contacts into the adapter's own list.
 * setKeyword decides whether getView colours the name and number through StringUtil.changeColor.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberAdapter extends BaseAdapter {
	/**
	 * Raw list of the copied contacts; getView casts each entry to Record.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private boolean selectable = false;
	private Context context;
	/**
	 * An empty keyword turns highlighting off; any non-empty value applies it to both the name and
	 * the phone number.
	 */
	private String keyword = "" ;
	
	public SearchMemberAdapter(Context context, List contacts, boolean selectable) {
		this.inflater = LayoutInflater.from(context);
		if (contacts != null) {
			// A null contacts argument leaves the adapter empty instead of failing.
			items.addAll(contacts);
		}
		this.context = context;
		this.selectable = selectable;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	private int selectedPosition = -1;
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchMemberHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_member_item, null);
			holder = new SearchMemberHolder(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.selector_item_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.selector_item_name);
			holder.departmentText = (TextView) convertView
					.findViewById(R.id.selector_item_department);
			holder.selectorView = (TextView) convertView
					.findViewById(R.id.selector_item_selector);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.selector_item_number);
			holder.installStatusView = (ImageView)convertView.findViewById(R.id.iv_install_status);
			convertView.setTag(holder);
		}else{
			holder = (SearchMemberHolder) convertView.getTag();
		}
		
		Record contact = (Record) items.get(position);
		
		// The marker shows only for install status 1; every other value hides it with GONE.
		if(contact.getInstall() == 1) {
			holder.installStatusView.setVisibility(View.VISIBLE);
		} else {
			holder.installStatusView.setVisibility(View.GONE);
		}
		
		
		// With a non-empty keyword, the text goes through changeColor with the search_keyword and
		// black colours; otherwise it is set as plain text.
		if(keyword.length() > 0) {
			holder.nameText.setText(StringUtil.changeColor(context, keyword, contact.getName(),  R.color.search_keyword,  R.color.black));
		}else{
			holder.nameText.setText(contact.getName());
		}

		if(keyword.length() > 0) {
			holder.numberText.setText(StringUtil.changeColor(context, keyword, contact.getPhoneNum(),  R.color.search_keyword,  R.color.black));
		}else{
			holder.numberText.setText(contact.getPhoneNum());
		}
		
		// The checkbox background is set in both branches so a recycled row does not keep a stale
		// checked state.
		if (selectable) {
			holder.selectorView.setVisibility(View.VISIBLE);
			if (contact.isSelected()) {
				holder.selectorView.setBackgroundResource(R.drawable.n_checkbox_checked);
			} else {
				holder.selectorView.setBackgroundResource(R.drawable.n_checkbox);
			}
		}else{
			holder.selectorView.setVisibility(View.GONE);
		}
		// getExtra() wins whenever it is non-null, even when it is empty; getCompany() is used
		// only when the extra is null.
		if (contact.getExtra() != null) {
            holder.departmentText.setText(contact.getExtra());
        } else {
            holder.departmentText.setText(contact.getCompany());
        }
		// The avatar gets the phone number as its tag. Only install status 1 loads a portrait;
		// otherwise the default head is set, which also replaces a recycled row's image.
		holder.iconView.setTag(contact.getPhoneNum());
		if(contact.getInstall() == 1) {
			HeadPortrait headportrait = new HeadPortrait(context, holder.iconView, null,
					contact.getPhoneNum());
			headportrait.synchroPersonalCard();
		}else{
			holder.iconView.setImageResource(R.drawable.n_default_head);
		}
		
		return convertView;
	}
	
}
