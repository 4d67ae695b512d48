/*
 * Lists Praise entries, each row showing a display name and a head image loaded by the praiser's
 * mobile. Rows are recycled through a PraiseViewHolder kept as the view's tag. getDisplayName
 * picks the name source: with useIdLookup it formats from contactMapById, otherwise it resolves
 * through contactMapByName, the context and currentUser.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.store.DepartmentNameFormatter;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.utils.HeadPortrait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同事圈赞的列表
 *
 */
public class PraiseListAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	private String currentUser;
	private boolean useIdLookup;
	/**
	 * Both maps start empty and are protected, so only subclasses and this package can fill them.
	 */
	protected Map contactMapById = new HashMap();
	protected Map contactMapByName = new HashMap();

	public PraiseListAdapter(Context context, List spaces, String currentUser,
			boolean useIdLookup) {
		this.context = context;
		// A copy of spaces is taken, so later changes to the caller's list do not reach this
		// adapter.
		items = new ArrayList(spaces);
		inflater = LayoutInflater.from(context);
		this.currentUser = currentUser;
		this.useIdLookup = useIdLookup;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PraiseViewHolder holder = null;
		if (convertView == null) {
			holder = new PraiseViewHolder(PraiseListAdapter.this);
			convertView = inflater.inflate(R.layout.praise_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.praise_name);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.add_head);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}
		// A row is bound only when the list is non-empty. Its name and head come from the Praise
		// mobile.
		if (items.size() > 0) {
			String mobile = ((Praise) items.get(position)).getMobile();
			String praiserName = ((Praise) items.get(position)).getName();
			// The department is never requested here, since needDepartment is passed as false.
			holder.nameView.setText(getDisplayName(mobile,
					praiserName, false));
			holder.headView.setTag(mobile);
			new HeadPortrait(context, holder.headView, null, mobile)
					.synchroPersonalCard();
		}
		return convertView;
	}
	public String getDisplayName(String mobile, String praiserName,
			boolean needDepartment) {
		String name;
		// needDepartment affects only the id-lookup branch; the name branch does not receive it.
		if (useIdLookup) {
			name = DepartmentNameFormatter.formatNameWithDepartment(
					contactMapById, mobile, praiserName, needDepartment);
		} else {
			name = DepartmentNameFormatter.resolveDepartmentName(context,
					contactMapByName, mobile, currentUser, praiserName);
		}
		return name;
	}
}
