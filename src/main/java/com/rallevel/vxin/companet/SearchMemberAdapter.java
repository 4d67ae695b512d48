/*
 * List adapter for contact search results. It keeps its own copy of the Record list, colors the
 * search keyword in names and numbers, and shows a checkbox whose state follows the shared
 * selectedMembers map. It loads a portrait only for users whose install value is 1. Rows are
 * recycled through a SearchMemberHolder stored as the view tag. setKeyword does not refresh the
 * list, so the new keyword shows only at the next bind, for example after setItems.
 */
package com.rallevel.vxin.companet;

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
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索结果列表适配器
 */
public class SearchMemberAdapter extends BaseAdapter {

	private int selectedIndex = -1;
	/**
	 * The adapter's own list. Lists passed in are copied into it, so later changes to the caller's
	 * list do not show until setItems is called.
	 */
	private List items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * An empty keyword turns highlighting off. It must not be null, because getView calls length()
	 * on it.
	 */
	private String keyword = "";
	/**
	 * Fixed at construction. When false, the selector is hidden and the records' selected flags
	 * are left untouched.
	 */
	private boolean showCheckbox;

	public SearchMemberAdapter(Context context, List list, boolean isCheck) {
		super();
		inflater = LayoutInflater.from(context);
		if (list != null) {
			items.addAll(list);
		}
		this.context = context;
		this.showCheckbox = isCheck;
	}

	/**
	 * 设置搜索的关键字
	 *
	 * @param keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 更改适配器数据
	 *
	 * @param list
	 */
	public void setItems(List list) {
		// Unlike the constructor, this method does not check for null, so list must be non-null.
		// The data is replaced and the view notified in one call.
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever setItems reorders the data.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		SearchMemberHolder holder = null;
		// A null convertView inflates a new row and caches its views in a holder tag. A recycled
		// row reuses that holder, so every view below is set again on each bind to clear the old
		// row's data.
		if (convertView == null) {
			v = inflater.inflate(R.layout.search_member_item, null);
			holder = new SearchMemberHolder(this);

			holder.iconView = (ImageView) v.findViewById(R.id.selector_item_icon);
			holder.nameText = (TextView) v.findViewById(R.id.selector_item_name);
			holder.departmentText = (TextView) v.findViewById(R.id.selector_item_department);
			holder.selectorView = (TextView) v.findViewById(R.id.selector_item_selector);
			holder.numberText = (TextView) v.findViewById(R.id.selector_item_number);
			holder.installStatusView = (ImageView) v.findViewById(R.id.iv_install_status);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (SearchMemberHolder) v.getTag();
		}

		final Record current = ((Record) items.get(position));
		// With a keyword, the name goes through StringUtil.changeColor with the search_keyword and
		// black colors; without one, it is shown plain.
		if (keyword.length() > 0) {
			holder.nameText.setText(StringUtil.changeColor(context, keyword,
					current.getName(), R.color.search_keyword, R.color.black));
		} else {
			holder.nameText.setText(current.getName());
		}

		if (keyword.length() > 0) {
			holder.numberText.setText(StringUtil.changeColor(context, keyword,
					current.getPhoneNum(), R.color.search_keyword, R.color.black));
		} else {
			holder.numberText.setText(current.getPhoneNum());
		}

		// The checkbox state is rebuilt from the shared selectedMembers map on every bind, keyed
		// by getPhoneNum. So the map, not the stored flag, decides what is shown.
		if (showCheckbox) {
			if (AddSysContactActivity.selectedMembers.containsKey(current.getPhoneNum())) {
				current.setSelected(true);
			} else {
				current.setSelected(false);
			}
			holder.selectorView.setVisibility(View.VISIBLE);
			if (current.isSelected()) {
				holder.selectorView
						.setBackgroundResource(R.drawable.n_checkbox_checked);
			} else {
				holder.selectorView.setBackgroundResource(R.drawable.n_checkbox);
			}
		} else {
			holder.selectorView.setVisibility(View.GONE);
		}

		// extra wins whenever it is non-null, even when empty. In that case the company is not
		// used, and the empty text then hides the department view.
		String department = "";
		// 优先显示extra，没有时显示thumb
		if (current.getExtra() != null) {
			department = current.getExtra();
		} else {
			department = current.getCompany();
		}
		holder.departmentText.setText(department);
		if (TextUtils.isEmpty(holder.departmentText.getText())) {
			holder.departmentText.setVisibility(View.GONE);
		} else {
			holder.departmentText.setVisibility(View.VISIBLE);
		}

		// The icon is tagged with the row's phone number before any portrait request, so the view
		// carries the number it currently shows.
		holder.iconView.setTag(current.getPhoneNum());
		// Only an install value of 1 requests the personal card. Any other value resets the icon to the
		// default head.
		if (current.getInstall() == 1) {
			// 请求头像信息
			new HeadPortrait(context, holder.iconView, null, current.getPhoneNum()).synchroPersonalCard();
		} else {
			holder.iconView.setImageResource(R.drawable.n_default_head);
		}
		return v;
	}
}
