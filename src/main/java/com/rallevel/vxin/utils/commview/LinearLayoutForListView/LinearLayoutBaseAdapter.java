/*
 * Base for adapters that feed MyLinearLayoutForListView: subclasses build each row in getView,
 * while count and items come from the list given at construction. notifyDataSetChanged forwards to
 * the callback that the layout registers in setAdapter, so it does nothing before the adapter is
 * attached.
 */
package com.rallevel.vxin.utils.commview.LinearLayoutForListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rallevel.vxin.group.ui.GroupInfomationActivity;

import java.util.List;

public  abstract  class LinearLayoutBaseAdapter{
	
	private Context context;
	private List list;
	private MyLinearLayoutForListView.MNotifyDataSetChangedIF changedIF;
	
	public LinearLayoutBaseAdapter(Context context,List list)
	{
		this.context=context;
		this.list=list;
	}
	
	/**
	 * Only context and list are stored; the remaining arguments are not kept.
	 */
	public LinearLayoutBaseAdapter(Context context,String url,List list, GroupInfomationActivity groupInfomationActivity,int type,boolean isShowPhoneNum,boolean isChecked,
			String from_type,String namesString)
	{
		this.context=context;
		this.list=list;
	}
	
	public int getCount()
	{
		return list!=null?list.size():0;
	}
	
	public Object getItem(int position)
	{
		// A null list gives null, and an out-of-range position throws from List.get.
		return list!=null?list.get(position):null;
	}
	
	public LayoutInflater getLayoutInflater()
	{
		return context!=null?LayoutInflater.from(context):null;
	}
	
	public void notifyDataSetChanged()
	{
		if(changedIF!=null)
		{
			changedIF.changed();
		}
	}
	
	/**
	 * 获取ItemView
	 * @param position
	 * @return
	 */
	public abstract View getView(int position);
	
	public void setNotifyDataSetChangedIF(MyLinearLayoutForListView.MNotifyDataSetChangedIF changedIF)
	{
		this.changedIF=changedIF;
	}
}
